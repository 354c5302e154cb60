package com.bradavan.lock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.server.CloudState;
import com.bradavan.dtcloud.server.SimGateway;
import com.bradavan.dtcloud.server.SimLock;
import com.bradavan.lock.activity.LoadActivity;
import com.bradavan.lock.app.DeviceHelper;
import com.bradavan.lock.utils.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: a fresh stand-in cloud for each test, and the moves of a user (start a
 * screen, type, tap, follow where it goes, read what it shows).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "abc12345";

    private final List<Activity> opened = new ArrayList<>();
    private final Application.ActivityLifecycleCallbacks track = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity a, Bundle b) { opened.add(a); }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        public void onActivityDestroyed(Activity a) { opened.remove(a); }
    };

    /** Every screen a test opened is closed after it, so that its listeners leave the SDK. */
    @After
    public void closeScreens() {
        Instrumentation i = ShadowInstrumentation.getInstrumentation();
        for (Activity a : new ArrayList<>(opened)) {
            i.runOnMainSync(() -> {
                i.callActivityOnPause(a);
                i.callActivityOnStop(a);
                i.callActivityOnDestroy(a);
            });
        }
    }

    @Before
    public void freshCloud() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(track);
        CloudState.get().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_WIFI_STATE", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** Runs what is due on the main thread, then moves the app's clock on by the given time. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background work (the cloud, the gateways) run until the condition holds, up to 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the given one started next (waiting for it), now shown. */
    protected static Activity next(Activity from) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor("a screen started by " + from.getClass().getSimpleName(),
                () -> next.get() != null || next.compareAndSet(null, shadowOf(from).getNextStartedActivity()) && next.get() != null);
        return open(next.get());
    }

    protected static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("no view to tap", v != null && v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags over the view from y0 to y1 (in the view's coordinates) and lifts. */
    protected static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** The latest toast's text (the app's own toasts carry it in their view's dialog_txt). */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null || ShadowToast.getTextOfLatestToast() != null) {
            return String.valueOf(ShadowToast.getTextOfLatestToast());
        }
        return ((TextView) t.getView().findViewById(lock.dtston.com.library.R.id.dialog_txt)).getText().toString();
    }

    /** The texts the screen shows, one per line. */
    protected static String screen(Activity a) {
        StringBuilder b = new StringBuilder();
        texts(a.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Makes an SDK call and waits for its success (a failure fails the test); returns the result. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static <T> T result(Consumer<DTIOperateCallback> call) {
        AtomicReference<Object> done = new AtomicReference<>();
        call.accept(new DTIOperateCallback() {
            @Override
            public void onSuccess(Object result, int code) {
                done.set(result == null ? code : result);
            }

            @Override
            public void onFail(Object err, int code, String msg) {
                done.set(new AssertionError(err));
            }
        });
        waitFor("the cloud's answer", () -> done.get() != null);
        if (done.get() instanceof AssertionError) {
            throw (AssertionError) done.get();
        }
        return done.get() instanceof Integer ? null : (T) done.get();
    }

    /** Registers an account with the stand-in cloud through the SDK, reading the texted code. */
    protected static void account(String phone, String password) {
        result(cb -> UserManager.getRegisterVcode(phone, cb));
        result(cb -> UserManager.registerUser(phone, password, CloudState.get().smsInbox(phone), cb));
    }

    /** Saves the account as a past log-in would, starts the app and follows the splash to Home. */
    protected static Activity home(String phone, String password) {
        SPUtils.getInstance().put("account", phone);
        SPUtils.getInstance().put("password", password);
        Activity splash = start(LoadActivity.class);
        pass(2000);
        return next(splash);
    }

    /** An account with a new gateway bound to it (online, found through the WiFi set-up air). */
    protected static SimGateway gateway() {
        String mac = DtCloudManager.air(CloudState.WIFI_SSID, CloudState.WIFI_PASSWORD);
        Map<String, String> p = new HashMap<>();
        p.put("uid", SPUtils.getInstance().getString("user_id"));
        p.put("token", SPUtils.getInstance().getString("token"));
        p.put("device_mac", mac);
        p.put("name", "wifiLock");
        p.put("type", "2477");
        p.put("way", "1");
        try {
            DtCloudManager.request("device/bind", p);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return CloudState.get().gateway(mac);
    }

    /** The gateway's first lock (its administrator's code is 123456), added to the account. */
    protected static SimLock lock(SimGateway g) {
        SimLock lock = g.getLocks().get(0);
        DeviceHelper.sendMessage(g.getMac(), "1002", lock.getAddr(), null);
        waitFor("the lock added", lock::isAdded);
        return lock;
    }

    /** Destroys the view of Home's tab of this type (detach), as the pager does; the Runnable builds it again (attach). */
    protected static Runnable dropTabView(Activity home, Class<?> type) {
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        Fragment tab = fm.getFragments().stream().filter(type::isInstance).findFirst().get();
        fm.beginTransaction().detach(tab).commitNow();
        return () -> fm.beginTransaction().attach(tab).commitNow();
    }
}
