/*
 * Tests the message tab: events from a simulated lock listed newest first and paged, a start-date
 * filter, deleting checked messages, and loading after the tab's view is rebuilt. messages logs
 * in, opens the tab and waits for its first refresh. pull drags the SmartRefreshLayout down to
 * refresh. rows lays the list out very tall so that every row is bound, then reads each row's
 * content text.
 */
package com.bradavan.lock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bradavan.lock.AppTest;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.lock.R;
import com.bradavan.dtcloud.server.SimLock;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MessageFragmentTest extends AppTest {
    private static final String OTHER = "13800000002";
    private Activity home;

    /** Taps a view of the message page (other pages reuse some ids). */
    private void tap(int id) {
        // The list's grandparent is the message page, and findViewById on it searches only inside
        // that page.
        assertTrue(((View) list().getParent().getParent()).findViewById(id).performClick());
        pass(0);
    }

    private RecyclerView list() {
        return home.findViewById(R.id.mRvMessage);
    }

    /** The message rows' texts, all of them (the list laid out tall enough to show every row). */
    private List<String> rows() {
        RecyclerView rv = list();
        // At 20000 px every row fits, so the child count equals the number of messages loaded.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(R.id.mTvContent)).getText().toString());
        }
        return texts;
    }

    private void messages(String phone) {
        home = home(phone, PASSWORD);
        click(home, R.id.mTvMessage);
        SmartRefreshLayout r = home.findViewById(R.id.mRefreshLayout);
        waitFor("the first load", () -> !r.isRefreshing());
    }

    private SmartRefreshLayout pull() {
        SmartRefreshLayout r = home.findViewById(R.id.mRefreshLayout);
        // A drag from y 20 down to y 300 is a pull to refresh.
        drag(r, 20, 300);
        assertTrue(r.isRefreshing());
        return r;
    }

    @Test
    public void realEventsListNewestFirstAndLoadMorePages() {
        account(PHONE, PASSWORD);
        account(OTHER, PASSWORD);
        home(PHONE, PASSWORD);
        SimLock lock = lock(gateway());
        UserDevicesResult gws = result(DeviceManager::getBindDevices);
        // Shares the first bound gateway with OTHER, so OTHER's list shows the lock's events and
        // the share itself.
        result(cb -> DeviceManager.shareDevice(gws.getData().get(0).getId(), OTHER, cb));
        // 10 openings, 1 tamper alarm and 1 share message make 12 rows. The first page shows 10:
        // the alarm (newest) at 0 and an opening at 9. Loading more adds the last opening and the
        // share, the oldest.
        for (int i = 0; i < 10; i++) {
            lock.enterCode("123456");
        }
        lock.tamper();
        messages(OTHER);
        SmartRefreshLayout layout = home.findViewById(R.id.mRefreshLayout);
        waitFor("the first page", () -> rows().size() == 10);
        assertTrue(rows().get(0), rows().get(0).endsWith("发生防撬报警，请迅速查看"));
        assertTrue(rows().get(9), rows().get(9).endsWith("已开门"));
        list().scrollToPosition(9);
        pass(100);
        // After scrolling to the last row, a drag upward from y 300 to y 20 asks for the next
        // page.
        drag(layout, 300, 20);
        assertTrue("loading more", layout.isLoading());
        waitFor("the second page", () -> rows().size() == 12);
        assertTrue(rows().get(11), rows().get(11).startsWith("用户" + PHONE + "把网关"));
    }

    /** Taps a date box, drags the picker's year wheel up (later years) and taps 确定. */
    private void pickYearLater(int box) {
        click(home, box);
        pass(100);
        List<View> found = new ArrayList<>();
        // Pickers are inserted at the front and 确定 buttons appended, so get(0) is the last visible
        // picker met in tree order and the last item is the last 确定 button found.
        find(home.getWindow().getDecorView(), found);
        NumberPicker year = (NumberPicker) found.get(0);
        int before = year.getValue();
        // Dragging from 80% to 20% of the picker's height scrolls the wheel up, which raises the
        // value.
        drag(year, year.getHeight() * 0.8f, year.getHeight() * 0.2f);
        assertTrue(year.getValue() > before);
        ((View) found.get(found.size() - 1)).performClick();
        pass(0);
    }

    private static void find(View v, List<View> found) {
        // The picker check comes before the ViewGroup branch, so a matched picker's own children
        // are not searched.
        if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
            found.add(0, v);
        } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    @Test
    public void aStartDateFiltersTheListUntilTheTabIsShownAgain() {
        account(PHONE, PASSWORD);
        messages(PHONE);
        lock(gateway()).tamper();
        pull();
        waitFor("the alarm", () -> rows().size() == 1);
        pickYearLater(R.id.mRlMessage);
        String start = ((TextView) home.findViewById(R.id.mTvStartDay)).getText().toString();
        // The start box shows the picked date as yyyy-MM-dd.
        assertTrue(start, start.matches("\\d{4}-\\d{2}-\\d{2}"));
        waitFor("nothing after " + start, () -> rows().isEmpty());
        click(home, R.id.mTvDevice);
        click(home, R.id.mTvMessage);
        // Showing the tab again resets the box to its placeholder and reloads the list without the
        // filter.
        assertEquals("开始时间", ((TextView) home.findViewById(R.id.mTvStartDay)).getText().toString());
        waitFor("the alarm again", () -> rows().size() == 1);
    }

    @Test
    public void checkedMessagesAreDeleted() {
        account(PHONE, PASSWORD);
        messages(PHONE);
        SimLock lock = lock(gateway());
        lock.enterCode("123456");
        lock.tamper();
        pull();
        waitFor("two messages", () -> rows().size() == 2);
        tap(R.id.mTvRight);
        tap(R.id.mTvDelete);
        // Deleting with nothing checked removes nothing.
        assertEquals(2, rows().size());
        tap(R.id.mTvRight);
        // Row 0 is the newest message, the tamper alarm; it is the one checked and deleted.
        list().getChildAt(0).findViewById(R.id.mImgCheck).performClick();
        tap(R.id.mTvDelete);
        waitFor("deleted", () -> "删除成功".equals(toast()));
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).endsWith("已开门"));
        // The remaining opening row shows no caution icon.
        assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.imgCaution).getVisibility());
        SmartRefreshLayout r = pull();
        waitFor("the list again", () -> !r.isRefreshing());
        // The list stays at one row after a refresh, so the delete reached the server.
        assertEquals(1, rows().size());
    }

    /** The pager shows the tab while its view is destroyed (detached), then builds the view again. */
    @Test
    public void theTabShownWithoutItsViewLoadsOnceTheViewIsBack() {
        account(PHONE, PASSWORD);
        home = home(PHONE, PASSWORD);
        SmartRefreshLayout r = home.findViewById(R.id.mRefreshLayout);
        waitFor("the first load", () -> !r.isRefreshing());
        Runnable viewBack = dropTabView(home, MessageFragment.class);
        click(home, R.id.mTvMessage);
        // The tab was shown while its view was gone; once the view is back, a refresh must still
        // load the new alarm.
        viewBack.run();
        lock(gateway()).tamper();
        pull();
        waitFor("the alarm", () -> rows().size() == 1);
    }
}
