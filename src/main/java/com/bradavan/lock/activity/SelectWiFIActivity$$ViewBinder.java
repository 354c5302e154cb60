/*
 * Wires the select-WiFi screen's views into the activity's fields and sends their clicks to a
 * single click handler. bind looks up each required view by id in the source, casts it to the
 * field's type and stores it. Four of the views (back, show-password checkbox, change-WiFi and
 * next) also get a debouncing click listener that forwards to onViewClicked, which switches on the
 * view id. unbind clears every field that bind set, so the activity stops holding those views.
 */
package com.bradavan.lock.activity;

import android.view.View;

import com.bradavan.lock.R;

public class SelectWiFIActivity$$ViewBinder<T extends com.bradavan.lock.activity.SelectWiFIActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message if the id is absent from the
    // source, so a layout that drops one of these ids makes binding fail rather than leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // The debouncing listener drops clicks that come too soon after one it has already passed on,
    // so a quick double tap on back or next reaches onViewClicked once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvRight, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.mTvRight, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mRlTitle, "field 'mRlTitle'");
    target.mRlTitle = finder.castView(view, R.id.mRlTitle, "field 'mRlTitle'");
    view = finder.findRequiredView(source, R.id.mEtWiFiName, "field 'mEtWiFiName'");
    target.mEtWiFiName = finder.castView(view, R.id.mEtWiFiName, "field 'mEtWiFiName'");
    view = finder.findRequiredView(source, R.id.mEtWiFiPsw, "field 'mEtWiFiPsw'");
    target.mEtWiFiPsw = finder.castView(view, R.id.mEtWiFiPsw, "field 'mEtWiFiPsw'");
    view = finder.findRequiredView(source, R.id.mCbShowPsw, "field 'mCbShowPsw' and method 'onViewClicked'");
    target.mCbShowPsw = finder.castView(view, R.id.mCbShowPsw, "field 'mCbShowPsw'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvChangeWifi, "field 'mTvChangeWifi' and method 'onViewClicked'");
    target.mTvChangeWifi = finder.castView(view, R.id.mTvChangeWifi, "field 'mTvChangeWifi'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mBtNext, "field 'mBtNext' and method 'onViewClicked'");
    target.mBtNext = finder.castView(view, R.id.mBtNext, "field 'mBtNext'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the same nine fields that bind sets; a view added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvRight = null;
    target.mTvTitle = null;
    target.mRlTitle = null;
    target.mEtWiFiName = null;
    target.mEtWiFiPsw = null;
    target.mCbShowPsw = null;
    target.mTvChangeWifi = null;
    target.mBtNext = null;
  }
}
