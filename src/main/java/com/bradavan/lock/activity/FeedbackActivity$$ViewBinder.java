/*
 * Connects FeedbackActivity to its layout. Each of the four views is looked up by id and cast into
 * its field, and the back and submit views also get debounced listeners that call
 * target.onViewClicked, which tells them apart by id. unbind clears all four fields.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class FeedbackActivity$$ViewBinder<T extends com.bradavan.lock.activity.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view lookup serves both the field assignment and the listener, so the description names
    // both uses for the error raised if the id is missing.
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
    view = finder.findRequiredView(source, R.id.mBtSubmit, "field 'mBtSubmit' and method 'onViewClicked'");
    target.mBtSubmit = finder.castView(view, R.id.mBtSubmit, "field 'mBtSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mEtContent, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.mEtContent, "field 'mEtContent'");
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind stay attached; only the field references are dropped.
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mBtSubmit = null;
    target.mEtContent = null;
  }
}
