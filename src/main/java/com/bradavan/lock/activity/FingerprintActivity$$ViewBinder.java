/*
 * Connects the fingerprint screen's layout views to the activity's fields and click handler. bind
 * looks up each view by id and casts it into its field. It gives the back label and the
 * fingerprint toggle a debouncing listener that forwards to onViewClicked. unbind only nulls the
 * three fields.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class FingerprintActivity$$ViewBinder<T extends FingerprintActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // Both click listeners call the same method, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mCbUseFinger, "field 'mCbUseFinger' and method 'onViewClicked'");
    target.mCbUseFinger = finder.castView(view, R.id.mCbUseFinger, "field 'mCbUseFinger'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The click listeners set in bind stay attached to the views after unbind.
   */
  @Override
  public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mCbUseFinger = null;
  }
}
