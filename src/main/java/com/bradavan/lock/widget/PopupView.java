/*
 * setPopupView inflates the layout and sizes the popup to full width and content height. It then
 * walks the views and wires a click listener onto each descendant that has an id. Clicks and
 * dismissal go to whichever ClickCallback is set when the event happens, so setIDClickCallBack may
 * be called before or after setPopupView. Callers that dim the screen with reBg below 1 rely on
 * the dismiss listener to set it back to 1.
 */
package com.bradavan.lock.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup built from a layout. A click on any view of the layout that has an id is reported to
 * ClickCallback.ClickID with that id; closing the popup restores the window brightness and calls
 * disMiss.
 */
public class PopupView extends PopupWindow {
    private Context mContext;
    private ClickCallback mCallback;

    public interface ClickCallback {
        void disMiss();

        void ClickID(int resId);
    }

    public void setPopupView(Context context, @LayoutRes int layoutId) {
        mContext = context;
        // With a null parent the root's layout_* attributes are not applied; the popup's own width
        // and height set below size it instead.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Being focusable and outside-touchable with a non-null background lets a tap outside or
        // the back key dismiss the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only descendants of the root are visited, so a root that is a single plain View gets no
        // click listener at all.
        if (view instanceof ViewGroup) {
            setClicks((ViewGroup) view);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                reBg(1f);
                if (mCallback != null) {
                    mCallback.disMiss();
                }
            }
        });
    }

    private void setClicks(ViewGroup group) {
        // Depth-first walk over every descendant. A ViewGroup with an id gets its own listener and
        // its children are still visited, so nested views with ids each report their own id.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() != View.NO_ID) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null) {
                            mCallback.ClickID(v.getId());
                        }
                    }
                });
            }
            if (child instanceof ViewGroup) {
                setClicks((ViewGroup) child);
            }
        }
    }

    public void setIDClickCallBack(ClickCallback callback) {
        mCallback = callback;
    }

    /**
     * Sets the alpha of the activity window behind the popup: below 1 dims it, 1 restores it.
     */
    public void reBg(float alpha) {
        // Any other kind of context has no window to change, so the call does nothing.
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }
}
