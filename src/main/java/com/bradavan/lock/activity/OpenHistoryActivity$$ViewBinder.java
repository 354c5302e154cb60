/*
 * Binds the open-history screen's views to the activity's fields and sends clicks on four of them
 * to one handler. bind fills the fields from the given source and unbind nulls them again. Each
 * lookup is required, so a layout that lacks one of these ids fails with the quoted description.
 */
package com.bradavan.lock.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OpenHistoryActivity$$ViewBinder<T extends OpenHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup. Each click listener is attached before the
   * next lookup overwrites it, so it always lands on the view that was just found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // The back, start-day, end-day and check views all share onViewClicked, which tells them apart
    // by view id. The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mTvStartDay, "field 'mTvStartDay' and method 'onViewClicked'");
    target.mTvStartDay = finder.castView(view, R.id.mTvStartDay, "field 'mTvStartDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvEndDay, "field 'mTvEndDay' and method 'onViewClicked'");
    target.mTvEndDay = finder.castView(view, R.id.mTvEndDay, "field 'mTvEndDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvCheck, "field 'mTvCheck' and method 'onViewClicked'");
    target.mTvCheck = finder.castView(view, R.id.mTvCheck, "field 'mTvCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRvOpenHistroy, "field 'mRvOpenHistroy'");
    target.mRvOpenHistroy = finder.castView(view, R.id.mRvOpenHistroy, "field 'mRvOpenHistroy'");
    // The empty view is kept as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = view;
  }

  /**
   * Every field set in bind is cleared here, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mTvStartDay = null;
    target.mTvEndDay = null;
    target.mTvCheck = null;
    target.mRvOpenHistroy = null;
    target.empty = null;
  }
}
