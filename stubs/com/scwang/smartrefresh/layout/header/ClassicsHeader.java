// Stand-in for SmartRefreshLayout 1.0.x ClassicsHeader (not served by any registry): a line of state text.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }

    /** release: pulled far enough that letting go refreshes. */
    public void onPull(boolean release) {
        setText(release ? "释放立即刷新" : "下拉刷新");
    }

    public void onRefreshing() {
        setText("正在刷新...");
    }
}
