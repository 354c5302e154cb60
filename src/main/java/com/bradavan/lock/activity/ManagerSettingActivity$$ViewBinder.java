/*
 * Binds the views of ManagerSettingActivity's layout into its fields through ButterKnife. bind
 * looks up each view by id in source, casts it to the field's type and assigns it. The back and
 * share views also get debounced click listeners that forward to target.onViewClicked. unbind
 * clears the same seven fields.
 */
package com.bradavan.lock.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class ManagerSettingActivity$$ViewBinder<T extends ManagerSettingActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string if the id is missing from
    // the layout, so every view listed here must exist in activity_manager_setting.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The views from here down, except mTvShare, are fields only and get no click listener.
    view = finder.findRequiredView(source, R.id.mTvRight, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.mTvRight, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mRlTitle, "field 'mRlTitle'");
    target.mRlTitle = finder.castView(view, R.id.mRlTitle, "field 'mRlTitle'");
    view = finder.findRequiredView(source, R.id.mEtSharePhone, "field 'mEtSharePhone'");
    target.mEtSharePhone = finder.castView(view, R.id.mEtSharePhone, "field 'mEtSharePhone'");
    view = finder.findRequiredView(source, R.id.mTvShare, "field 'mTvShare' and method 'onViewClicked'");
    target.mTvShare = finder.castView(view, R.id.mTvShare, "field 'mTvShare'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRecyleList, "field 'mRecyleList'");
    target.mRecyleList = finder.castView(view, R.id.mRecyleList, "field 'mRecyleList'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvRight = null;
    target.mTvTitle = null;
    target.mRlTitle = null;
    target.mEtSharePhone = null;
    target.mTvShare = null;
    target.mRecyleList = null;
  }
}
