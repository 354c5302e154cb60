/*
 * Attaches the views of SearchResultActivity's layout to its fields and removes them again. bind
 * looks up five ids in the given source, casts each view to its field's type and stores it on the
 * target. Only the back view also gets a click listener, which forwards to target.onViewClicked.
 * unbind sets the same five fields back to null, so the fields are usable only between bind and
 * unbind.
 */
package com.bradavan.lock.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method, so a missing id fails here at bind time
    // with a readable message.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // A debouncing listener drops a click that comes too soon after another, so a quick double tap
    // on back does not call onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mRecyclerSearch, "field 'mRecyclerSearch'");
    target.mRecyclerSearch = finder.castView(view, R.id.mRecyclerSearch, "field 'mRecyclerSearch'");
    view = finder.findRequiredView(source, R.id.mTvSearchCount, "field 'mTvSearchCount'");
    target.mTvSearchCount = finder.castView(view, R.id.mTvSearchCount, "field 'mTvSearchCount'");
    view = finder.findRequiredView(source, R.id.avi, "field 'avi'");
    target.avi = finder.castView(view, R.id.avi, "field 'avi'");
  }

  @Override
  public void unbind(T target) {
    // Each field bound above is nulled here, so the activity no longer holds the views after
    // unbind.
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mRecyclerSearch = null;
    target.mTvSearchCount = null;
    target.avi = null;
  }
}
