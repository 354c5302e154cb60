/*
 * Wires ResetActivity's views into its fields. bind finds each id in source, casts the view and
 * stores it on target. The back text, clear-password icon, show-password box and reset button each
 * get a debounced listener that calls onViewClicked. unbind nulls the six fields again.
 */
package com.bradavan.lock.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class ResetActivity$$ViewBinder<T extends com.bradavan.lock.activity.ResetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks the id, so all six ids bound here must be
    // present.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mTvTitle and mEtPsw are only bound to fields and get no listener.
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mEtPsw, "field 'mEtPsw'");
    target.mEtPsw = finder.castView(view, R.id.mEtPsw, "field 'mEtPsw'");
    view = finder.findRequiredView(source, R.id.mIvDelPsw, "field 'mIvDelPsw' and method 'onViewClicked'");
    target.mIvDelPsw = finder.castView(view, R.id.mIvDelPsw, "field 'mIvDelPsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mCbShowNum, "field 'mCbShowNum' and method 'onViewClicked'");
    target.mCbShowNum = finder.castView(view, R.id.mCbShowNum, "field 'mCbShowNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mBtReset, "field 'mBtReset' and method 'onViewClicked'");
    target.mBtReset = finder.castView(view, R.id.mBtReset, "field 'mBtReset'");
    // The debounced listener collapses a quick double tap on the reset button into one call, so
    // only one reset request is sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the field references; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mEtPsw = null;
    target.mIvDelPsw = null;
    target.mCbShowNum = null;
    target.mBtReset = null;
  }
}
