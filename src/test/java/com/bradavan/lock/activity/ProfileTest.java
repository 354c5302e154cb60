/*
 * Covers the account screens reached from Home. Editing the nickname, sex, age and camera avatar
 * is checked against the cloud's user record, then logging out clears the saved account. Feedback
 * is limited to 140 characters, and About and Help load pages from the assets. Each test creates
 * and logs in the account through AppTest helpers and drives the screens by clicks, pickers and
 * typed text.
 */
package com.bradavan.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.bradavan.dtcloud.server.CloudState;
import com.bradavan.lock.AppTest;
import com.bradavan.lock.R;
import com.bradavan.lock.utils.DateUtil;
import com.bradavan.lock.utils.FileBase;
import com.bradavan.lock.utils.SPUtils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class ProfileTest extends AppTest {

    @Test
    public void profileIsShownEditedGivenAnAvatarAndLoggedOutOf() throws Exception {
        // The storage root the app's file paths were fixed to when FileBase was first loaded in this JVM.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(FileBase.SDCARD));
        account(PHONE, PASSWORD);
        Activity home = home(PHONE, PASSWORD);
        // The profile screen is opened only after the user info is stored, so its fields have data
        // to show.
        waitFor("the user info", () -> !SPUtils.getInstance().getString("user_info").isEmpty());
        click(home, R.id.mTvMine);
        click(home, R.id.mCiPicture);
        Activity info = next(home);

        click(info, R.id.mRlNickname);
        Activity edit = next(info);
        // Two spaces count as empty and are refused with the length-or-empty toast.
        type(edit, R.id.mEtNickName, "  ");
        click(edit, R.id.mBtSave);
        assertEquals("昵称不能为空或者超过10个字符", toast());
        type(edit, R.id.mEtNickName, "小明");
        click(edit, R.id.mBtSave);
        // Saving finishes the editor, and the new nickname must show both on the profile and on
        // Home.
        waitFor("the nickname saved", edit::isFinishing);
        assertEquals("小明", text(info, R.id.mTvNickName));
        assertEquals("小明", text(home, R.id.mTvUserName));

        // Picker index 0 must read "男", and age index 30 "30", so age indices equal ages.
        pick(info, R.id.mRlSex, 0);
        waitFor("the sex saved", () -> text(info, R.id.mTvSex).equals("男"));
        pick(info, R.id.mRlAge, 30);
        waitFor("the age saved", () -> text(info, R.id.mTvAge).equals("30"));

        click(info, R.id.mRlPic);
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvTakePhoto).performClick();
        pass(0);
        Intent camera;
        // Activities started for a result are popped until the camera capture intent appears,
        // skipping any started before it.
        do {
            camera = shadowOf(info).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.wifi.fileprovider", out.getAuthority());
        // The test writes a 40×40 PNG where the camera would have saved the photo, under
        // wifilock_cache with the URI's last path segment as the name.
        File photo = new File(Environment.getExternalStorageDirectory(), "wifilock_cache/" + out.getLastPathSegment());
        try (OutputStream o = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // RESULT_OK with null data: the photo is found only through the output URI.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView avatar = info.findViewById(R.id.mCiPicture);
        waitFor("the avatar shown", () -> avatar.getDrawable() instanceof GlideDrawable);

        UserInfoResult.DataBean cloud = cloudInfo();
        assertEquals("小明", cloud.getNickname());
        // Index 0 is stored as sex "1", and the birth date comes from birthdayByAge(30).
        assertEquals("1", cloud.getSex());
        assertEquals(DateUtil.birthdayByAge(30), cloud.getBirth());
        assertTrue(cloud.getImage(), cloud.getImage().endsWith(SPUtils.getInstance().getString("user_id")));

        click(info, R.id.mBtLogout);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvOk).performClick();
        assertTrue(next(info) instanceof ChooseActivity);
        // Both values are joined, so the empty string proves account and user_id were each
        // cleared.
        assertEquals("", SPUtils.getInstance().getString("account") + SPUtils.getInstance().getString("user_id"));
    }

    @Test
    public void feedbackOfAtMost140CharactersIsSentAndStored() {
        account(PHONE, PASSWORD);
        Activity home = home(PHONE, PASSWORD);
        click(home, R.id.mTvFeedback);
        Activity feedback = next(home);
        type(feedback, R.id.mEtContent, "   ");
        click(feedback, R.id.mBtSubmit);
        assertEquals("反馈内容不能为空", toast());
        // new String(new char[n]).replace('\0', c) builds n copies of c: 141 are refused and 140
        // accepted.
        type(feedback, R.id.mEtContent, new String(new char[141]).replace('\0', '锁'));
        click(feedback, R.id.mBtSubmit);
        assertEquals("内容长度不能大于140个", toast());
        type(feedback, R.id.mEtContent, new String(new char[140]).replace('\0', '锁'));
        click(feedback, R.id.mBtSubmit);
        waitFor("the feedback sent", feedback::isFinishing);
        assertEquals("感谢您的反馈", toast());
        // The cloud keeps exactly one feedback entry, the user id, a colon and space, then the
        // text.
        assertEquals(Arrays.asList(SPUtils.getInstance().getString("user_id") + ": " + new String(new char[140]).replace('\0', '锁')),
                CloudState.get().feedback());
    }

    @Test
    public void aboutAndHelpShowTheirPagesFromTheAssets() throws Exception {
        account(PHONE, PASSWORD);
        Activity home = home(PHONE, PASSWORD);
        click(home, R.id.mTvAbout);
        assertEquals("<title>关于</title>", page(next(home)));
        click(home, R.id.mTvHelp);
        assertEquals("<title>帮助</title>", page(next(home)));
    }

    /** The title of the asset page the screen's WebView loaded. */
    private static String page(Activity a) throws Exception {
        String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try (Scanner in = new Scanner(a.getAssets().open(url.substring(22)), "UTF-8")) {
            // A horizon of 0 searches the whole stream. When no title is found the result is null
            // and the equality check fails.
            return in.findWithinHorizon("<title>.*</title>", 0);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pick(Activity a, int row, int index) {
        click(a, row);
        ((NumberPicker) a.findViewById(R.id.options1)).setValue(index);
        click(a, R.id.tv_finish);
    }

    private static UserInfoResult.DataBean cloudInfo() {
        // The explicit type argument tells result() which result type getUserInfo delivers.
        return AppTest.<UserInfoResult>result(UserManager::getUserInfo).getData();
    }
}
