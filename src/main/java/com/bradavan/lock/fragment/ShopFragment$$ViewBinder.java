/*
 * Wires ShopFragment's four views to its fields and attaches debouncing click listeners to the two
 * shop entries, both calling onViewClicked, which switches on the view id. findRequiredView throws
 * when an id is missing from the source.
 */
package com.bradavan.lock.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mTvTmall, "field 'mTvTmall' and method 'onViewClicked'");
    target.mTvTmall = finder.castView(view, R.id.mTvTmall, "field 'mTvTmall'");
    // Both listeners call the same handler, so the fragment distinguishes them only by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvJingdong, "field 'mTvJingdong' and method 'onViewClicked'");
    target.mTvJingdong = finder.castView(view, R.id.mTvJingdong, "field 'mTvJingdong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the four fields; listeners are left on the views.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mTvTmall = null;
    target.mTvJingdong = null;
  }
}
