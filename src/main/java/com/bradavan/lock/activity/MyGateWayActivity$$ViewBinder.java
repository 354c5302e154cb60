/*
 * Binds MyGateWayActivity's views through ButterKnife. bind assigns the title, list, right-button
 * and empty-view fields, each found by id and cast to its field type. It attaches debounced click
 * listeners that forward to target.onViewClicked on mTvRight and mTvBack. unbind clears the four
 * fields.
 */
package com.bradavan.lock.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class MyGateWayActivity$$ViewBinder<T extends MyGateWayActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mRecyList, "field 'mRecyList'");
    target.mRecyList = finder.castView(view, R.id.mRecyList, "field 'mRecyList'");
    // mTvRight is both a field and a click target; any failed lookup names this description in its
    // error.
    view = finder.findRequiredView(source, R.id.mTvRight, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = finder.castView(view, R.id.mTvRight, "field 'mTvRight'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mEmptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.mEmptyView, "field 'mEmptyView'");
    // mTvBack only gets a listener and has no field in the activity, which is why unbind does not
    // touch it.
    view = finder.findRequiredView(source, R.id.mTvBack, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mRecyList = null;
    target.mTvRight = null;
    target.mEmptyView = null;
  }
}
