/*
 * Runs the lock screens end to end against a simulated gateway and lock: opening by swipe with
 * resends and failure, temporary passwords, open and alarm history, lock users, and authorising
 * passwords, fingerprints and cards at the lock. Every device payload the app receives is
 * collected in replies by a callback registered before each test and removed after it. saw() finds
 * a reply by its code byte, and frame() and the waitFor conditions use it to wait for the lock's
 * answer. Every test begins with setUpLock, which fills g and l, and reaches LockActivity through
 * Home's device list. Lists are read by binding adapter rows into fresh view holders.
 */
package com.bradavan.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.server.CloudState;
import com.bradavan.dtcloud.server.SimGateway;
import com.bradavan.dtcloud.server.SimLock;
import com.bradavan.lock.AppTest;
import com.bradavan.lock.R;
import com.bradavan.lock.adapter.AlertHistoryAdapter;
import com.bradavan.lock.adapter.OpenHistoryAdapter;
import com.bradavan.lock.app.DeviceHelper;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.utils.DateUtil;
import com.bradavan.lock.widget.VoiceView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LockJobsTest extends AppTest {
    /**
     * One day in milliseconds; setClock uses multiples of it to date lock records in the past,
     * e.g. 3 * DAY for the older history row.
     */
    private static final long DAY = 86400000L;
    /**
     * CopyOnWriteArrayList lets saw() iterate while the recorder keeps adding, without a
     * ConcurrentModificationException.
     */
    private final List<byte[]> replies = new CopyOnWriteArrayList<>();
    /**
     * Only the payload is kept; the mac and message type are dropped.
     */
    private final DTIDeviceMessageCallback recorder = (mac, type, b) -> replies.add(b);
    private SimGateway g;
    private SimLock l;

    @Before
    public void listen() {
        DeviceManager.registerDeviceMessageCallback(recorder);
    }

    @After
    public void stopListening() {
        // Unregistering keeps this test's recorder from collecting replies during later tests.
        DeviceManager.unregisterDeviceMessageCallback(recorder);
    }

    @Test
    public void lockScreenShowsBatterySetsClockOpensBySwipeAndRetries() throws Exception {
        setUpLock();
        setClock(400 * DAY);
        // Clearing after setClock means the 0x94 awaited below can only come from a clock set made
        // once the lock screen opens.
        replies.clear();
        LockActivity a = lockScreen();
        // The title row must show the lock's address with its first four characters dropped.
        assertTrue(screen(a), screen(a).startsWith("返回\n门锁" + l.getAddr().substring(4) + "\n"));
        assertTrue(screen(a).contains("80%"));
        assertEquals(R.mipmap.icon_battery_1, image(a, R.id.imgBaterry));
        waitFor("the clock set", () -> saw(0x94));

        // A one-element array lets the anonymous listener hand the last reported percent back to
        // the test.
        int[] volume = {-1};
        ((VoiceView) a.findViewById(R.id.mVoiceView)).setProgressChange(new VoiceView.ProgressChange() {
            public void onProgressChanging(int percent) {
            }

            public void onProgressUpdateFinish(int percent) {
                volume[0] = percent;
            }
        });
        click(a, R.id.imgSoundAdd);
        click(a, R.id.imgSoundAdd);
        click(a, R.id.imgSoundDelete);
        // Setting 50 and adding gives 51, so each click moves one point. Add, add, delete ending
        // at 1 means the bar started at 0.
        assertEquals(1, volume[0]);
        ((VoiceView) a.findViewById(R.id.mVoiceView)).setPercent(50);
        click(a, R.id.imgSoundAdd);
        assertEquals(51, volume[0]);

        // the lock can't answer the first open; it answers the resend 6 s later
        l.setBattery(0);
        swipeDown(a);
        assertTrue(a.mLoadingDialog.isShow());
        // A real sleep gives the first open time to reach the silent lock without moving the app's
        // clock toward the resend.
        Thread.sleep(500);
        assertTrue(l.isLocked());
        l.setBattery(80);
        pass(6000);
        waitFor("the open image", () -> image(a, R.id.mIvDevice) == R.mipmap.on);
        assertFalse(l.isLocked());
        assertFalse(a.mLoadingDialog.isShow());
        // The lock relocks with no command from the app, and the screen must return to the off
        // image by itself.
        waitFor("the lock relocked on its own", () -> image(a, R.id.mIvDevice) == R.mipmap.off);
        // a tap with no move after the swipe opens nothing
        View image = a.findViewById(R.id.mIvDevice);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(a.mLoadingDialog.isShow());

        click(a, R.id.mTvOpenHistroy);
        Activity history = next(a);
        waitFor("the open in the history", () -> count(history, R.id.mRvOpenHistroy) == 1);
        String open = row(history, R.id.mRvOpenHistroy, 0);
        // A remote open appears as a single history row headed by its source and type, then
        // today's date.
        assertTrue(open, open.startsWith("远程 远程开门 " + DateUtil.formatDate(new Date())));

        l.setBattery(0);
        swipeDown(a);
        // With the lock silent, the dialog is still up and no failure shown at 12 s. The failure
        // toast comes only by 18 s, so the app gives up between those times.
        pass(12000);
        assertTrue(a.mLoadingDialog.isShow());
        assertFalse(toast().equals("开锁失败"));
        pass(6000);
        assertEquals("开锁失败", toast());
        assertFalse(a.mLoadingDialog.isShow());

        g.setPowered(false);
        // The gateway is taken offline; once DeviceManager reports it, a swipe is refused at once
        // with a toast and no loading dialog.
        waitFor("the gateway offline", () -> !DeviceManager.getDevicesState(g.getMac()).isOnline());
        swipeDown(a);
        assertEquals("网关不在线", toast());
        assertFalse(a.mLoadingDialog.isShow());
    }

    @Test
    public void temporaryPasswordIsMadeAtTheLockAndShownWithItsTime() throws Exception {
        setUpLock();
        SimLock second = g.getLocks().get(1);
        // A second lock is added through the gateway. It is opened below as noAdmin, where the
        // refusal toast is expected.
        DeviceHelper.sendMessage(g.getMac(), "1002", second.getAddr(), null);
        waitFor("the second lock added", second::isAdded);
        LockActivity lock = lockScreen();
        click(lock, R.id.mTvPsw);
        TemporaryPswActivity a = (TemporaryPswActivity) next(lock);
        assertTrue(screen(a).startsWith("返回\n临时密码\n"));
        // waitPassing moves time on between looks, so delayed steps on the way to the success
        // toast can run.
        waitPassing("the password", () -> toast().equals("注册成功"));
        String pwd = text(a, R.id.mTvPsw);
        assertTrue(pwd, pwd.matches("[0-9]{6}"));
        // getHexPsw is private, so it is called by reflection. Fifty joined results must contain a
        // 9, showing the generator reaches that digit.
        Method make = TemporaryPswActivity.class.getDeclaredMethod("getHexPsw");
        make.setAccessible(true);
        String made = "";
        for (int i = 0; i < 50; i++) {
            made += make.invoke(a);
        }
        assertTrue(made, made.contains("9"));
        // The countdown must read 10:00 or 09:50–09:59: it starts at ten minutes and at most ten
        // seconds have gone by.
        waitFor("the time left", () -> text(a, R.id.mTvRemainTimeText).matches("(10:00|09:5\\d)"));
        assertFalse(a.mLoadingDialog.isShow());
        // The shown password must open the lock itself, not only appear on screen.
        l.enterCode(pwd);
        assertFalse(l.isLocked());

        // back again: the password still valid is fetched and shown, none made
        a.finish();
        replies.clear();
        click(lock, R.id.mTvPsw);
        TemporaryPswActivity again = (TemporaryPswActivity) next(lock);
        waitFor("the same password", () -> text(again, R.id.mTvPsw).equals(pwd));
        pass(6000);
        // No 0x99 reply after 6 s means no new password was stored at the lock; frame() awaits the
        // same code when it sends the code-storing frame below.
        assertFalse(saw(0x99));

        // Opened straight from an intent carrying the second lock's address, skipping the lock
        // screen.
        TemporaryPswActivity noAdmin = (TemporaryPswActivity) open(lockIntent(TemporaryPswActivity.class, second));
        waitPassing("the refusal", () -> toast().equals("请先注册管理员"));
        pass(6000);
        assertEquals("生成失败", toast());
        assertFalse(noAdmin.mLoadingDialog.isShow());

        g.setPowered(false);
        waitFor("the gateway offline", () -> !DeviceManager.getDevicesState(g.getMac()).isOnline());
        replies.clear();
        TemporaryPswActivity offline = (TemporaryPswActivity) open(lockIntent(TemporaryPswActivity.class, l));
        assertEquals("网关不在线", toast());
        // Offline, the toast comes at once, the dialog is gone within 9 s and the password stays
        // "--". Starting with no lock extra also shows "--".
        pass(9000);
        assertFalse(offline.mLoadingDialog.isShow());
        assertEquals("--", text(offline, R.id.mTvPsw));
        assertEquals("--", text(start(TemporaryPswActivity.class), R.id.mTvPsw));
    }

    @Test
    public void openHistoryPagesNewestFirstFiltersByDayAndDeletes() {
        setUpLock();
        // frame() sends this frame and waits for the lock's 0x99 answer. The 654321 entry made
        // after it is what checkHistory expects as the older row with the bottom prefix.
        frame("170019020000654321FFFFFF", 0x99);
        // One 654321 entry three days back, then ten 123456 entries now: eleven records, ten of
        // today on page one and the old one on page two.
        setClock(3 * DAY);
        l.enterCode("654321");
        setClock(0);
        for (int i = 0; i < 10; i++) {
            l.enterCode("123456");
        }
        LockActivity lock = lockScreen();
        click(lock, R.id.mTvOpenHistroy);
        Activity a = next(lock);
        checkHistory(a, R.id.mRvOpenHistroy, "管理员 密码开门 ", "本地 密码开门 ");
        // Without a lock in the intent the history list stays empty.
        assertEquals(0, count(start(OpenHistoryActivity.class), R.id.mRvOpenHistroy));
    }

    @Test
    public void alarmHistoryShowsTheLocksAlarmsPagedFilteredAndDeletes() {
        setUpLock();
        setClock(3 * DAY);
        // A tamper three days back and, now, 27 wrong codes and low battery. The checks expect
        // eleven alarms: low battery newest, tamper oldest, and nine trial-and-error alarms
        // between.
        l.tamper();
        setClock(0);
        for (int i = 0; i < 27; i++) {
            l.enterCode("999999");
        }
        l.setBattery(15);
        LockActivity lock = lockScreen();
        click(lock, R.id.mTvAlarmHistroy);
        Activity a = next(lock);
        click(lock, R.id.mTvAlarmHistroy);
        // A second history screen is opened now, so its list goes stale once checkHistory deletes
        // a row through the first.
        Activity stale = next(lock);
        waitFor("the alarms", () -> count(a, R.id.mRvAlarmHistroy) == 10 && count(stale, R.id.mRvAlarmHistroy) == 10);
        assertTrue(row(a, R.id.mRvAlarmHistroy, 0).startsWith("低电量报警 " + DateUtil.formatDate(new Date())));
        checkHistory(a, R.id.mRvAlarmHistroy, "试错报警 ", "防撬报警 ");

        // the other screen still lists the alarm deleted above: the cloud refuses, the row stays
        tapRow(stale, R.id.mRvAlarmHistroy, 0, R.id.mTvDelete);
        waitFor("the refusal", () -> toast().equals("记录不存在"));
        assertEquals(10, count(stale, R.id.mRvAlarmHistroy));
        assertEquals(0, count(start(AlarmHistoryActivity.class), R.id.mRvAlarmHistroy));
    }

    @Test
    public void lockUsersAreListedRenamedAndDeletedByTheAdministratorOnly() {
        // A second account made up front; it gets the gateway shared to it at the end of the test.
        account("13800000002", PASSWORD);
        setUpLock();
        frame("170019020000654321FFFFFF", 0x99);
        LockActivity lock = lockScreen();
        click(lock, R.id.mTvRight);
        Activity setting = next(lock);
        click(setting, R.id.mLieaSettingPsw);
        Activity a = next(setting);
        waitFor("the users", () -> count(a, R.id.mRecyleList) == 2);
        // A row joins its visible texts, so the administrator label shows only on the first user.
        assertEquals("密码1 管理员 重命名 删除", row(a, R.id.mRecyleList, 0));
        assertEquals("密码2 重命名 删除", row(a, R.id.mRecyleList, 1));

        // The rename goes through the dialog's text field and OK button; the list is then opened
        // again to see the saved name.
        tapRow(a, R.id.mRecyleList, 1, R.id.mTvRename);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.mEtContent)).setText("保姆");
        d.findViewById(R.id.mTvOk).performClick();
        waitFor("the rename", () -> toast().equals("保存成功"));
        a.finish();
        click(setting, R.id.mLieaSettingPsw);
        Activity list = next(setting);
        waitFor("the renamed user", () -> count(list, R.id.mRecyleList) == 2 && row(list, R.id.mRecyleList, 1).contains("保姆"));

        // With the lock silent, the delete fails after 6 s. The second try is answered by handing
        // a built 1801 frame straight to onMessageReceive, which must also end in failure.
        l.setBattery(0);
        tapRow(list, R.id.mRecyleList, 1, R.id.mTvDelete);
        pass(6000);
        assertEquals("删除失败", toast());
        tapRow(list, R.id.mRecyleList, 1, R.id.mTvDelete);
        ((SettingListActivity) list).onMessageReceive(g.getMac(), "1801", CloudState.bytes(l.getAddr() + "07005F040200020100"));
        assertEquals("删除失败", toast());
        l.setBattery(80);
        tapRow(list, R.id.mRecyleList, 1, R.id.mTvDelete);
        // With the battery restored the delete goes through, and the list is fetched again down to
        // one user.
        waitFor("the deletion and the list fetched again", () -> count(list, R.id.mRecyleList) == 1);
        // the first list still shows the deleted user: the lock refuses (0x9C 01)
        replies.clear();
        tapRow(a, R.id.mRecyleList, 1, R.id.mTvDelete);
        waitFor("the lock's refusal", () -> saw(0x9C));
        pass(6000);
        assertEquals("删除失败", toast());

        // The gateway is shared with the second account, which then logs in and opens the same
        // lock without administrator rights.
        result(cb -> DeviceManager.shareDevice(DBManager.getInstance().queryGateWay().get(0).getId(), "13800000002", cb));
        LockActivity other = tapLock(home("13800000002", PASSWORD));
        click(other, R.id.mTvRight);
        Activity otherSetting = next(other);
        click(otherSetting, R.id.mLieaSettingPsw);
        // The non-administrator gets a toast, and no password list screen is started.
        assertEquals("您还没有此权限，请联系管理员", toast());
        assertNull(shadowOf(otherSetting).getNextStartedActivity());

        // A SettingActivity started with no lock extra is refused in the same way.
        SettingActivity none = start(SettingActivity.class);
        click(none, R.id.mLieaSettingPsw);
        assertEquals("您还没有此权限，请联系管理员", toast());
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void authorisingAPasswordFingerprintOrCardAtTheLock() {
        setUpLock();
        LockActivity lock = lockScreen();
        click(lock, R.id.mTvRight);
        Activity setting = next(lock);
        click(setting, R.id.mLineaAuthorization);
        Activity a = next(setting);

        click(a, R.id.mLieaPassword);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.mEtContent)).setText("12345");
        d.findViewById(R.id.mTvOk).performClick();
        assertEquals("密码长度6-8位", toast());
        ((TextView) d.findViewById(R.id.mEtContent)).setText("24681357");
        d.findViewById(R.id.mTvOk).performClick();
        waitFor("the password authorised", () -> toast().equals("授权成功"));
        l.enterCode("24681357");
        assertFalse(l.isLocked());

        // Authorising the same password a second time must be refused.
        click(a, R.id.mLieaPassword);
        d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.mEtContent)).setText("24681357");
        d.findViewById(R.id.mTvOk).performClick();
        waitFor("the same password refused", () -> toast().equals("授权失败"));

        click(a, R.id.mLieaFingerprint);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvOk).performClick();
        waitFor("the fingerprint authorised", () -> toast().equals("授权成功"));
        // The enrolled finger is touched at the lock; the fingerprint list is checked at the end
        // of the test.
        l.touchFingerprint("finger-1");

        l.setBattery(0);
        // With the lock silent, a card authorisation fails after 6 s and its loading dialog
        // closes.
        click(a, R.id.mLineaCar);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvOk).performClick();
        assertTrue(((BaseActivity) a).mLoadingDialog.isShow());
        pass(6000);
        assertEquals("授权失败", toast());
        assertFalse(((BaseActivity) a).mLoadingDialog.isShow());

        click(setting, R.id.mLieaSettingFingerprint);
        Activity fingers = next(setting);
        waitFor("the enrolled fingerprint", () -> count(fingers, R.id.mRecyleList) == 1);
        assertEquals("指纹1 重命名 删除", row(fingers, R.id.mRecyleList, 0));
    }

    /** Page 1 (10 rows, newest first, first-page rows start with top), load more (the oldest, bottom), delete the first, filter to today. */
    private void checkHistory(Activity a, int list, String top, String bottom) {
        waitFor("the first page", () -> count(a, list) == 10);
        // Row 9, the last of page one, must still be one of today's records.
        assertTrue(row(a, list, 9).startsWith(top + DateUtil.formatDate(new Date())));
        loadMore(a, list);
        waitFor("the next page", () -> count(a, list) == 11);
        String old = row(a, list, 10);
        // The single row on page two is the older record, dated three days back.
        assertTrue(old, old.startsWith(bottom + DateUtil.formatDate(new Date(System.currentTimeMillis() - 3 * DAY))));

        tapRow(a, list, 0, R.id.mTvDelete);
        waitFor("the deletion", () -> count(a, list) == 10);
        assertEquals("删除成功", toast());

        // Confirming both pickers without changing them must leave the end day at today. The
        // filter then drops the three-day-old record, leaving the nine of today's ten not deleted.
        click(a, R.id.mTvStartDay);
        tapText(a, "确定");
        click(a, R.id.mTvEndDay);
        tapText(a, "确定");
        assertEquals(DateUtil.formatDate(new Date()), text(a, R.id.mTvEndDay));
        click(a, R.id.mTvCheck);
        waitFor("today's records", () -> count(a, list) == 9);
        assertTrue(row(a, list, 8).startsWith(top));

        // a header row moves the records down by one, the last one and its delete included
        String last = row(a, list, 8);
        // The adapter classes differ by list, but both take a header the same way.
        RecyclerView.Adapter ad = ((RecyclerView) a.findViewById(list)).getAdapter();
        if (ad instanceof OpenHistoryAdapter) {
            ((OpenHistoryAdapter) ad).setHeaderView(new View(a));
        } else {
            ((AlertHistoryAdapter) ad).setHeaderView(new View(a));
        }
        assertEquals(last, row(a, list, 9));
        tapRow(a, list, 9, R.id.mTvDelete);
        // The count includes the header: nine records plus the header is ten, and after the delete
        // eight plus the header gives nine.
        waitFor("the last deleted", () -> count(a, list) == 9);
    }

    private void setUpLock() {
        // The account must exist before home() can log in; only then are the simulated gateway and
        // lock made and stored in g and l.
        account(PHONE, PASSWORD);
        home(PHONE, PASSWORD);
        g = gateway();
        l = lock(g);
    }

    private LockActivity lockScreen() {
        return tapLock(home(PHONE, PASSWORD));
    }

    /** Taps the first lock of Home's device list and waits for its battery. */
    private static LockActivity tapLock(Activity home) {
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.mRvDevice);
        waitFor("the lock in the list", () -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.mIvDeviceStatus).performClick();
        LockActivity a = (LockActivity) next(home);
        // The battery text reads "--%" until the lock's battery is known.
        waitFor("the battery", () -> !text(a, R.id.mTvBaterry).equals("--%"));
        return a;
    }

    private static Intent lockIntent(Class<?> cls, SimLock lock) {
        // Other screens are opened with this lock address under LockActivity.DEVICE_LOCK, without
        // going through the lock screen.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(LockActivity.DEVICE_LOCK, lock.getAddr());
    }

    /** Sets the lock's clock to the given time ago (command 0x14). */
    private void setClock(long ago) {
        // The lock is set to now minus ago, so 0 brings it back to the present; 0x94 is the reply
        // awaited.
        frame("080014" + DateUtil.formatDatetimeyy(new Date(System.currentTimeMillis() - ago)), 0x94);
    }

    /** Sends a lock frame (hex after the address) through the gateway and waits for the lock's reply code. */
    private void frame(String body, int reply) {
        // Clearing first stops an earlier reply with the same code from ending the wait.
        replies.clear();
        DeviceHelper.sendMessage(g.getMac(), "1001", l.getAddr() + body, null);
        waitFor("the lock's reply", () -> saw(reply));
    }

    /** Waits for the condition, moving the app's clock on by 100 ms at each look. */
    private static void waitPassing(String what, java.util.function.BooleanSupplier condition) {
        waitFor(what, () -> {
            pass(100);
            return condition.getAsBoolean();
        });
    }

    private boolean saw(int code) {
        for (byte[] b : replies) {
            // The code is read as byte 6, unsigned: without & 0xFF, codes of 0x80 and above, like
            // 0x94, would never match. Payloads of six bytes or fewer are skipped.
            if (b.length > 6 && (b[6] & 0xFF) == code) {
                return true;
            }
        }
        return false;
    }

    private static void swipeDown(Activity a) {
        drag(a.findViewById(R.id.mIvDevice), 0, 1000);
        // Idling the main looper runs the handlers queued by the drag before the caller checks the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end and drags up past the footer's threshold. */
    private static void loadMore(Activity a, int list) {
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        // The list is scrolled to its last item first, so the upward drag from 600 to 100 reaches
        // the footer.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(a.findViewById(R.id.mRefreshLayout), 600, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int image(Activity a, int id) {
        // The background is compared by the resource id it was created from, so mipmap constants
        // can be checked directly.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /** A row as the list's adapter shows it: its visible texts. */
    private static View rowView(Activity a, int list, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        RecyclerView.Adapter ad = rv.getAdapter();
        // Every call binds a fresh holder, so a row can be read or tapped even when it isn't laid
        // out. The taps reach the listeners the adapter binds.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    private static String row(Activity a, int list, int i) {
        List<String> out = new ArrayList<>();
        texts(rowView(a, list, i), out);
        return String.join(" ", out);
    }

    private static void tapRow(Activity a, int list, int i, int id) {
        rowView(a, list, i).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void texts(View v, List<String> out) {
        // Hidden views and all their children are skipped. Empty TextViews add nothing, and texts
        // are collected depth first in layout order.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void tapText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The last match in the view tree is clicked. The assertion also fails if that view has no
        // click listener, since performClick then returns false.
        assertTrue("no " + text, found.size() > 0 && found.get(found.size() - 1).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
