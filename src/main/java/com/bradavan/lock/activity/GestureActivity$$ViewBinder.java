/*
 * Binds GestureActivity's four views for ButterKnife. Each one is found by id in source and cast
 * into its field on target. The back text, the gesture toggle and its row get debounced click
 * listeners that all call target.onViewClicked. unbind nulls the fields.
 */
package com.bradavan.lock.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class GestureActivity$$ViewBinder<T extends com.bradavan.lock.activity.GestureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    // The toggle and its enclosing row share one handler, so tapping either opens the same screen.
    view = finder.findRequiredView(source, R.id.mCbUseGesture, "field 'mCbUseGesture' and method 'onViewClicked'");
    target.mCbUseGesture = finder.castView(view, R.id.mCbUseGesture, "field 'mCbUseGesture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRlUseGesture, "field 'mRlUseGesture' and method 'onViewClicked'");
    target.mRlUseGesture = finder.castView(view, R.id.mRlUseGesture, "field 'mRlUseGesture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mCbUseGesture = null;
    target.mRlUseGesture = null;
  }
}
