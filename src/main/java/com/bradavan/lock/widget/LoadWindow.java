/*
 * initPopupView must run before loadGif, because loadGif reads the context and image view that it
 * sets. After that the popup closes itself: when the single play of the GIF finishes, or at once
 * if the asset cannot be read.
 */
package com.bradavan.lock.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Full-screen splash shown when the app comes back from the background. It plays assets/load.gif
 * once and dismisses itself when the GIF ends, since no caller dismisses it.
 */
public class LoadWindow extends PopupWindow {
    private Context mContext;
    private GifImageView mImgGif;

    public LoadWindow() {
        super();
    }

    public void initPopupView(Context context) {
        mContext = context;
        mImgGif = new GifImageView(context);
        mImgGif.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(mImgGif);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
    }

    public void loadGif() {
        try {
            GifDrawable gifDrawable = new GifDrawable(mContext.getAssets(), "load.gif");
            // One loop only, so onAnimationCompleted fires after the first play and runs the
            // dismiss below.
            gifDrawable.setLoopCount(1);
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    dismiss();
                }
            });
            mImgGif.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
            // Without this, a missing or unreadable asset would leave a blank white full-screen
            // popup with nothing to close it.
            dismiss();
        }
    }
}
