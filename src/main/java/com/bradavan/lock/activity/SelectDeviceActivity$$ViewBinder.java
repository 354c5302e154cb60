/*
 * Attaches the six views of SelectDeviceActivity's layout to its fields and clears them again.
 * bind finds each id in the source, casts it and assigns it to the target. Back, the smart-device
 * text and the lock text get debouncing click listeners that all call target.onViewClicked. The
 * right-hand text, the title and the title bar are bound without listeners. unbind nulls the same
 * six fields, so after that point the views are no longer reachable through the activity.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class SelectDeviceActivity$$ViewBinder<T extends SelectDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, so a layout lacking this id fails at
    // bind time with that text.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mTvRight is bound here but given no listener, unlike in SelectActivity, where the same id
    // opens a screen.
    view = finder.findRequiredView(source, R.id.mTvRight, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.mTvRight, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    // The title bar layout is only looked up and stored; nothing in this binder acts on it.
    view = finder.findRequiredView(source, R.id.mRlTitle, "field 'mRlTitle'");
    target.mRlTitle = finder.castView(view, R.id.mRlTitle, "field 'mRlTitle'");
    view = finder.findRequiredView(source, R.id.mTvSmartDevice, "field 'mTvSmartDevice' and method 'onViewClicked'");
    target.mTvSmartDevice = finder.castView(view, R.id.mTvSmartDevice, "field 'mTvSmartDevice'");
    // Debouncing drops a click that arrives too soon after another, so quick taps on these views
    // do not fire onViewClicked back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvLock, "field 'mTvLock' and method 'onViewClicked'");
    target.mTvLock = finder.castView(view, R.id.mTvLock, "field 'mTvLock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Each of the six fields bound above is reset here.
    target.mTvBack = null;
    target.mTvRight = null;
    target.mTvTitle = null;
    target.mRlTitle = null;
    target.mTvSmartDevice = null;
    target.mTvLock = null;
  }
}
