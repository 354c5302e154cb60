/*
 * Binds AboutActivity's views with Butter Knife. bind looks up each view by id in source and
 * stores it in the matching @Bind field of target. It also routes clicks on mTvBack to
 * onViewClicked; unbind clears those fields.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method for the error raised when a required view
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled, so one tap cannot finish the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mTvRight and the views after it are stored only; no click handler is attached.
    view = finder.findRequiredView(source, R.id.mTvRight, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.mTvRight, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mRlTitle, "field 'mRlTitle'");
    target.mRlTitle = finder.castView(view, R.id.mRlTitle, "field 'mRlTitle'");
    view = finder.findRequiredView(source, R.id.mTvVersion, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.mTvVersion, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mLoadWebUrlView'");
    target.mLoadWebUrlView = finder.castView(view, R.id.webview, "field 'mLoadWebUrlView'");
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared; the listener set on the back view stays on that view.
    target.mTvBack = null;
    target.mTvRight = null;
    target.mTvTitle = null;
    target.mRlTitle = null;
    target.mTvVersion = null;
    target.mLoadWebUrlView = null;
  }
}
