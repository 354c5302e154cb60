/*
 * Checks Home after a login: the bottom tabs switch the pager and its highlight, a profile set at
 * the cloud is shown and saved, the push registration id reaches the cloud, person-centre rows and
 * shop links open their screens, and a profile posted while the person centre's view is gone still
 * shows once the view is back. Each test makes an account with account and logs in through home
 * from AppTest before working on the screen.
 */
package com.bradavan.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.server.CloudState;
import com.bradavan.lock.R;
import com.bradavan.lock.AppTest;
import com.bradavan.lock.fragment.PersonCenterFragment;
import com.bradavan.lock.fragment.ShopFragment;
import com.bradavan.lock.msg.MessageManager;
import com.bradavan.lock.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeActivityTest extends AppTest {

    @Test
    public void theFourTabsSwitchOnTheBottomBar() {
        account(PHONE, PASSWORD);
        Activity home = home(PHONE, PASSWORD);
        ViewPager pages = home.findViewById(R.id.mNvHome);
        int[] tabs = {R.id.mTvMessage, R.id.mTvDevice, R.id.mTvMine, R.id.mTvShop};
        // The selected tab's text is drawn in input_bg_color, and the others in some other color.
        int on = home.getResources().getColor(R.color.input_bg_color);
        // Home opens on page 1, the device tab.
        assertEquals(1, pages.getCurrentItem());
        // The order 0, 2, 3, 1 visits every tab and ends on the opening page; after each click
        // exactly one tab has the selected color.
        for (int i : new int[]{0, 2, 3, 1}) {
            click(home, tabs[i]);
            assertEquals(i, pages.getCurrentItem());
            for (int t = 0; t < 4; t++) {
                assertEquals(t == i, ((TextView) home.findViewById(tabs[t])).getCurrentTextColor() == on);
            }
        }
    }

    @Test
    public void theProfileIsSavedAndShownAndThePushIdGoesToTheCloud() throws Exception {
        account(PHONE, PASSWORD);
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The nickname and avatar are set at the cloud before login, so Home must fetch them.
        result(cb -> UserManager.setUserInfo("小明", null, null, null, null, cb));
        result(cb -> UserManager.changeUserAvatar(jpg.getPath(), cb));
        Activity home = home(PHONE, PASSWORD);
        waitFor("the nickname", () -> "小明".contentEquals(((TextView) home.findViewById(R.id.mTvUserName)).getText()));
        // The fetched profile is saved as JSON under "user_info".
        assertTrue(SPUtils.getInstance().getString("user_info").contains("\"nickname\":\"小明\""));
        waitFor("the avatar", () -> ((ImageView) home.findViewById(R.id.mCiPicture)).getDrawable() != null);
        String id = JPushInterface.getRegistrationID(home);
        assertTrue(id.length() > 0);
        // The push library's registration id must reach the cloud for this phone.
        waitFor("the push id at the cloud", () -> id.equals(CloudState.get().pushToken(PHONE)));
    }

    @Test
    public void personCentreAndShopRowsOpenTheirScreens() {
        account(PHONE, PASSWORD);
        Activity home = home(PHONE, PASSWORD);
        click(home, R.id.mTvMine);
        int[] rows = {R.id.mCiPicture, R.id.mTvSafe, R.id.mTvMyGateWay, R.id.mTvHelp, R.id.mTvFeedback, R.id.mTvAbout};
        Class<?>[] screens = {PersonInfoActivity.class, AccountSafeActivity.class, MyGateWayActivity.class,
                HelpActivity.class, FeedbackActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            // getNextStartedActivity takes each intent off the queue, so every row is checked
            // against only the screen it started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        click(home, R.id.mTvShop);
        click(home, R.id.mTvTmall);
        Intent shop = shadowOf(home).getNextStartedActivity();
        // Both shop links open as ACTION_VIEW on the URLs held in ShopFragment.ShopConstant.
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals(ShopFragment.ShopConstant.TaoBao, shop.getDataString());
        click(home, R.id.mTvJingdong);
        assertEquals(ShopFragment.ShopConstant.Jd, shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** A new profile posted while the person centre's view is destroyed (detached), and again once it is back. */
    @Test
    public void theProfilePostedWhileThePersonCentresViewIsGoneShowsOnceItIsBack() {
        account(PHONE, PASSWORD);
        Activity home = home(PHONE, PASSWORD);
        // The first profile fetch must finish before the view is dropped and the stored profile is
        // replaced.
        waitFor("the user info", () -> !SPUtils.getInstance().getString("user_info").isEmpty());
        Runnable viewBack = dropTabView(home, PersonCenterFragment.class);
        SPUtils.getInstance().put("user_info", "{\"nickname\":\"小红\"}");
        // This first post arrives while the person centre has no view and must not throw.
        MessageManager.getInstance().post("personInfo", null);
        pass(0);
        viewBack.run();
        // The second post, after the view is back, is the one the name check below depends on.
        MessageManager.getInstance().post("personInfo", null);
        pass(0);
        assertEquals("小红", ((TextView) home.findViewById(R.id.mTvUserName)).getText().toString());
    }
}
