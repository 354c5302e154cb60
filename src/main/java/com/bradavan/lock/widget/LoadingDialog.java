/*
 * The constructor builds the whole layout in code: a dark rounded vertical panel with a spinner
 * above one text line. show(String) only sets that text before showing, and the no-argument show
 * goes through it with a string resource.
 */
package com.bradavan.lock.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradavan.lock.R;

/**
 * Small dialog with a spinner and a line of text. show() uses the default text.
 */
public class LoadingDialog extends Dialog {
    private final TextView mTvMsg;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted here; at a density of 2 the 16 dp padding becomes 32
        // px and the text gets 16 px above it.
        int pad = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC (204 of 255) makes the panel about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        layout.addView(new ProgressBar(context));
        mTvMsg = new TextView(context);
        mTvMsg.setTextColor(Color.WHITE);
        mTvMsg.setPadding(0, pad / 2, 0, 0);
        layout.addView(mTvMsg);

        setContentView(layout);
        // A tap outside the panel does not close the dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background and zero dim leave only the rounded panel visible,
            // with no default dialog frame and no darkening of the screen behind it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }

    @Override
    public void show() {
        show(getContext().getString(R.string.ui_loading));
    }

    public void show(String msg) {
        mTvMsg.setText(msg);
        super.show();
    }

    public boolean isShow() {
        return isShowing();
    }
}
