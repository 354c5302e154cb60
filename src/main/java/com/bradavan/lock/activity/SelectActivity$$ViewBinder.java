/*
 * Attaches the views of SelectActivity's layout to its fields and clears them again. bind looks up
 * four ids in the source, casts each view and stores it on the target. Back, the smart-lock image
 * and the right-hand text each get a debouncing click listener. All three forward to the single
 * target.onViewClicked, which tells them apart by view id. unbind sets the four fields back to
 * null.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class SelectActivity$$ViewBinder<T extends SelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, so a missing id fails at bind time
    // with a readable message.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is bound without a click listener; the activity only sets its text.
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mIvSmartLock, "field 'mIvSmartLock' and method 'onViewClicked'");
    target.mIvSmartLock = finder.castView(view, R.id.mIvSmartLock, "field 'mIvSmartLock'");
    // The same onViewClicked receives this view, so the activity's switch must have a case for
    // mIvSmartLock or the tap does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvRight, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = finder.castView(view, R.id.mTvRight, "field 'mTvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The fields are nulled in the same set that bind filled, so the activity no longer holds the
    // views after this call.
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mIvSmartLock = null;
    target.mTvRight = null;
  }
}
