/*
 * Wires the gesture screen's views into SetGestureActivity. bind looks up each required id, casts
 * the view into its field, and attaches debouncing click listeners to back and change-password
 * that forward to onViewClicked. unbind sets all five fields back to null.
 */
package com.bradavan.lock.activity;

import android.view.View;

import com.bradavan.lock.R;

public class SetGestureActivity$$ViewBinder<T extends com.bradavan.lock.activity.SetGestureActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    // The layout id unlock is stored in the field mUnlockView; the description names the field, so
    // a missing id reports that field.
    view = finder.findRequiredView(source, R.id.unlock, "field 'mUnlockView'");
    target.mUnlockView = finder.castView(view, R.id.unlock, "field 'mUnlockView'");
    view = finder.findRequiredView(source, R.id.mTvChangePsw, "field 'mTvChangePsw' and method 'onViewClicked'");
    target.mTvChangePsw = finder.castView(view, R.id.mTvChangePsw, "field 'mTvChangePsw'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // mtvPic is the prompt text that the activity rewrites as the gesture flows move from step to
    // step.
    view = finder.findRequiredView(source, R.id.mtvPic, "field 'mtvPic'");
    target.mtvPic = finder.castView(view, R.id.mtvPic, "field 'mtvPic'");
  }

  /**
   * Clears the same five fields that bind sets; keep the two methods in step.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mUnlockView = null;
    target.mTvChangePsw = null;
    target.mtvPic = null;
  }
}
