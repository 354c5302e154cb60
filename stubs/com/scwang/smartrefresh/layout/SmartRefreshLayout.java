// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout 1.0.x (not served by any registry): header, content, footer in a column.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content child. A drag down while the content is at its top refreshes, a drag up while it
 * is at its end loads more; both need the drag to pass a threshold and are ignored while either runs.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    /** 1 while dragging down, -1 while dragging up, 0 otherwise. */
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    /** The wrapped child: the one that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /**
     * Unlike the library, whose setter accepts any RefreshHeader and returns the layout for
     * chaining, this one takes only a ClassicsHeader and returns nothing.
     */
    public void setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    /** Starts a refresh as if the user had pulled, unless a refresh or load is already running. */
    @Override
    public void autoRefresh() {
        // The library animates the header open and calls onRefresh after a short delay; here the
        // listener runs at once, inside this call.
        if (!refreshing && !loading) {
            startRefresh();
        }
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    @Override
    public void finishLoadmore() {
        loading = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private void startRefresh() {
        refreshing = true;
        // With no header set, nothing shows during a refresh here, whereas the library supplies a
        // default header.
        if (header != null) {
            header.onRefreshing();
            header.setVisibility(VISIBLE);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        loading = true;
        if (footer != null) {
            footer.onLoading();
            footer.setVisibility(VISIBLE);
        }
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    /** Records the start of a touch and decides on a move whether it is a pull; true once it is. */
    private boolean detectPull(MotionEvent ev) {
        View content = content();
        if (refreshing || loading || content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                pull = 1;
            } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                pull = -1;
            }
        }
        return pull != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detectPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!detectPull(ev)) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && !refreshing && !loading;
        }
        boolean release = Math.abs(ev.getY() - downY) > threshold;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content never follows the finger and nothing animates: the header or footer
                // only appears as a line of text, where the library drags the content along.
                if (pull > 0 && header != null) {
                    header.onPull(release);
                    header.setVisibility(VISIBLE);
                } else if (pull < 0 && footer != null) {
                    footer.onPull(release);
                    footer.setVisibility(VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = pull;
                pull = 0;
                if (release && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (direction > 0) {
                        startRefresh();
                    } else {
                        startLoadmore();
                    }
                } else {
                    finishRefresh();
                    finishLoadmore();
                }
                break;
        }
        return true;
    }
}
