/*
 * Binds PersonInfoActivity's view fields to the views in its inflated layout and routes clicks on
 * six of them to onViewClicked. bind resolves every field by resource id through the supplied
 * Finder and wraps each click target in a debouncing listener. unbind later clears the same twelve
 * fields so the activity no longer holds those views.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

import lock.dtston.com.library.view.CircularImage;

public class PersonInfoActivity$$ViewBinder<T extends PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if the id is not found in source, so the layout must contain every
   * listed id. The description string names the field and method only for that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the declared field type, so a layout widget of a
    // different class fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // DebouncingOnClickListener suppresses rapid repeat clicks. The six listeners all call the
    // same onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title, picture, nickname, sex, age and version views are bound as fields only and get no
    // click listener.
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mCiPicture, "field 'mCiPicture'");
    target.mCiPicture = finder.castView(view, R.id.mCiPicture, "field 'mCiPicture'");
    view = finder.findRequiredView(source, R.id.mRlPic, "field 'mRlPic' and method 'onViewClicked'");
    target.mRlPic = finder.castView(view, R.id.mRlPic, "field 'mRlPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRlNickname, "field 'mRlNickname' and method 'onViewClicked'");
    target.mRlNickname = finder.castView(view, R.id.mRlNickname, "field 'mRlNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRlSex, "field 'mRlSex' and method 'onViewClicked'");
    target.mRlSex = finder.castView(view, R.id.mRlSex, "field 'mRlSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRlAge, "field 'mRlAge' and method 'onViewClicked'");
    target.mRlAge = finder.castView(view, R.id.mRlAge, "field 'mRlAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mBtLogout, "field 'mBtLogout' and method 'onViewClicked'");
    target.mBtLogout = finder.castView(view, R.id.mBtLogout, "field 'mBtLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvNickName, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.mTvNickName, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.mTvSex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.mTvSex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.mTvAge, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.mTvAge, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.mTvVersionName, "field 'mTvVersionName'");
    target.mTvVersionName = finder.castView(view, R.id.mTvVersionName, "field 'mTvVersionName'");
  }

  /**
   * Only the fields are nulled. The click listeners stay attached to the views, but they only
   * reach the activity through the captured target.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mCiPicture = null;
    target.mRlPic = null;
    target.mRlNickname = null;
    target.mRlSex = null;
    target.mRlAge = null;
    target.mBtLogout = null;
    target.mTvNickName = null;
    target.mTvSex = null;
    target.mTvAge = null;
    target.mTvVersionName = null;
  }
}
