/*
 * Wires RegisterActivity's layout views into its fields and sends their clicks to one handler.
 * bind looks up each view by id in source, casts it to the field's type and stores it on target.
 * The seven clickable views (back text, three clear icons, show-password box, get-code text and
 * register button) each get a debounced listener that calls onViewClicked, which then switches on
 * the view id. unbind clears every field that bind set.
 */
package com.bradavan.lock.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class RegisterActivity$$ViewBinder<T extends com.bradavan.lock.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if source has no view with this id, so every id bound here must
    // exist in the layout. The message string names the field and method for that error.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    // castView converts the found View to the field's declared type, so a layout widget of the
    // wrong type fails here, at bind time, rather than later.
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // DebouncingOnClickListener drops a repeat tap that arrives right after the previous one. A
    // fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mTvTitle, mEtPhone, mEtUserName, mEtPsw and mEtCode are only bound to fields and get no
    // listener.
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mEtPhone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.mEtPhone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.mIvDelPhone, "field 'mIvDelPhone' and method 'onViewClicked'");
    target.mIvDelPhone = finder.castView(view, R.id.mIvDelPhone, "field 'mIvDelPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mEtUserName, "field 'mEtUserName'");
    target.mEtUserName = finder.castView(view, R.id.mEtUserName, "field 'mEtUserName'");
    view = finder.findRequiredView(source, R.id.mIvDelUserName, "field 'mIvDelUserName' and method 'onViewClicked'");
    target.mIvDelUserName = finder.castView(view, R.id.mIvDelUserName, "field 'mIvDelUserName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mEtPsw, "field 'mEtPsw'");
    target.mEtPsw = finder.castView(view, R.id.mEtPsw, "field 'mEtPsw'");
    view = finder.findRequiredView(source, R.id.mIvDelPsw, "field 'mIvDelPsw' and method 'onViewClicked'");
    target.mIvDelPsw = finder.castView(view, R.id.mIvDelPsw, "field 'mIvDelPsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox is wired as a plain click. Android has already toggled its checked state by the
    // time onViewClicked sees it.
    view = finder.findRequiredView(source, R.id.mCbShowNum, "field 'mCbShowNum' and method 'onViewClicked'");
    target.mCbShowNum = finder.castView(view, R.id.mCbShowNum, "field 'mCbShowNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mEtCode, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.mEtCode, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.mTvGetCode, "field 'mTvGetCode' and method 'onViewClicked'");
    target.mTvGetCode = finder.castView(view, R.id.mTvGetCode, "field 'mTvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mBtRegister, "field 'mBtRegister' and method 'onViewClicked'");
    target.mBtRegister = finder.castView(view, R.id.mBtRegister, "field 'mBtRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls each field that bind set. The click listeners attached in bind stay on the views; only
   * the activity's references are dropped.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mEtPhone = null;
    target.mIvDelPhone = null;
    target.mEtUserName = null;
    target.mIvDelUserName = null;
    target.mEtPsw = null;
    target.mIvDelPsw = null;
    target.mCbShowNum = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mBtRegister = null;
  }
}
