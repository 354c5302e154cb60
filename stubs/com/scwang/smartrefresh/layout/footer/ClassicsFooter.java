// Stand-in for SmartRefreshLayout 1.0.x ClassicsFooter (not served by any registry): a line of state text.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }

    /** release: pulled far enough that letting go loads more. */
    public void onPull(boolean release) {
        setText(release ? "释放立即加载" : "上拉加载更多");
    }

    public void onLoading() {
        setText("正在加载...");
    }
}
