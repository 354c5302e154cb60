/*
 * Robolectric tests of the account-safety screens: changing the safe phone, setting and then
 * switching off an unlock gesture, and fingerprint unlock. Each test moves through real activities
 * with helpers inherited from AppTest, such as click, next, type, waitFor and toast. The private
 * helpers build on those. open clicks a view and returns the activity that click started. restart
 * launches the splash and lets 2000 ms pass so that it forwards. draw sends a touch gesture across
 * the 3 x 3 gesture pad.
 */
package com.bradavan.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bradavan.dtcloud.server.CloudState;
import com.bradavan.lock.AppTest;
import com.bradavan.lock.R;
import com.bradavan.lock.utils.CheckCodeTimer;
import com.bradavan.lock.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

public class SecurityTest extends AppTest {
    /**
     * The number the safe phone is changed to. It must differ from the inherited PHONE, so that
     * the later login with the old number is refused.
     */
    private static final String NEW_PHONE = "13900000002";

    @After
    public void stopCodeTimer() {
        // The timer is a singleton shared by all tests, so it is stopped after each one to keep a
        // countdown from running on into the next test.
        CheckCodeTimer.getInstance().stopTimer();
    }

    @Test
    public void changingTheSafePhoneMovesTheLoginToTheNewNumber() {
        account(PHONE, PASSWORD);
        Activity safe = accountSafe(home(PHONE, PASSWORD));
        click(safe, R.id.mTvSafe);
        Activity phone = next(safe);
        assertTrue(screen(phone).contains("当前手机号：" + PHONE));
        click(phone, R.id.mBtChangePhone);
        Activity change = next(phone);
        type(change, R.id.mEtPhone, NEW_PHONE);
        click(change, R.id.mTvGetCode);
        // Polls the simulated cloud until it holds a code texted to the new number; smsInbox gives
        // null before that.
        waitFor("the code texted", () -> CloudState.get().smsInbox(NEW_PHONE) != null);
        String code = CloudState.get().smsInbox(NEW_PHONE);
        // Picks a code sure to be wrong: 111111 when the texted code is 000000, and 000000
        // otherwise.
        type(change, R.id.mEtCode, code.equals("000000") ? "111111" : "000000");
        click(change, R.id.mBtReset);
        waitFor("the wrong code refused", () -> "验证码错误".equals(toast()));
        type(change, R.id.mEtCode, code);
        click(change, R.id.mBtReset);
        // A correct code leads to the login screen with the stored user_id emptied, so the change
        // also ends the session.
        Activity login = next(change);
        assertTrue(login instanceof LoginActivity);
        assertEquals("", SPUtils.getInstance().getString("user_id"));

        type(login, R.id.mEtPhone, PHONE);
        type(login, R.id.mEtPsw, PASSWORD);
        click(login, R.id.mBtLogin);
        waitFor("the old phone refused", () -> "该手机号未注册".equals(toast()));
        type(login, R.id.mEtPhone, NEW_PHONE);
        click(login, R.id.mBtLogin);
        assertTrue(next(login) instanceof HomeActivity);
    }

    @Test
    public void aGestureDrawnTwiceGuardsTheNextStartUntilItIsSwitchedOff() {
        account(PHONE, PASSWORD);
        Activity gesture = open(accountSafe(home(PHONE, PASSWORD)), R.id.mRlShoushi);
        Activity set = open(gesture, R.id.mCbUseGesture);
        // Three cells are below the four-point minimum, so the pad asks for another drawing.
        draw(set, 1, 2, 3);
        assertEquals("连接至少4个点", text(set, R.id.mtvPic));
        // Cells 1-2-3-6-9 run along the top row and then down the right column; this first valid
        // drawing asks for confirmation.
        draw(set, 1, 2, 3, 6, 9);
        assertEquals("请确认解锁图案", text(set, R.id.mtvPic));
        draw(set, 1, 4, 7, 8);
        assertEquals("两次解锁图案不同，请重新绘制", text(set, R.id.mtvPic));
        draw(set, 1, 2, 3, 6, 9);
        draw(set, 1, 2, 3, 6, 9);
        assertTrue(set.isFinishing());

        // With a gesture set, the next start goes to GesActivity instead of home.
        Activity ges = restart();
        assertTrue(ges instanceof GesActivity);
        // The prefix 1-2-3-6 of the stored pattern counts as wrong.
        draw(ges, 1, 2, 3, 6);
        assertEquals("密码错误，请重新输入", text(ges, R.id.mtvdesc));
        draw(ges, 1, 2, 3, 6, 9);
        Activity home = next(ges);
        assertTrue(home instanceof HomeActivity);

        // Opening the same checkbox again, now that a gesture is set, shows a screen where one
        // correct drawing switches the gesture off; after that, restart goes straight home.
        set = open(open(accountSafe(home), R.id.mRlShoushi), R.id.mCbUseGesture);
        draw(set, 1, 2, 3, 6, 9);
        assertTrue(set.isFinishing());
        assertTrue(restart() instanceof HomeActivity);
    }

    @Test
    public void aRecognisedFingerSwitchesFingerprintUnlockAndLogsInAtTheNextStart() {
        // The fingerprint feature and hardware are reported as present but no finger is enrolled
        // yet, so the first tap is refused with a toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        account(PHONE, PASSWORD);
        Activity finger = open(accountSafe(home(PHONE, PASSWORD)), R.id.mRlZhiwen);
        click(finger, R.id.mCbUseFinger);
        assertEquals("您还没有录制指纹，请先录制指纹", toast());
        sensor.setDefaultFingerprints(1);
        click(finger, R.id.mCbUseFinger);
        // The shadow hands success to the pending authentication callback; pass(0) runs what that
        // posts, which finishes the screen.
        sensor.authenticationSucceeds();
        pass(0);
        assertTrue(finger.isFinishing());

        Activity ges = restart();
        assertTrue(ges instanceof GesActivity);
        // At start, the gesture screen also listens for a finger, and a recognised one leads home.
        sensor.authenticationSucceeds();
        assertTrue(next(ges) instanceof HomeActivity);
    }

    @Test
    public void aCancelledFingerDialogStopsListening() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        FingerprintActivity finger = start(FingerprintActivity.class);
        click(finger, R.id.mCbUseFinger);
        assertTrue(finger.customDialog.findViewById(R.id.mTvCancel).performClick());
        // ShadowFingerprintManager throws IllegalStateException when no authentication is pending,
        // so this proves that the dialog's cancel stopped listening.
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
        assertFalse(finger.isFinishing());
    }

    private static Activity accountSafe(Activity home) {
        return open(home, R.id.mTvSafe);
    }

    private static Activity open(Activity from, int id) {
        click(from, id);
        return next(from);
    }

    /** The next start of the app: the splash and where it leads. */
    private static Activity restart() {
        Activity splash = start(LoadActivity.class);
        pass(2000);
        return next(splash);
    }

    /** Draws a pattern through the given cells (1..9, row by row) on the screen's gesture pad laid out at 300 x 300. */
    private static void draw(Activity a, int... cells) {
        View pad = a.findViewById(R.id.unlock);
        // The pad gets a fixed 300 x 300 layout so that the coordinates below land in known cells,
        // each 100 px square.
        pad.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        // The loop runs cells.length + 1 times. Index 0 is DOWN, the middle indices are MOVE, and
        // the extra last pass is UP, clamped by Math.min to the final cell. For draw(1,2,3) that
        // is DOWN (50,50), MOVE (150,50), MOVE (250,50), UP (250,50). Cell 6 gives c = 5 and the
        // point (250,150).
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50 + c % 3 * 100, 50 + c / 3 * 100, 0));
        }
        // Runs what the pad posted to the main looper, such as updates to its prompt text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
