/*
 * Wires PersonCenterFragment's views to its fields and sends clicks on six views to its single
 * onViewClicked handler. bind looks up each id in the source through the Finder, casts the view
 * into the target's field where one exists, and attaches a debouncing click listener, which drops
 * repeat clicks that arrive in quick succession. unbind only clears the fields, so it must run
 * after bind and before the fragment is reused.
 */
package com.bradavan.lock.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

import lock.dtston.com.library.view.CircularImage;

public class PersonCenterFragment$$ViewBinder<T extends PersonCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted description
    // names the field in that error message.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    // The description names both the field and the method because this one view fills the field
    // and also gets the click listener.
    view = finder.findRequiredView(source, R.id.mCiPicture, "field 'mCiPicture' and method 'onViewClicked'");
    target.mCiPicture = finder.castView(view, R.id.mCiPicture, "field 'mCiPicture'");
    // Every listener here calls the same target.onViewClicked, so the fragment tells views apart
    // by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvAbout, "field 'mTvAbout' and method 'onViewClicked'");
    target.mTvAbout = finder.castView(view, R.id.mTvAbout, "field 'mTvAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvHelp, "field 'mTvHelp' and method 'onViewClicked'");
    target.mTvHelp = finder.castView(view, R.id.mTvHelp, "field 'mTvHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvFeedback, "field 'mTvFeedback' and method 'onViewClicked'");
    target.mTvFeedback = finder.castView(view, R.id.mTvFeedback, "field 'mTvFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvSafe, "field 'mTvSafe' and method 'onViewClicked'");
    target.mTvSafe = finder.castView(view, R.id.mTvSafe, "field 'mTvSafe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvUserName, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.mTvUserName, "field 'mTvUserName'");
    // The gateway entry has a listener but no field, so nothing is assigned here and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.mTvMyGateWay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the eight fields are set to null; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mCiPicture = null;
    target.mTvAbout = null;
    target.mTvHelp = null;
    target.mTvFeedback = null;
    target.mTvSafe = null;
    target.mTvUserName = null;
  }
}
