/*
 * Binds SettingListActivity's six view fields to its layout. The back and right-hand title buttons
 * are both stored in fields and wired to onViewClicked, while the title, title bar, secondary
 * title and list are only stored. Lookups use findRequiredView, so a missing id fails during bind.
 * unbind nulls all six fields so the activity keeps no views after teardown.
 */
package com.bradavan.lock.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class SettingListActivity$$ViewBinder<T extends com.bradavan.lock.activity.SettingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view's error message
    // points at both uses.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // Debounced so repeated taps on back do not trigger several finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvRight, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = finder.castView(view, R.id.mTvRight, "field 'mTvRight'");
    // The right button starts a save request, so debouncing avoids sending duplicate saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are only stored; none of them gets a click listener.
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mRlTitle, "field 'mRlTitle'");
    target.mRlTitle = finder.castView(view, R.id.mRlTitle, "field 'mRlTitle'");
    view = finder.findRequiredView(source, R.id.mTvSecondTitle, "field 'mTvSecondTitle'");
    target.mTvSecondTitle = finder.castView(view, R.id.mTvSecondTitle, "field 'mTvSecondTitle'");
    view = finder.findRequiredView(source, R.id.mRecyleList, "field 'mRecyleList'");
    target.mRecyleList = finder.castView(view, R.id.mRecyleList, "field 'mRecyleList'");
  }

  @Override
  public void unbind(T target) {
    target.mTvBack = null;
    target.mTvRight = null;
    target.mTvTitle = null;
    target.mRlTitle = null;
    target.mTvSecondTitle = null;
    target.mRecyleList = null;
  }
}
