/*
 * Runs the account screens end to end: registering from the splash, bad-input refusals, login with
 * password visibility, password reset, the phone field's clear icon, the check-code countdown and
 * sign-in through the WeChat SDK. Each test acts through AppTest's click and type helpers and
 * checks toasts with expect. Texted codes come from the cloud's SMS inbox, and the stored
 * credentials are checked in SPUtils under "account", "password", "user_id" and "token".
 * CheckCodeTimer is one shared instance, so each test ends by stopping it.
 */
package com.bradavan.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavan.dtcloud.server.CloudState;
import com.bradavan.lock.AppTest;
import com.bradavan.lock.R;
import com.bradavan.lock.application.App;
import com.bradavan.lock.utils.CheckCodeTimer;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTest {

    /**
     * A countdown left running in the shared CheckCodeTimer would carry into the next test and
     * change the label that code() waits on.
     */
    @After
    public void stopCountdown() {
        CheckCodeTimer.getInstance().stopTimer();
    }

    /**
     * Polls until the latest toast equals the text exactly; a stale toast with different text just
     * keeps it waiting.
     */
    private static void expect(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps "get code" and waits for the cloud's answer and the countdown; returns the texted code. */
    private static String code(Activity a, String phone) {
        // Seeing "60s" proves the cloud accepted the request and a full-length countdown started;
        // it relies on the 60-second duration that aCountdownThatRanOutCountsItsFullLengthAgain
        // restores.
        click(a, R.id.mTvGetCode);
        expect("验证码已发送");
        waitFor("the countdown", () -> text(a, R.id.mTvGetCode).equals("60s"));
        return CloudState.get().smsInbox(phone);
    }

    @Test
    public void registerFromTheStartLogsInToHome() {
        Activity splash = start(LoadActivity.class);
        pass(2000);
        Activity choose = next(splash);
        click(choose, R.id.mBtChooseRegister);
        // The choice screen goes through one more screen before RegisterActivity, hence two next
        // calls, with the class asserted on the line below.
        Activity register = next(next(choose));
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.mEtPhone, PHONE);
        String code = code(register, PHONE);
        type(register, R.id.mEtCode, code);
        type(register, R.id.mEtPsw, PASSWORD);
        click(register, R.id.mBtRegister);
        assertTrue(next(register) instanceof HomeActivity);
        // A successful registration stores the phone and password so later starts can log in with
        // them.
        assertEquals(PHONE, SPUtils.getInstance().getString("account"));
        assertEquals(PASSWORD, SPUtils.getInstance().getString("password"));
    }

    @Test
    public void registerRefusesBadInput() {
        Activity register = start(RegisterActivity.class);
        // The seven-digit phone is refused first, so the code and password typed here are never
        // checked.
        type(register, R.id.mEtPhone, "1380000");
        type(register, R.id.mEtCode, "123456");
        type(register, R.id.mEtPsw, PASSWORD);
        click(register, R.id.mBtRegister);
        expect("请输入正确的手机号码");
        type(register, R.id.mEtPhone, PHONE);
        String code = code(register, PHONE);
        // Five characters fail the length rule, while PASSWORD passes it on the attempt after.
        type(register, R.id.mEtPsw, "12345");
        click(register, R.id.mBtRegister);
        expect("密码长度必须大于6");
        type(register, R.id.mEtPsw, PASSWORD);
        // Picks a code sure to differ from the texted one: if the inbox holds 000000 it types
        // 000001, otherwise 000000.
        type(register, R.id.mEtCode, code.equals("000000") ? "000001" : "000000");
        click(register, R.id.mBtRegister);
        expect("验证码错误");
        // None of the three refused attempts started another screen.
        assertEquals(null, shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void loginWithPhoneAndPassword() {
        account(PHONE, PASSWORD);
        Activity login = start(LoginActivity.class);
        // With both fields empty the phone is checked before the password, which is why the phone
        // toast comes first.
        click(login, R.id.mBtLogin);
        expect("请输入正确的手机号码");
        type(login, R.id.mEtPhone, PHONE);
        click(login, R.id.mBtLogin);
        expect("密码长度必须大于6");
        type(login, R.id.mEtPsw, "wrong999");
        click(login, R.id.mBtLogin);
        expect("密码错误");

        EditText psw = login.findViewById(R.id.mEtPsw);
        assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each click of the check box flips the field between masked and plain text, and a second
        // click masks it again.
        click(login, R.id.mCbShowNum);
        assertTrue(psw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.mCbShowNum);
        assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(login, R.id.mEtPsw, PASSWORD);
        click(login, R.id.mBtLogin);
        assertTrue(next(login) instanceof HomeActivity);
        String uid = SPUtils.getInstance().getString("user_id");
        // A login stores a non-empty user id and token and creates a database named after the user
        // id.
        assertTrue(uid.length() > 0 && SPUtils.getInstance().getString("token").length() > 0);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(uid).exists());
    }

    @Test
    public void forgotPasswordResetsAndLogsIn() {
        account(PHONE, PASSWORD);
        Activity login = start(LoginActivity.class);
        click(login, R.id.mTvForgetPsw);
        Activity forget = next(login);
        type(forget, R.id.mEtPhone, PHONE);
        type(forget, R.id.mEtCode, code(forget, PHONE));
        click(forget, R.id.mBtReset);
        Activity reset = next(forget);
        type(reset, R.id.mEtPsw, "new12345");
        click(reset, R.id.mBtReset);
        assertTrue(next(reset) instanceof HomeActivity);
        // After the reset the new password is stored locally, and the login below shows the old
        // one is refused at the cloud.
        assertEquals("new12345", SPUtils.getInstance().getString("password"));

        login = start(LoginActivity.class);
        // Only the password is typed: an empty phone would give the phone toast instead, so this
        // relies on the login screen filling the phone in from the stored account.
        type(login, R.id.mEtPsw, PASSWORD);
        click(login, R.id.mBtLogin);
        expect("密码错误");
    }

    @Test
    public void theClearIconEmptiesThePhoneOfAForgottenPassword() {
        Activity forget = start(ForgetActivity.class);
        type(forget, R.id.mEtPhone, PHONE);
        click(forget, R.id.mIvDelPhone);
        assertEquals("", text(forget, R.id.mEtPhone));
    }

    @Test
    public void aCountdownThatRanOutCountsItsFullLengthAgain() {
        // A 2-second countdown shows "02s", then "01s", then the get_code text again.
        CheckCodeTimer.getInstance().setDuration(2);
        try {
            Activity register = start(RegisterActivity.class);
            String getCode = register.getString(R.string.get_code);
            type(register, R.id.mEtPhone, PHONE);
            click(register, R.id.mTvGetCode);
            waitFor("the countdown", () -> text(register, R.id.mTvGetCode).equals("01s"));
            // Both the label and isStart must show the end, so the next click starts a fresh
            // countdown rather than meeting one still winding down.
            waitFor("its end", () -> text(register, R.id.mTvGetCode).equals(getCode) && !CheckCodeTimer.getInstance().isStart());
            click(register, R.id.mTvGetCode);
            waitFor("the next countdown", () -> !text(register, R.id.mTvGetCode).equals(getCode));
            // The restarted countdown begins at the full "02s" and not at a count left over from
            // the first run.
            assertEquals("02s", text(register, R.id.mTvGetCode));
        } finally {
            CheckCodeTimer.getInstance().stopTimer();
            // The shared timer goes back to 60 seconds, the length code() expects in the other
            // tests.
            CheckCodeTimer.getInstance().setDuration(60);
        }
    }

    @Test
    public void weChatSignInHandsTheCodeBackToLogin() {
        // The controller is kept so the login screen can be stopped and restarted around the trip
        // to the other app.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        click(c.get(), R.id.weChatLogin);
        Intent req = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));
        // Pausing and stopping stands for the user leaving for the sign-in app.
        c.pause().stop();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        // The state is echoed from the request, as the sign-in app's reply would carry it.
        resp.state = req.getStringExtra("_wxapi_sendauth_req_state");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // MMessageActV2.send sends the bundled response to WXEntryActivity; Robolectric only
        // records the intent, so open below runs it.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Activity entry = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The entry screen finishes at once, after putting the code and the isWeixinLogin flag on
        // App.
        assertTrue(entry.isFinishing());
        assertEquals("wx-code-1", App.getInstance().weixinCode);
        assertTrue(App.getInstance().isWeixinLogin);

        // Coming back to the front, login takes up the pending code and clears the flag; the
        // sign-in with wx-code-1 ends in the failure toast.
        c.restart().resume();
        assertFalse(App.getInstance().isWeixinLogin);
        expect("登录失败");
    }
}
