/*
 * Connects HelpActivity's layout views to its fields and routes taps on the back view and the
 * three numbered views to onViewClicked. bind needs the activity's content view to exist already,
 * because each required lookup throws when its id is missing. unbind then nulls the same six
 * fields so the activity no longer holds its views.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the exception text when the view is not found, and it
    // names both the field and the click method that depend on this id.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // DebouncingOnClickListener drops a tap that lands before the main thread has moved on from
    // the previous one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mTvOne, "field 'mTvOne' and method 'onViewClicked'");
    target.mTvOne = finder.castView(view, R.id.mTvOne, "field 'mTvOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTwo, "field 'mTvTwo' and method 'onViewClicked'");
    target.mTvTwo = finder.castView(view, R.id.mTvTwo, "field 'mTvTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvThree, "field 'mTvThree' and method 'onViewClicked'");
    target.mTvThree = finder.castView(view, R.id.mTvThree, "field 'mTvThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.webview, "field 'mLoadWebUrlView'");
    target.mLoadWebUrlView = finder.castView(view, R.id.webview, "field 'mLoadWebUrlView'");
  }

  @Override
  public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mTvOne = null;
    target.mTvTwo = null;
    target.mTvThree = null;
    target.mLoadWebUrlView = null;
  }
}
