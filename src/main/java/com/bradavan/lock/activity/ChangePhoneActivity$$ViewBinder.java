/*
 * Binds the phone-change screen. Seven views are looked up and cast into the activity's fields.
 * The back, get-code and reset views also get debouncing click listeners that all call the single
 * onViewClicked, which switches on the view id. unbind nulls the same seven fields so the activity
 * keeps no view references; the click listeners stay set on the views.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class ChangePhoneActivity$$ViewBinder<T extends ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, and the message text names both
    // uses, so a missing view reports each of them.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // debounced, so a quick double tap on back, get-code or reset reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mEtPhone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.mEtPhone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.mIvDelPhone, "field 'mIvDelPhone'");
    target.mIvDelPhone = finder.castView(view, R.id.mIvDelPhone, "field 'mIvDelPhone'");
    view = finder.findRequiredView(source, R.id.mEtCode, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.mEtCode, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.mTvGetCode, "field 'mTvGetCode' and method 'onViewClicked'");
    target.mTvGetCode = finder.castView(view, R.id.mTvGetCode, "field 'mTvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mBtReset, "field 'mBtReset' and method 'onViewClicked'");
    target.mBtReset = finder.castView(view, R.id.mBtReset, "field 'mBtReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mEtPhone = null;
    target.mIvDelPhone = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mBtReset = null;
  }
}
