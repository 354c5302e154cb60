/*
 * Binds LoginActivity's views. bind looks up each required view in source by id, casts it into the
 * matching LoginActivity field, and gives clickable views a debouncing listener that forwards to
 * the single onViewClicked handler. unbind clears the fields again. bind must run before any code
 * touches these fields, and after unbind they are null again.
 */
package com.bradavan.lock.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView throws with the given description if
    // the id is absent, so a layout missing any of these views fails at bind time rather than
    // later with a null field.
    View view;
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // Clicks pass through DebouncingOnClickListener, which ignores a click that follows another
    // too closely, and then hand the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mEtPhone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.mEtPhone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.mIvDelPhone, "field 'mIvDelPhone'");
    target.mIvDelPhone = finder.castView(view, R.id.mIvDelPhone, "field 'mIvDelPhone'");
    view = finder.findRequiredView(source, R.id.mEtPsw, "field 'mEtPsw'");
    target.mEtPsw = finder.castView(view, R.id.mEtPsw, "field 'mEtPsw'");
    view = finder.findRequiredView(source, R.id.mIvDelPsw, "field 'mIvDelPsw'");
    target.mIvDelPsw = finder.castView(view, R.id.mIvDelPsw, "field 'mIvDelPsw'");
    view = finder.findRequiredView(source, R.id.mCbShowNum, "field 'mCbShowNum' and method 'onViewClicked'");
    target.mCbShowNum = finder.castView(view, R.id.mCbShowNum, "field 'mCbShowNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvRegister, "field 'mTvRegister' and method 'onViewClicked'");
    target.mTvRegister = finder.castView(view, R.id.mTvRegister, "field 'mTvRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvForgetPsw, "field 'mTvForgetPsw' and method 'onViewClicked'");
    target.mTvForgetPsw = finder.castView(view, R.id.mTvForgetPsw, "field 'mTvForgetPsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mBtLogin, "field 'mBtLogin' and method 'onViewClicked'");
    target.mBtLogin = finder.castView(view, R.id.mBtLogin, "field 'mBtLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The WeChat button gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.weChatLogin, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the listeners set in bind stay on the views.
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mEtPhone = null;
    target.mIvDelPhone = null;
    target.mEtPsw = null;
    target.mIvDelPsw = null;
    target.mCbShowNum = null;
    target.mTvRegister = null;
    target.mTvForgetPsw = null;
    target.mBtLogin = null;
  }
}
