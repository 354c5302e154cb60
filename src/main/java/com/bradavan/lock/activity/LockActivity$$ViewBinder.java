/*
 * Wires a LockActivity's views to its fields and click handler. bind looks up each required view
 * by id in the source and casts it into the matching field. For clickable ids it also attaches a
 * debouncing listener that forwards to onViewClicked. unbind clears the same fields again. Because
 * every lookup is required, bind needs the layout already inflated, and a missing id fails with
 * the description string passed alongside it.
 */
package com.bradavan.lock.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradavan.lock.R;

/**
 * Generic over T, so a subclass of LockActivity can reuse this binder; every assignment goes to
 * the package-visible fields of target.
 */
public class LockActivity$$ViewBinder<T extends LockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the views are searched in, and the quoted text in each call only describes the
   * binding in the error raised when an id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reassigned for every id, so each listener must be attached right
    // after its own lookup and before the next lookup overwrites view.
    view = finder.findRequiredView(source, R.id.mTvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.mTvBack, "field 'mTvBack'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the main thread
    // re-enables it, so a burst of taps across these views reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mCbleave, "field 'mCbleave'");
    target.mCbleave = finder.castView(view, R.id.mCbleave, "field 'mCbleave'");
    view = finder.findRequiredView(source, R.id.mIvDevice, "field 'mIvDevice'");
    target.mIvDevice = finder.castView(view, R.id.mIvDevice, "field 'mIvDevice'");
    view = finder.findRequiredView(source, R.id.mTvPsw, "field 'mTvPsw' and method 'onViewClicked'");
    target.mTvPsw = finder.castView(view, R.id.mTvPsw, "field 'mTvPsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvOpenHistroy, "field 'mTvOpenHistroy' and method 'onViewClicked'");
    target.mTvOpenHistroy = finder.castView(view, R.id.mTvOpenHistroy, "field 'mTvOpenHistroy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mTvAlarmHistroy, "field 'mTvAlarmHistroy' and method 'onViewClicked'");
    target.mTvAlarmHistroy = finder.castView(view, R.id.mTvAlarmHistroy, "field 'mTvAlarmHistroy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mVoiceView, "field 'mVoiceView'");
    target.mVoiceView = finder.castView(view, R.id.mVoiceView, "field 'mVoiceView'");
    view = finder.findRequiredView(source, R.id.mTvRight, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = finder.castView(view, R.id.mTvRight, "field 'mTvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgBaterry, "field 'imgBaterry'");
    target.imgBaterry = finder.castView(view, R.id.imgBaterry, "field 'imgBaterry'");
    view = finder.findRequiredView(source, R.id.mTvBaterry, "field 'mTvBaterry'");
    target.mTvBaterry = finder.castView(view, R.id.mTvBaterry, "field 'mTvBaterry'");
    view = finder.findRequiredView(source, R.id.imgGes, "field 'imgGes'");
    target.imgGes = finder.castView(view, R.id.imgGes, "field 'imgGes'");
    // imgSoundAdd and imgSoundDelete are bound only for clicks; LockActivity has no field for
    // them, so nothing is cast or stored.
    view = finder.findRequiredView(source, R.id.imgSoundAdd, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgSoundDelete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls exactly the twelve fields assigned in bind; the click listeners stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mCbleave = null;
    target.mIvDevice = null;
    target.mTvPsw = null;
    target.mTvOpenHistroy = null;
    target.mTvAlarmHistroy = null;
    target.mVoiceView = null;
    target.mTvRight = null;
    target.imgBaterry = null;
    target.mTvBaterry = null;
    target.imgGes = null;
  }
}
