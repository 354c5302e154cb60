/*
 * Connects eight views of AlarmHistoryActivity's layout to its fields. Four of them (back, start
 * day, end day and check) send taps through a debounced listener to the shared onViewClicked,
 * which switches on view id. The refresh layout, title, list and empty view are bound without
 * listeners. unbind clears all eight fields so the activity stops holding the views.
 */
package com.bradavan.lock.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlarmHistoryActivity$$ViewBinder<T extends com.bradavan.lock.activity.AlarmHistoryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time with this description if the id is not in the layout.
    view = finder.findRequiredView(source, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.mRefreshLayout, "field 'mRefreshLayout'");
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
    // The start and end day labels are clickable so that onViewClicked can open a date picker for
    // each one.
    view = finder.findRequiredView(source, R.id.mTvStartDay, "field 'mTvStartDay' and method 'onViewClicked'");
    target.mTvStartDay = finder.castView(view, R.id.mTvStartDay, "field 'mTvStartDay'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvEndDay, "field 'mTvEndDay' and method 'onViewClicked'");
    target.mTvEndDay = finder.castView(view, R.id.mTvEndDay, "field 'mTvEndDay'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // Tapping the check label reaches onViewClicked, which restarts the refresh with the current
    // date filter.
    view = finder.findRequiredView(source, R.id.mTvCheck, "field 'mTvCheck' and method 'onViewClicked'");
    target.mTvCheck = finder.castView(view, R.id.mTvCheck, "field 'mTvCheck'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRvAlarmHistroy, "field 'mRvAlarmHistroy'");
    target.mRvAlarmHistroy = finder.castView(view, R.id.mRvAlarmHistroy, "field 'mRvAlarmHistroy'");
    // empty is assigned without castView because its field is a plain View, so any view type with
    // this id fits.
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = view;
  }

  /**
   * The listeners set in bind stay on the views; only the references held by target are cleared.
   */
  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mTvStartDay = null;
    target.mTvEndDay = null;
    target.mTvCheck = null;
    target.mRvAlarmHistroy = null;
    target.empty = null;
  }
}
