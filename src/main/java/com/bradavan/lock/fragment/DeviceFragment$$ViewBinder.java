/*
 * Generated ButterKnife binder that fills DeviceFragment's annotated view fields from the inflated
 * layout and detaches them again. bind looks up each view by id in source, casts it to the field's
 * type and stores it in the target, and wires the add button's click to the fragment. unbind must
 * run after the views are gone so that the fragment holds no stale view references.
 */
package com.bradavan.lock.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;
import com.bradavan.lock.widget.CircleLoadingView;
import com.bradavan.lock.widget.ProgressWheel;

public class DeviceFragment$$ViewBinder<T extends DeviceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is absent, so every id here must exist in the layout. mLlTitle
   * and footview are declared as plain View, so they are stored without a cast. The mReAdd
   * listener is a debouncing listener, so rapid repeated taps are collapsed before they reach
   * onViewClicked.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mRvDevice, "field 'mRvDevice'");
    target.mRvDevice = finder.castView(view, R.id.mRvDevice, "field 'mRvDevice'");
    view = finder.findRequiredView(source, R.id.mLoadingAdd, "field 'mLoadingAdd'");
    target.mLoadingAdd = finder.castView(view, R.id.mLoadingAdd, "field 'mLoadingAdd'");
    view = finder.findRequiredView(source, R.id.mLlTitle, "field 'mLlTitle'");
    target.mLlTitle = view;
    view = finder.findRequiredView(source, R.id.footview, "field 'footview'");
    target.footview = view;
    view = finder.findRequiredView(source, R.id.progreeWheel, "field 'progreeWheel'");
    target.progreeWheel = finder.castView(view, R.id.progreeWheel, "field 'progreeWheel'");
    view = finder.findRequiredView(source, R.id.mReAdd, "field 'mReAdd' and method 'onViewClicked'");
    target.mReAdd = finder.castView(view, R.id.mReAdd, "field 'mReAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulls exactly the eight fields set in bind. Code that runs after this must null-check them, as
   * showEmptyView and showDataView do with mReAdd.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mRvDevice = null;
    target.mLoadingAdd = null;
    target.mLlTitle = null;
    target.footview = null;
    target.progreeWheel = null;
    target.mReAdd = null;
  }
}
