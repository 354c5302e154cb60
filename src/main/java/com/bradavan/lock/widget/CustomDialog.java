package com.bradavan.lock.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog built from a layout. The content view is set in the constructor, so findViewById works
 * before show(). Width and height are given in dp; 0 keeps the theme's size.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Builder builder) {
        super(builder.context, builder.style);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        if (window != null) {
            float density = builder.context.getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams lp = window.getAttributes();
            if (builder.widthdp > 0) {
                lp.width = (int) (builder.widthdp * density + 0.5f);
            }
            if (builder.heightdp > 0) {
                lp.height = (int) (builder.heightdp * density + 0.5f);
            }
            window.setAttributes(lp);
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int style;
        private boolean cancelTouchout = true;
        private int widthdp;
        private int heightdp;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Inflates the layout at once, so getView and addViewOnclick can be used before build.
         */
        public Builder view(@LayoutRes int resView) {
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            cancelTouchout = val;
            return this;
        }

        public Builder widthdp(int val) {
            widthdp = val;
            return this;
        }

        public Builder heightdp(int val) {
            heightdp = val;
            return this;
        }

        /**
         * The theme is only applied in build, so it may be given last.
         */
        public Builder style(@StyleRes int resStyle) {
            style = resStyle;
            return this;
        }

        public Builder addViewOnclick(@IdRes int viewRes, View.OnClickListener listener) {
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        public View getView(@IdRes int viewRes) {
            return view.findViewById(viewRes);
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
