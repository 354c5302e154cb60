/*
 * Connects the views of AddDeviceTipActivity's layout to its fields and sends taps on the back
 * text and the next button to the activity's onViewClicked. bind looks up each view by id in
 * source, casts it to the field's type and stores it on target. unbind clears the same five
 * fields. bind has to run before the activity reads any of these fields.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class AddDeviceTipActivity$$ViewBinder<T extends com.bradavan.lock.activity.AddDeviceTipActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent from the layout, so a
    // missing view shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // DebouncingOnClickListener filters out rapid repeat taps, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mTvShan, "field 'mTvShan'");
    target.mTvShan = finder.castView(view, R.id.mTvShan, "field 'mTvShan'");
    view = finder.findRequiredView(source, R.id.mCbShan, "field 'mCbShan'");
    target.mCbShan = finder.castView(view, R.id.mCbShan, "field 'mCbShan'");
    view = finder.findRequiredView(source, R.id.mBtNext, "field 'mBtNext' and method 'onViewClicked'");
    target.mBtNext = finder.castView(view, R.id.mBtNext, "field 'mBtNext'");
    // The next button shares the same handler as the back text, and the handler tells them apart
    // by view id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are dropped here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mTvShan = null;
    target.mCbShan = null;
    target.mBtNext = null;
  }
}
