/*
 * Binds AccountSafeActivity's views with Butter Knife. bind finds each required view by id in
 * source and stores it into target's @Bind fields. Every clickable view, the logout button
 * included, gets a debouncing listener that calls the same onViewClicked, which then picks the
 * action by view id. unbind nulls the stored fields.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class AccountSafeActivity$$ViewBinder<T extends AccountSafeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view raises an error that uses this description; the debouncing listener below
    // suppresses repeat clicks while one is being handled.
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
    view = finder.findRequiredView(source, R.id.mTvChangePsw, "field 'mTvChangePsw' and method 'onViewClicked'");
    target.mTvChangePsw = finder.castView(view, R.id.mTvChangePsw, "field 'mTvChangePsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two status labels are display-only and get no click listener.
    view = finder.findRequiredView(source, R.id.mTvZhiwenStatus, "field 'mTvZhiwenStatus'");
    target.mTvZhiwenStatus = finder.castView(view, R.id.mTvZhiwenStatus, "field 'mTvZhiwenStatus'");
    view = finder.findRequiredView(source, R.id.mTvShoushiStatus, "field 'mTvShoushiStatus'");
    target.mTvShoushiStatus = finder.castView(view, R.id.mTvShoushiStatus, "field 'mTvShoushiStatus'");
    // For the fingerprint and gesture rows, the whole RelativeLayout row is clickable, not just
    // its text.
    view = finder.findRequiredView(source, R.id.mRlZhiwen, "field 'mRlZhiwen' and method 'onViewClicked'");
    target.mRlZhiwen = finder.castView(view, R.id.mRlZhiwen, "field 'mRlZhiwen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRlShoushi, "field 'mRlShoushi' and method 'onViewClicked'");
    target.mRlShoushi = finder.castView(view, R.id.mRlShoushi, "field 'mRlShoushi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvSafe, "field 'mTvSafe' and method 'onViewClicked'");
    target.mTvSafe = finder.castView(view, R.id.mTvSafe, "field 'mTvSafe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout button only gets a click listener and no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.mBtLogout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the eight fields set in bind.
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mTvChangePsw = null;
    target.mTvZhiwenStatus = null;
    target.mTvShoushiStatus = null;
    target.mRlZhiwen = null;
    target.mRlShoushi = null;
    target.mTvSafe = null;
  }
}
