/*
 * Wires SafePhoneActivity's four views into its fields. The back text and change-phone button each
 * get a debounced listener that calls onViewClicked, and unbind nulls the fields again.
 */
package com.bradavan.lock.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class SafePhoneActivity$$ViewBinder<T extends com.bradavan.lock.activity.SafePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks the id, so each of the four ids must exist.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mBtChangePhone, "field 'mBtChangePhone' and method 'onViewClicked'");
    target.mBtChangePhone = finder.castView(view, R.id.mBtChangePhone, "field 'mBtChangePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mTvSavePhone only displays text, so it is bound without a listener.
    view = finder.findRequiredView(source, R.id.mTvSavePhone, "field 'mTvSavePhone'");
    target.mTvSavePhone = finder.castView(view, R.id.mTvSavePhone, "field 'mTvSavePhone'");
  }

  /**
   * Listeners set in bind remain on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mBtChangePhone = null;
    target.mTvSavePhone = null;
  }
}
