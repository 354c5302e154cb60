/*
 * Connects EditNickNameActivity to its layout. The nickname input and title are stored in fields,
 * and the save and back views get debounced listeners that both call target.onViewClicked, which
 * tells them apart by id.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class EditNickNameActivity$$ViewBinder<T extends com.bradavan.lock.activity.EditNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mEtNickName, "field 'mEtNickName'");
    target.mEtNickName = finder.castView(view, R.id.mEtNickName, "field 'mEtNickName'");
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    // Save and back are not kept in fields; findRequiredView still fails with its description if
    // either id is missing.
    view = finder.findRequiredView(source, R.id.mBtSave, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; the listeners remain on the views.
    target.mEtNickName = null;
    target.mTvTitle = null;
  }
}
