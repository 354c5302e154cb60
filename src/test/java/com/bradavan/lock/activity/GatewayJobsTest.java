/*
 * Covers gateway and lock work against the cloud kept in CloudState: pairing a gateway over the
 * home WiFi, a failed and retried pairing, adding a lock the gateway found and scanning a QR code,
 * online and offline state and deletion, a firmware upgrade, sharing with a second account,
 * settings for a gateway not stored locally, and the SDK's LAN matching call on its own. Screens
 * are read as text through AppTest's screen and driven by tap, which clicks the first visible view
 * showing a given text. said reads and clears the app's custom toast, so each check sees only what
 * was shown since the one before. until runs pass(20) before every check, for states that only
 * appear after the app redraws or hears from the cloud.
 */
package com.bradavan.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.server.CloudState;
import com.bradavan.dtcloud.server.SimGateway;
import com.bradavan.dtcloud.server.SimLock;
import com.bradavan.lock.AppTest;
import com.bradavan.lock.R;
import com.bradavan.lock.app.Cache;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class GatewayJobsTest extends AppTest {
    /**
     * A second phone, registered in the sharing test so the share can succeed.
     */
    private static final String OTHER = "13800000002";

    @Test
    public void addsAGatewayOverTheHomeWiFi() {
        account(PHONE, PASSWORD);
        Activity home = home(PHONE, PASSWORD);
        // The MAC of the gateway waiting to pair is read before pairing, so the list line can be
        // matched afterwards.
        String mac = CloudState.get().pairingGateway().getMac();
        Activity mine = myGateways(home);
        assertTrue(screen(mine).contains("还没有网关"));
        click(mine, R.id.mTvRight);
        Activity wifi = next(mine);
        click(wifi, R.id.mBtNext);
        // With no WiFi joined the name field is empty and the next step is refused.
        assertEquals("Wi-Fi名称不能为空", said());
        joinHomeWiFi();
        // Once the system reports the home network, the screen fills the name in from the WiFi
        // info.
        assertEquals(CloudState.WIFI_SSID, text(wifi, R.id.mEtWiFiName));
        click(wifi, R.id.mBtNext);
        assertEquals("Wi-Fi密码不能为空", said());
        // peekNextStartedActivity leaves the queue as it is, so the later next calls still see
        // every start.
        assertNull(shadowOf(wifi).peekNextStartedActivity());
        type(wifi, R.id.mEtWiFiPsw, CloudState.WIFI_PASSWORD);
        click(wifi, R.id.mBtNext);
        // Pairing passes through the connect screen and then the gateway list, hence the two next
        // calls.
        Activity listed = next(next(wifi));
        assertEquals("绑定成功", said());
        // Each gateway is listed as "网关MAC: " plus its MAC, then its online state on the following
        // line.
        until("the gateway listed online", () -> screen(listed).contains("网关MAC: " + mac + "\n在线"));
        click(home, R.id.mTvDevice);
        click(home, R.id.mReAdd);
        assertTrue(next(home) instanceof SelectActivity);
    }

    @Test
    public void aWrongPasswordFailsWithRetryAndABoundGatewayIsSaidToBeBound() {
        account(PHONE, PASSWORD);
        home(PHONE, PASSWORD);
        SimGateway g = gateway();
        start(HomeActivity.class);
        // The gateway is put in pairing mode before the wrong password is sent, so the failure
        // comes from the password.
        g.pressPairingButton();
        joinHomeWiFi();
        Activity wifi = start(SelectWiFIActivity.class);
        type(wifi, R.id.mEtWiFiPsw, "wrong999");
        click(wifi, R.id.mBtNext);
        Activity connect = next(wifi);
        // With the wrong password pairing times out, and the connect screen switches to its
        // failure view.
        waitFor("the failure view", () -> screen(connect).contains("配网失败\n配网失败，请检查Wi-Fi名称和密码\n重新连接"));
        assertEquals("配网超时，请检查WiFi名称和密码后重试", said());
        // Reconnect returns the view to the in-progress text.
        click(connect, R.id.mTvReconnect);
        assertTrue(screen(connect).contains("正在配网\n正在配网，请稍候…"));
        // Back closes the connect screen, so the same WiFi screen is used for the second attempt.
        click(connect, R.id.mTvBack);
        type(wifi, R.id.mEtWiFiPsw, CloudState.WIFI_PASSWORD);
        click(wifi, R.id.mBtNext);
        Activity mine = next(next(wifi));
        assertTrue(mine instanceof MyGateWayActivity);
        // This gateway was already set up by gateway() above, so pairing it again lands on the
        // list with the bound message.
        assertEquals("设备已被绑定", said());
        until("the gateway listed", () -> screen(mine).contains("网关MAC: " + g.getMac()));
    }

    @Test
    public void addsALockFoundByTheGatewayOnceAndScansAQrCode() throws Exception {
        account(PHONE, PASSWORD);
        home(PHONE, PASSWORD);
        SimGateway g = gateway();
        SimLock lock = g.getLocks().get(0);
        Activity home = start(HomeActivity.class);
        // Waits until the gateway is stored locally before the add flow starts.
        waitFor("the gateway stored", () -> !DBManager.getInstance().queryGateWay().isEmpty());
        click(home, R.id.mReAdd);
        Activity select = next(home);

        click(select, R.id.mTvRight);
        CaptureActivity capture = (CaptureActivity) next(select);
        // The frame is sized by the camera's preview size, so the scanner reads it as a real
        // preview frame.
        Camera camera = Camera.open();
        // A blank frame decodes to nothing and the capture screen stays open.
        capture.onPreviewFrame(qrFrame(null, camera), camera);
        assertFalse(capture.isFinishing());
        capture.onPreviewFrame(qrFrame(lock.getAddr(), camera), camera);
        assertEquals(lock.getAddr(), ShadowToast.getTextOfLatestToast());
        // The decoded text is toasted and handed back as the RESULT extra before the screen
        // finishes.
        assertEquals(lock.getAddr(), shadowOf(capture).getResultIntent().getStringExtra(CaptureActivity.RESULT));
        assertTrue(capture.isFinishing());

        click(select, R.id.mIvSmartLock);
        Activity tip = next(select);
        click(tip, R.id.mBtNext);
        // Next is refused until the box confirming the lock's light is ticked.
        assertEquals("请确认门锁指示灯已闪烁", said());
        tip.findViewById(R.id.mCbShan).performClick();
        click(tip, R.id.mBtNext);
        Activity search = next(tip);
        // Two locks are found, each with its own connect row.
        until("the locks found", () -> screen(search).contains("搜索到2个设备\n智能门锁\n连接\n智能门锁\n连接"));
        tap(search, "连接");
        waitFor("the lock added", () -> "添加成功".equals(said()));
        assertTrue(lock.isAdded());
        // tap takes the first connect row again, the lock just added, so the cloud refuses the
        // duplicate.
        tap(search, "连接");
        waitFor("the second add refused", () -> "重复添加".equals(said()));
        pass(1000);
        assertTrue(next(search) instanceof HomeActivity);
        // Home names a lock "门锁" plus its address without the first four characters, e.g. address
        // ABCD1234 shows as 门锁1234.
        until("the lock on Home", () -> screen(home).contains("我的设备\n改名\n删除\n" + "门锁" + lock.getAddr().substring(4)));
    }

    @Test
    public void myGatewaysShowTheOnlineStateAndDeleteOne() {
        account(PHONE, PASSWORD);
        home(PHONE, PASSWORD);
        SimGateway g = gateway();
        lock(g);
        Activity home = start(HomeActivity.class);
        until("the lock on Home", () -> screen(home).contains("门锁"));
        Activity mine = myGateways(home);
        until("online", () -> screen(mine).contains("网关MAC: " + g.getMac() + "\n在线"));
        // With the gateway powered off, the same line turns to offline.
        g.setPowered(false);
        until("offline", () -> screen(mine).contains("网关MAC: " + g.getMac() + "\n离线"));
        tap(mine, "删除");
        until("the gateway gone", () -> screen(mine).contains("还没有网关"));
        assertEquals("删除成功", said());
        click(home, R.id.mTvDevice);
        // Deleting the gateway also takes its lock off Home, which then starts with the add
        // prompt.
        until("the lock gone from Home", () -> screen(home).startsWith("点击添加") && !screen(home).contains("门锁"));
    }

    @Test
    public void theAdministratorUpgradesTheFirmware() {
        account(PHONE, PASSWORD);
        home(PHONE, PASSWORD);
        gateway();
        Activity home = start(HomeActivity.class);
        Activity settings = settings(myGateways(home));
        click(settings, R.id.mReLevelUp);
        waitFor("downloading", () -> "正在下载固件".equals(said()));
        waitFor("upgraded", () -> "固件升级成功".equals(said()));
        Activity again = settings(myGateways(home));
        // Reopening settings after the upgrade shows the firmware is up to date.
        waitFor("up to date", () -> screen(again).contains("固件升级\n已经是最新固件"));
        // The admin's own phone is listed first and marked as administrator.
        assertTrue(screen(members(again)).contains("成员列表\n" + PHONE + "\n管理员\n"));
    }

    @Test
    public void theAdministratorSharesTheGatewayAndRemovesTheAccount() {
        account(OTHER, PASSWORD);
        account(PHONE, PASSWORD);
        home(PHONE, PASSWORD);
        lock(gateway());
        Activity members = members(settings(myGateways(start(HomeActivity.class))));
        // This number is not registered, so sharing to it is refused.
        type(members, R.id.mEtSharePhone, "13900000000");
        click(members, R.id.mTvShare);
        waitFor("unknown phone refused", () -> "该手机号未注册".equals(said()));
        type(members, R.id.mEtSharePhone, OTHER);
        click(members, R.id.mTvShare);
        until("shared", () -> screen(members).contains(PHONE + "\n管理员\n" + OTHER + "\n删除"));
        // A dialog stays up after sharing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Activity other = home(OTHER, PASSWORD);
        until("the shared lock", () -> screen(other).contains("(共享设备)门锁"));
        click(other, R.id.mTvMessage);
        until("the message", () -> screen(other).contains("用户" + PHONE + "把网关「wifiLock」分享给了你"));
        Activity otherSettings = settings(myGateways(other));
        click(otherSettings, R.id.mReLevelUp);
        // The shared account is not the administrator, so upgrading, sharing and deleting are all
        // refused with the same toast.
        assertEquals("您不是管理员", said());
        Activity otherMembers = members(otherSettings);
        type(otherMembers, R.id.mEtSharePhone, PHONE);
        click(otherMembers, R.id.mTvShare);
        assertEquals("您不是管理员", said());
        tap(otherMembers, "删除");
        assertEquals("您不是管理员", said());

        Activity admin = members(settings(myGateways(home(PHONE, PASSWORD))));
        // The admin's own row shows 管理员 in place of a delete button, so the first 删除 belongs to
        // the other account.
        tap(admin, "删除");
        until("the account removed", () -> !screen(admin).contains(OTHER));
        assertEquals("删除成功", said());
    }

    @Test
    public void settingsOfAGatewayNotStoredOpenWithoutCrashing() {
        account(PHONE, PASSWORD);
        home(PHONE, PASSWORD);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GateWaySettingActivity.class);
        // A MAC that is in no local table; opening its member list must start nothing and not
        // throw.
        Activity settings = start(GateWaySettingActivity.class, i.putExtra(GateWaySettingActivity.GateWayMacKey, "ACCF23000000"));
        click(settings, R.id.mTvManager);
        assertNull(shadowOf(settings).peekNextStartedActivity());
    }

    @Test
    public void theSdkSetsUpAGatewayBySmartLink() {
        String mac = CloudState.get().pairingGateway().getMac();
        AtomicReference<String> found = new AtomicReference<>();
        // Calls the SDK directly, without any screen. onFail stores its message, so a failure
        // shows up as an assertEquals mismatch instead of a wait that never ends.
        DeviceManager.startDeviceMatchingLan(RuntimeEnvironment.getApplication(), 2, 2477, "wifilock",
                CloudState.WIFI_SSID, CloudState.WIFI_PASSWORD, new DTIDeviceConnectCallback() {
                    public void onSuccess(DTConnectedDevice d) { found.set(d.getMac()); }
                    public void onFail(int index, String msg) { found.set(msg); }
                });
        waitFor("the gateway found", () -> found.get() != null);
        assertEquals(mac, found.get());
    }

    /**
     * Opens My Gateways from the person-centre tab; pass(20) gives the list time to load.
     */
    private static Activity myGateways(Activity home) {
        click(home, R.id.mTvMine);
        click(home, R.id.mTvMyGateWay);
        Activity mine = next(home);
        pass(20);
        return mine;
    }

    /** The first gateway's settings, once they have the gateway's accounts. */
    private static Activity settings(Activity myGateways) {
        until("the gateway listed", () -> screen(myGateways).contains("设置"));
        tap(myGateways, "设置");
        Activity settings = next(myGateways);
        // Waits until the account list is cached, since the member list reads it.
        waitFor("the accounts", () -> !Cache.getInstance().getUserAccoutListsCache().isEmpty());
        return settings;
    }

    private static Activity members(Activity settings) {
        click(settings, R.id.mTvManager);
        Activity members = next(settings);
        until("the members", () -> screen(members).contains("管理员"));
        return members;
    }

    /** The phone is on the home WiFi, as the system tells the app. */
    private static void joinHomeWiFi() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's shadows report a connected WiFi network with the home SSID, and the
        // broadcast tells the app's receivers that connectivity changed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(CloudState.WIFI_SSID);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pass(0);
    }

    /** A camera preview frame (NV21) showing the QR code of text, or nothing when text is null. */
    private static byte[] qrFrame(String text, Camera camera) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 keeps one luma byte per pixel and half as many chroma bytes, e.g. 640x480 gives
        // 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte set to 0xFF makes the luma plane white, so an empty frame holds nothing the
        // scanner can decode.
        Arrays.fill(frame, (byte) 0xFF);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    // The 300x300 code is drawn into the luma plane at offset 50,50 with dark
                    // modules at 0, so the preview must be at least 350 pixels wide and tall.
                    frame[(y + 50) * size.width + x + 50] = m.get(x, y) ? 0 : (byte) 0xFF;
                }
            }
        }
        return frame;
    }

    /** Waits like waitFor while the app's clock runs too (list redraws, state notices). */
    private static void until(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            pass(20);
            return condition.getAsBoolean();
        });
    }

    /** The last of the app's own toasts (a custom view) shown since the last call, or null. */
    private static String said() {
        // The toast is read from its custom view's dialog_txt, and the reset means the next call
        // returns null unless a new toast appears.
        pass(0);
        Toast t = ShadowToast.getLatestToast();
        ShadowToast.reset();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.dialog_txt)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the first shown view with this text. */
    private static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Fails when nothing visible shows the text, or when the view has no click listener, since
        // performClick then returns false.
        assertTrue("nothing shows " + text, v != null && v.performClick());
        pass(0);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches the plain string too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Children are searched in order, so the first match in drawing order wins; that is why
        // tap picks the first of several equal rows.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
