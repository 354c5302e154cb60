/*
 * Connects ConnectHandleActivity to its layout. bind looks up each required view by id in the
 * source, casts it into the matching field of the target, and gives the back and reconnect views
 * debounced click listeners that both call target.onViewClicked. unbind clears the four view
 * fields.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ConnectHandleActivity$$ViewBinder<T extends com.bradavan.lock.activity.ConnectHandleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, and castView
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.avi, "field 'avi'");
    target.avi = finder.castView(view, R.id.avi, "field 'avi'");
    view = finder.findRequiredView(source, R.id.mLineaMatchlayout, "field 'mLineaMatchlayout'");
    target.mLineaMatchlayout = finder.castView(view, R.id.mLineaMatchlayout, "field 'mLineaMatchlayout'");
    view = finder.findRequiredView(source, R.id.mLineaMathFial, "field 'mLineaMathFial'");
    target.mLineaMathFial = finder.castView(view, R.id.mLineaMathFial, "field 'mLineaMathFial'");
    // The back and reconnect views are not kept in fields; only their listeners are set, and
    // onViewClicked tells them apart by id.
    view = finder.findRequiredView(source, R.id.mTvBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvReconnect, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views.
    target.mTvTitle = null;
    target.avi = null;
    target.mLineaMatchlayout = null;
    target.mLineaMathFial = null;
  }
}
