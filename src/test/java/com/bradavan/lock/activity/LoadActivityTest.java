/*
 * Checks which screen LoadActivity, the splash screen, starts next for each saved state:
 * ChooseActivity when nothing is saved, HomeActivity after a saved account or WeChat openid logs
 * in, LoginActivity when the saved password fails, and GesActivity when a lock type is stored for
 * the user. Each test seeds SPUtils or the cloud first. It then lets the splash delay run out, or
 * clicks the skip view mTvJump to route at once.
 */
package com.bradavan.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.lock.AppTest;
import com.bradavan.lock.R;
import com.bradavan.lock.utils.SPUtils;


import org.junit.Test;

public class LoadActivityTest extends AppTest {

    @Test
    public void withNothingSavedTheSplashLeadsToChooseAfterItsDelay() {
        Activity splash = start(LoadActivity.class);
        // This brackets the delay from both sides: nothing has started at 1900 ms, and the next
        // screen appears by 2100 ms.
        pass(1900);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        pass(200);
        assertTrue(next(splash) instanceof ChooseActivity);
    }

    @Test
    public void aSavedAccountLogsInAndReachesHome() {
        account(PHONE, PASSWORD);
        Activity home = home(PHONE, PASSWORD);
        assertTrue(home instanceof HomeActivity);
        assertTrue(SPUtils.getInstance().getString("token").length() > 0);
    }

    @Test
    public void aWrongSavedPasswordLeadsToLogin() {
        account(PHONE, PASSWORD);
        assertTrue(home(PHONE, "wrong999") instanceof LoginActivity);
    }

    @Test
    public void aSavedWeChatOpenidLogsInAsItsAccountAlsoOnSkip() {
        // The openid is logged in directly first to learn the uid the cloud gives it. The logout
        // then leaves only the saved openid for the splash screen to log in with.
        LoginResult first = result(cb -> UserManager.loginOtherUser("wx-openid-1", "2", cb));
        UserManager.logoutUser();
        SPUtils.getInstance().put("weixinopenid", "wx-openid-1");
        Activity splash = start(LoadActivity.class);
        pass(2000);
        assertTrue(next(splash) instanceof HomeActivity);
        assertEquals(first.getData().getUid(), SPUtils.getInstance().getString("user_id"));

        // Clearing user_id makes the skip run log in again. Without it, the last assertion could
        // pass on the id left over from the timed run.
        SPUtils.getInstance().put("user_id", "");
        splash = start(LoadActivity.class);
        click(splash, R.id.mTvJump);
        assertTrue(next(splash) instanceof HomeActivity);
        assertEquals(first.getData().getUid(), SPUtils.getInstance().getString("user_id"));
    }

    @Test
    public void theSkipButtonRoutesAtOnce() {
        Activity splash = start(LoadActivity.class);
        click(splash, R.id.mTvJump);
        assertEquals(ChooseActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The account and password must both exist in the cloud and be saved in SPUtils before
        // skip routes to HomeActivity instead of ChooseActivity.
        account(PHONE, PASSWORD);
        SPUtils.getInstance().put("account", PHONE);
        SPUtils.getInstance().put("password", PASSWORD);
        splash = start(LoadActivity.class);
        click(splash, R.id.mTvJump);
        assertTrue(next(splash) instanceof HomeActivity);
    }

    @Test
    public void aSkipBeforeTheDelayLogsInOnce() {
        account(PHONE, PASSWORD);
        SPUtils.getInstance().put("account", PHONE);
        SPUtils.getInstance().put("password", PASSWORD);
        Activity splash = start(LoadActivity.class);
        click(splash, R.id.mTvJump);
        assertTrue(next(splash) instanceof HomeActivity);
        // Once the skip has reached home, the delay running out and a further login finishing must
        // not start a second screen.
        pass(2000);
        result(cb -> UserManager.loginUser(PHONE, PASSWORD, cb));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aGestureOrFingerprintLockLeadsToGes() {
        SPUtils.getInstance().put("user_id", "10001");
        // The lock type is read from the per-user SPUtils instance named by the id stored in
        // user_id, so both must use the same value.
        SPUtils.getInstance("10001").put("PswType1", "PswType_Gesture");
        Activity splash = start(LoadActivity.class);
        click(splash, R.id.mTvJump);
        Activity ges = next(splash);
        assertTrue(ges instanceof GesActivity);
        assertEquals(View.VISIBLE, ges.findViewById(R.id.gesture).getVisibility());

        // Once PswType2 is also set, the finger view is shown and the gesture view hidden; this
        // run goes through the timed path instead of the skip.
        SPUtils.getInstance("10001").put("PswType2", "PswType_Finger");
        splash = start(LoadActivity.class);
        pass(2000);
        ges = next(splash);
        assertTrue(ges instanceof GesActivity);
        assertEquals(View.VISIBLE, ges.findViewById(R.id.finger).getVisibility());
        assertEquals(View.GONE, ges.findViewById(R.id.gesture).getVisibility());
    }
}
