/*
 * Connects the authorization screen's layout to its activity. One view is cast into the title
 * field. Four views (back, fingerprint, password and card rows) each get a debouncing click
 * listener that passes the clicked view to onViewClicked, which tells them apart by id. bind must
 * run before the activity reads mTvTitle; unbind clears that field and leaves the listeners on the
 * views.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class AuthorizationActivity$$ViewBinder<T extends AuthorizationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id, so a renamed or removed view fails
    // here at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mTvBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mLieaFingerprint, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mLieaPassword, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mLineaCar, "method 'onViewClicked'");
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
    target.mTvTitle = null;
  }
}
