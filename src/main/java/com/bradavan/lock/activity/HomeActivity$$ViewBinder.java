/*
 * Binds HomeActivity's pager and its four tab views to the activity's fields and sends taps on the
 * tabs to onViewClicked, which switches pages. Every lookup is required, so a layout missing any
 * of these ids throws during bind. unbind nulls the same five fields.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

import lock.dtston.com.library.view.UnScrollViewPager;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The pager is only stored; no click listener is attached to it.
    view = finder.findRequiredView(source, R.id.mNvHome, "field 'mNvHome'");
    target.mNvHome = finder.castView(view, R.id.mNvHome, "field 'mNvHome'");
    view = finder.findRequiredView(source, R.id.mTvDevice, "field 'mTvDevice' and method 'onViewClicked'");
    target.mTvDevice = finder.castView(view, R.id.mTvDevice, "field 'mTvDevice'");
    // Each tab gets its own debouncing listener, but all of them call the same onViewClicked,
    // which tells the tabs apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvMessage, "field 'mTvMessage' and method 'onViewClicked'");
    target.mTvMessage = finder.castView(view, R.id.mTvMessage, "field 'mTvMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvMine, "field 'mTvMine' and method 'onViewClicked'");
    target.mTvMine = finder.castView(view, R.id.mTvMine, "field 'mTvMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvShop, "field 'mTvShop' and method 'onViewClicked'");
    target.mTvShop = finder.castView(view, R.id.mTvShop, "field 'mTvShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views, so they are not held after
    // unbinding.
    target.mNvHome = null;
    target.mTvDevice = null;
    target.mTvMessage = null;
    target.mTvMine = null;
    target.mTvShop = null;
  }
}
