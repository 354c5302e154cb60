package com.bradavan.lock.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavan.lock.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The home screens' tests: every screen a test opened is closed after it (its listeners leave the SDK). */
public abstract class HomeTest extends AppTest {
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

    @Before
    public void trackScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(track);
    }

    @After
    public void closeScreens() {
        for (Activity a : new ArrayList<>(opened)) {
            Instrumentation i = ShadowInstrumentation.getInstrumentation();
            i.runOnMainSync(() -> {
                i.callActivityOnPause(a);
                i.callActivityOnStop(a);
                i.callActivityOnDestroy(a);
            });
        }
    }

    /** What the app's centred toast (MyToast: a toast with its own view) showed last. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(lock.dtston.com.library.R.id.dialog_txt)).getText().toString();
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
}
