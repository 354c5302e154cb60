/*
 * Wires a LoadActivity to its layout. bind finds the logo image, the animated image and the skip
 * text by id through the finder, casts each into its field, and sends clicks on the skip text to
 * onClick through a debouncing listener. unbind nulls those same fields.
 */
package com.bradavan.lock.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bradavan.lock.R;

public class LoadActivity$$ViewBinder<T extends com.bradavan.lock.activity.LoadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgLoad, "field 'imgLoad'");
    target.imgLoad = finder.castView(view, R.id.imgLoad, "field 'imgLoad'");
    view = finder.findRequiredView(source, R.id.imgGif, "field 'imgGif'");
    target.imgGif = finder.castView(view, R.id.imgGif, "field 'imgGif'");
    view = finder.findRequiredView(source, R.id.mTvJump, "field 'mTvJump' and method 'onClick'");
    target.mTvJump = finder.castView(view, R.id.mTvJump, "field 'mTvJump'");
    // Only the skip view gets a listener, and it passes the clicked view on so onClick can switch
    // on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.imgLoad = null;
    target.imgGif = null;
    target.mTvJump = null;
  }
}
