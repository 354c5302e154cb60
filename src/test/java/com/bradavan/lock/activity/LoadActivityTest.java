package com.bradavan.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bradavan.lock.AppTest;
import com.bradavan.lock.utils.SPUtils;

import org.junit.Test;

public class LoadActivityTest extends AppTest {

    @Test
    public void withNothingSavedTheSplashLeadsToChooseAfterItsDelay() {
        Activity splash = start(LoadActivity.class);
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
}
