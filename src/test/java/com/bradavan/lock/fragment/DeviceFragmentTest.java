/*
 * Tests the home screen's device tab against a simulated gateway and lock: the list, online and
 * offline icons, opening a lock, renaming, deleting, and rebuilding the tab's view. withGateway
 * and withLock log in and switch to messages and back, which makes the tab fetch again. withLock
 * also waits until the SDK executor and the OkHttp dispatcher are idle. rows lays out the
 * RecyclerView at a fixed size so that its children exist. row, name and state read those
 * children, and a row's state is the drawable resource its status icon was made from.
 */
package com.bradavan.lock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradavan.lock.AppTest;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.server.SimGateway;
import com.bradavan.dtcloud.server.SimLock;
import com.bradavan.lock.R;
import com.bradavan.lock.activity.LockActivity;
import com.bradavan.lock.adapter.DeviceAdapter;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DeviceFragmentTest extends AppTest {
    /**
     * Both fields are set by withGateway, which every test runs, directly or through withLock.
     */
    private Activity home;
    private SimGateway gw;

    /** Logged in with a gateway that the device tab, shown again, has fetched. */
    private void withGateway() {
        account(PHONE, PASSWORD);
        home = home(PHONE, PASSWORD);
        gw = gateway();
        click(home, R.id.mTvMessage);
        click(home, R.id.mTvDevice);
        waitFor("the gateway known", () -> DBManager.getInstance().queryGateWay().size() == 1);
    }

    /** Logged in with a gateway and its first lock; the device tab shown again so that it fetches them. */
    private SimLock withLock() {
        // the tab learns of the gateway first, so the add's push is always told before a later tap
        withGateway();
        SimLock lock = lock(gw);
        waitFor("the add told", () -> "添加成功".equals(toast()));
        click(home, R.id.mTvMessage);
        click(home, R.id.mTvDevice);
        waitFor("the lock row", () -> rows() == 1 && name(0).startsWith("门锁"));
        // the tab's gateway and lock fetches, asked before a test powers the gateway off, would mark them online again
        ThreadPoolExecutor sdk = (ThreadPoolExecutor) field(DtCloudManager.class, null, "IO");
        // Reads the singleton held in RetrofitManager.retrofitManager, then that instance's
        // retrofit field.
        Retrofit app = (Retrofit) field(RetrofitManager.class, field(RetrofitManager.class, null, "retrofitManager"), "retrofit");
        // Idle means no SDK task is running and no OkHttp call is in flight on the app's client.
        waitFor("the tab's fetches answered", () -> sdk.getActiveCount() == 0
                && ((OkHttpClient) app.callFactory()).dispatcher().runningCallsCount() == 0);
        return lock;
    }

    private static Object field(Class<?> c, Object owner, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as a renamed field, fails the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    private RecyclerView list() {
        return home.findViewById(R.id.mRvDevice);
    }

    private int rows() {
        RecyclerView rv = list();
        // A fixed 480 x 800 measure and layout makes the RecyclerView bind children for the rows
        // that fit. getChildCount counts only those bound views, and a list that is not visible
        // counts as zero rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.getVisibility() == View.VISIBLE ? rv.getChildCount() : 0;
    }

    private View row(int i, int id) {
        // Lays the list out again so that child i reflects the adapter's latest data.
        rows();
        return list().getChildAt(i).findViewById(id);
    }

    private String name(int i) {
        return ((TextView) row(i, R.id.mTvDeviceName)).getText().toString();
    }

    private int state(int i) {
        // Robolectric's drawable shadow keeps the resource id the drawable was created from, which
        // is compared with the lockon and lockoff mipmaps.
        return shadowOf(row(i, R.id.mIvDeviceStatus).getBackground()).getCreatedFromResId();
    }

    private void tap(int i, int id) {
        assertTrue(row(i, id).performClick());
        pass(0);
    }

    private void rename(String name) {
        tap(0, R.id.imgEdit);
        // The dialog opened by the edit tap, holding the name field and the OK button.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.mEtName)).setText(name);
        d.findViewById(R.id.mTvOk).performClick();
        pass(0);
    }

    @Test
    public void theLockShowsOnlineAndATapOpensItsScreen() {
        SimLock lock = withLock();
        assertEquals(R.mipmap.lockon, state(0));
        tap(0, R.id.mIvDeviceStatus);
        Activity screen = next(home);
        assertTrue(screen instanceof LockActivity);
        // The lock screen shows the lock's address without its first four characters.
        assertTrue(screen(screen).contains(lock.getAddr().substring(4)));
    }

    @Test
    public void renameTakesOneToSixteenCharactersWhileTheGatewayIsOnline() throws Exception {
        SimLock lock = withLock();
        rename("");
        assertEquals("设备名称不能为空", toast());
        rename("前门123456789012345");
        assertEquals("设备名称不能超过16个字符", toast());
        String cut = "前门12345678901234";
        rename(cut);
        waitFor("the new name", () -> name(0).equals(cut));
        Map<String, String> p = new HashMap<>();
        p.put("uid", SPUtils.getInstance().getString("user_id"));
        p.put("token", SPUtils.getInstance().getString("token"));
        p.put("type", "1");
        // Asks the cloud's device list directly, to show that the new name was stored there and
        // not only on screen.
        assertTrue(DtCloudManager.request("mouyigong/device_list/get_list", p).toString().contains(cut));
        gw.setPowered(false);
        waitFor("the gateway offline", () -> state(0) == R.mipmap.lockoff);
        // With the gateway offline, the rename is refused with a toast and the row keeps its name.
        rename("后门");
        assertEquals("网关不在线", toast());
        assertEquals(cut, name(0));
    }

    @Test
    public void deleteGoesThroughTheGatewayAndRefreshesTheList() {
        SimLock lock = withLock();
        tap(0, R.id.mLineaDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvOk).performClick();
        waitFor("deleted", () -> "删除成功".equals(toast()));
        waitFor("the empty list", () -> rows() == 0);
        // The simulated lock no longer counts as added, so the delete went through the gateway.
        assertTrue(!lock.isAdded());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mReAdd).getVisibility());
    }

    @Test
    public void gatewayAndLockStatesUpdateTheRows() {
        SimLock lock = withLock();
        gw.setPowered(false);
        waitFor("offline", () -> state(0) == R.mipmap.lockoff);
        tap(0, R.id.mLineaDelete);
        assertEquals("网关不在线", toast());
        gw.setPowered(true);
        waitFor("online again", () -> state(0) == R.mipmap.lockon);
        // A battery of 0 makes the lock show offline even though the gateway is powered.
        lock.setBattery(0);
        waitFor("the lock offline", () -> state(0) == R.mipmap.lockoff);
    }

    @Test
    public void aHeaderViewLeavesEachRowItsOwnDevice() {
        withLock();
        ((DeviceAdapter) list().getAdapter()).setHeaderView(new View(home));
        gw.setPowered(false);
        waitFor("offline", () -> rows() == 2 && state(1) == R.mipmap.lockoff);
        tap(1, R.id.mLineaDelete);
        assertEquals("网关不在线", toast());
    }

    /** The pager's own moves: the tab's view destroyed (detach) and built again (attach). */
    @Test
    public void aLockAddedWhileTheTabsViewIsGoneShowsOnceItIsBack() {
        withGateway();
        waitFor("the empty list", () -> home.findViewById(R.id.mReAdd).getVisibility() == View.VISIBLE);
        // Destroys the tab's view now; the returned Runnable builds it again.
        Runnable viewBack = dropTabView(home, DeviceFragment.class);
        lock(gw);
        waitFor("the add told", () -> "添加成功".equals(toast()));
        // The added lock reaches the database while the tab has no view to show it.
        waitFor("the lock stored", () -> DBManager.getInstance().queryDevice().size() == 1);
        viewBack.run();
        click(home, R.id.mTvMessage);
        click(home, R.id.mTvDevice);
        waitFor("the lock row", () -> rows() == 1 && name(0).startsWith("门锁"));
    }
}
