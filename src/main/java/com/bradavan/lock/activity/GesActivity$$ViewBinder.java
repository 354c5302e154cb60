/*
 * Wires GesActivity's views for ButterKnife. bind looks up each required view by resource id in
 * source and casts it into the matching field of target. The clickable views also get a debouncing
 * listener that forwards to target.onViewClicked. unbind clears the view fields again so the
 * activity stops holding them. bind must run after the layout is inflated, because
 * findRequiredView fails when an id is absent; the description strings only label that failure.
 */
package com.bradavan.lock.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

public class GesActivity$$ViewBinder<T extends com.bradavan.lock.activity.GesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so a layout that lacks any of these ids makes bind fail instead
   * of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.finger, "field 'finger'");
    target.finger = finder.castView(view, R.id.finger, "field 'finger'");
    view = finder.findRequiredView(source, R.id.gesture, "field 'gesture'");
    target.gesture = finder.castView(view, R.id.gesture, "field 'gesture'");
    view = finder.findRequiredView(source, R.id.unlock, "field 'mUnlockView'");
    target.mUnlockView = finder.castView(view, R.id.unlock, "field 'mUnlockView'");
    view = finder.findRequiredView(source, R.id.mImgFingerHead, "field 'mImgFingerHead'");
    target.mImgFingerHead = finder.castView(view, R.id.mImgFingerHead, "field 'mImgFingerHead'");
    view = finder.findRequiredView(source, R.id.mImgGesHead, "field 'mImgGesHead'");
    target.mImgGesHead = finder.castView(view, R.id.mImgGesHead, "field 'mImgGesHead'");
    view = finder.findRequiredView(source, R.id.mTvChangePswGes, "field 'mTvChangePswGes' and method 'onViewClicked'");
    target.mTvChangePswGes = finder.castView(view, R.id.mTvChangePswGes, "field 'mTvChangePswGes'");
    // DebouncingOnClickListener ignores a click that arrives right after a previous one, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvChangePswFinger, "field 'mTvChangePswFinger' and method 'onViewClicked'");
    target.mTvChangePswFinger = finder.castView(view, R.id.mTvChangePswFinger, "field 'mTvChangePswFinger'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mtvdesc, "field 'mtvdesc'");
    target.mtvdesc = finder.castView(view, R.id.mtvdesc, "field 'mtvdesc'");
    view = finder.findRequiredView(source, R.id.mTvChangeGesModel, "field 'mTvChangeGesModel' and method 'onViewClicked'");
    target.mTvChangeGesModel = finder.castView(view, R.id.mTvChangeGesModel, "field 'mTvChangeGesModel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvChangeFingerModel, "field 'mTvChangeFingerModel' and method 'onViewClicked'");
    target.mTvChangeFingerModel = finder.castView(view, R.id.mTvChangeFingerModel, "field 'mTvChangeFingerModel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mTvLogin gets only a click handler and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.mTvLogin, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.finger = null;
    target.gesture = null;
    target.mUnlockView = null;
    target.mImgFingerHead = null;
    target.mImgGesHead = null;
    target.mTvChangePswGes = null;
    target.mTvChangePswFinger = null;
    target.mtvdesc = null;
    target.mTvChangeGesModel = null;
    target.mTvChangeFingerModel = null;
  }
}
