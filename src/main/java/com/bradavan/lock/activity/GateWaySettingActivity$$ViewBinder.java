/*
 * Connects the gateway settings screen's views to its activity. The title and description labels
 * are cast into fields. The back, manager and upgrade views are only looked up to attach a
 * debouncing listener that calls onViewClicked. Because those three have no fields, unbind clears
 * just the two labels.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class GateWaySettingActivity$$ViewBinder<T extends GateWaySettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tvdesc, "field 'tvdesc'");
    target.tvdesc = finder.castView(view, R.id.tvdesc, "field 'tvdesc'");
    // The description lists only a method, so a missing id here reports the click binding rather
    // than a field.
    view = finder.findRequiredView(source, R.id.mTvBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvManager, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mReLevelUp, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.tvdesc = null;
  }
}
