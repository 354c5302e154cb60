/*
 * Requires a stored gesture or fingerprint check, then either logs in with the saved account and
 * password or opens ChangePhoneActivity. initIntent picks that purpose from the GesKey extra.
 * initView reads the user's PswType1 and PswType2 preferences to show the gesture pad or start
 * fingerprint authentication, and initEvents hooks the pad's check; both paths then branch on
 * gesData. The fingerprint flow keeps a CancellationSignal that the dialog's cancel button and
 * onDestroy cancel. login stores uid, time and token before moving to HomeActivity.
 */
package com.bradavan.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.utils.ActivityManagerUtil;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.widget.CustomDialog;
import com.bradavan.lock.widget.UnlockView;
import com.google.gson.Gson;

import java.io.File;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;
import lock.dtston.com.library.view.CircularImage;

public class GesActivity extends BaseActivity {

    @Bind(R.id.unlock)
    UnlockView mUnlockView;
    @Bind(R.id.mtvdesc)
    TextView mtvdesc;
    @Bind(R.id.finger)
    RelativeLayout finger;
    @Bind(R.id.gesture)
    LinearLayout gesture;
    CustomDialog customDialog;
    CustomDialog customDialog1;
    @Bind(R.id.mTvChangePswFinger)
    TextView mTvChangePswFinger;
    @Bind(R.id.mTvChangeGesModel)
    TextView mTvChangeGesModel;
    @Bind(R.id.mTvChangeFingerModel)
    TextView mTvChangeFingerModel;
    @Bind(R.id.mTvChangePswGes)
    TextView mTvChangePswGes;
    @Bind(R.id.mImgFingerHead)
    CircularImage mImgFingerHead;
    @Bind(R.id.mImgGesHead)
    CircularImage mImgGesHead;
    /**
     * After initIntent this is GesLoad or whatever the extra held; only GesLoad and
     * GesChangeSafePhone match a branch, so any other value makes a correct gesture return false
     * and a fingerprint success do nothing further.
     */
    private String gesData = GesLoad;
    public static final String GesChangeSafePhone = "changeSafePhone";
    private FingerprintManagerCompat manager;
    /**
     * Replaced each time authentication starts, so only the latest scan is cancelled by the
     * dialog's cancel button or by onDestroy.
     */
    private CancellationSignal cancellationSignal;
    public static final String GesLoad = "gesLoad";
    public static final String GesKey = "geskey";
    UserInfoResult.DataBean dataBean;
    /**
     * onActivityResult acts only on results carrying this request code.
     */
    public static final int RequestCode = 999;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ges;
    }

    @Override
    protected void initIntent() {
        // A missing or empty extra falls back to GesLoad, so a plain launch means verify and then
        // log in.
        gesData = getIntent().getStringExtra(GesKey);
        if (TextUtils.isEmpty(gesData))
            gesData = GesLoad;
    }

    @Override
    protected void initView() {
        // Both preferences live in a store named by the user_id kept in the default store;
        // PswType2 governs the fingerprint mode and PswType1 the gesture mode.
        String type2 = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType2");
        String type1 = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType1");
        initUserHeadInfo();
        // A non-empty type shows the link for switching to that mode; in the safe-phone flow the
        // matching forgot-password link also gets different text.
        if (!TextUtils.isEmpty(type2)) {
            mTvChangeFingerModel.setVisibility(View.VISIBLE);
            if (gesData.equals(GesChangeSafePhone))
                mTvChangePswFinger.setText(R.string.string_vertify);
        }

        if (!TextUtils.isEmpty(type1)) {
            mTvChangeGesModel.setVisibility(View.VISIBLE);
            if (gesData.equals(GesChangeSafePhone))
                mTvChangePswGes.setText(R.string.string_foget_ges_pasw);
        }


        // When both are set, fingerprint wins: the finger panel is shown and authentication starts
        // at once if a fingerprint is enrolled, otherwise only a toast appears and no prompt is
        // shown.
        if (type2.equals("PswType_Finger")) {
            finger.setVisibility(View.VISIBLE);
            gesture.setVisibility(View.GONE);
            manager = FingerprintManagerCompat.from(this);
            if (manager != null) {
                if (manager.hasEnrolledFingerprints()) {
                    showFingerDialog();
                    cancellationSignal = new CancellationSignal();
                    // With no crypto object this only checks that the finger matches an enrolled
                    // one; results arrive in a new MyCallBack.
                    manager.authenticate(null, 0, cancellationSignal, new MyCallBack(), null);
                } else {
                    MyToast.show(mContext, "您还没有录制指纹，请先录制指纹");
                }
            }
        } else if (type1.equals("PswType_Gesture")) {
            finger.setVisibility(View.GONE);
            gesture.setVisibility(View.VISIBLE);
        }
    }

    private void initUserHeadInfo() {
        // user_info holds the profile as JSON in the default store; when it is empty, or the image
        // is empty, the avatars are left as they are.
        String headInfo = SPUtils.getInstance().getString("user_info");
        if (!TextUtils.isEmpty(headInfo)) {
            dataBean = new Gson().fromJson(headInfo, UserInfoResult.DataBean.class);
            if (dataBean != null) {
                String headIcon = dataBean.getImage();
                if (!TextUtils.isEmpty(headIcon)) {
                    File file = new File(headIcon);
                    // An existing local file is loaded as a File for the finger avatar, otherwise
                    // headIcon goes to Glide as a string; the gesture avatar always gets the
                    // string.
                    if (file.exists()) {
                        Glide.with(mContext).load(file).into(mImgFingerHead);
                        Glide.with(mContext).load(headIcon).into(mImgGesHead);
                    } else {
                        Glide.with(mContext).load(headIcon).into(mImgFingerHead);
                        Glide.with(mContext).load(headIcon).into(mImgGesHead);
                    }
                }
            }
        }
    }

    @Override
    protected void initEvents() {

        //设置手势模式
        mUnlockView.setMode(UnlockView.MODE_VERIFY);
        //连接点数不足时的提示
        mUnlockView.setCreateGestureCountListener(new UnlockView.CreateGestureCountListener() {
            @Override
            public void onGestureCountCreated(int count) {
                mtvdesc.setVisibility(View.VISIBLE);
                mtvdesc.setText("连接至少4个点");
                mtvdesc.setTextColor(getResources().getColor(R.color.c));
            }
        });

        //解锁监听器
        mUnlockView.setOnUnlockListener(new UnlockView.OnUnlockListener() {
            @Override
            public boolean isUnlockSuccess(String gesturePwd) {
                boolean unlockSuccess = false;
                String psw = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("gesPsw");
                if (psw.equals(gesturePwd)) {
                    if (gesData.equals(GesLoad)) {
                        unlockSuccess = true;
                        String account = SPUtils.getInstance().getString("account");
                        String pwd = SPUtils.getInstance().getString("password");
                        login(account, pwd);
                    } else if (gesData.equals(GesChangeSafePhone)) {
                        unlockSuccess = true;
                        // In the safe-phone flow this screen finishes after starting
                        // ChangePhoneActivity, while the fingerprint path leaves it open.
                        ScreenSwitch.switchActivity(mContext, ChangePhoneActivity.class, null);
                        ScreenSwitch.finish(mContext);
                    }
                } else {
                    mtvdesc.setVisibility(View.VISIBLE);
                    mtvdesc.setText("密码错误，请重新输入");
                    mtvdesc.setTextColor(getResources().getColor(R.color.c));
                }
                return unlockSuccess;
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
            }
        });


    }

    /**
     * Receives fingerprint results. Only success acts: it dismisses the prompt and follows the
     * same gesData branches as the gesture check. Errors, failed matches and help text are only
     * logged.
     */
    public class MyCallBack extends FingerprintManagerCompat.AuthenticationCallback {

        private static final String TAG = "MyCallBack";

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            LogUtils.i(TAG, "onAuthenticationError: " + errString);
        }

        @Override
        public void onAuthenticationFailed() {
            LogUtils.d(TAG, "onAuthenticationFailed: 验证失败");
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            LogUtils.i(TAG, "onAuthenticationHelp: " + helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            LogUtils.i(TAG, "onAuthenticationSucceeded: 验证成功");
            MyToast.show(mContext, "验证成功");
            // customDialog is the prompt from the latest showFingerDialog, which runs before each
            // authenticate call in this class.
            customDialog.dismiss();
            if (gesData.equals(GesLoad)) {
                String account = SPUtils.getInstance().getString("account");
                String pwd = SPUtils.getInstance().getString("password");
                login(account, pwd);
            } else if (gesData.equals(GesChangeSafePhone)) {
                ScreenSwitch.switchActivity(mContext, ChangePhoneActivity.class, null);
            }
        }
    }

    @OnClick({R.id.mTvChangePswGes, R.id.mTvChangePswFinger, R.id.mTvChangeFingerModel, R.id.mTvChangeGesModel, R.id.mTvLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvChangePswGes:
            case R.id.mTvChangePswFinger:
                Bundle bundle = new Bundle();
                boolean isESafePhone = getIntent().getBooleanExtra("SafePhoneActivity", false);
                bundle.putBoolean("SafePhoneActivity", isESafePhone);
                if (!isESafePhone) {
                    ScreenSwitch.switchActivity(mContext, LoginActivity.class, bundle);
                    ActivityManagerUtil.getInstance().finishAllActivity();
                } else {
                    showDialog();
                }

                break;
            case R.id.mTvChangeFingerModel:
                // Switching modes only swaps the visible panels; fingerprint authentication starts
                // only from initView or a tap on mTvLogin.
                finger.setVisibility(View.VISIBLE);
                gesture.setVisibility(View.GONE);
                break;
            case R.id.mTvChangeGesModel:
                finger.setVisibility(View.GONE);
                gesture.setVisibility(View.VISIBLE);
                break;
            case R.id.mTvLogin:
                // manager is set only when initView chose fingerprint mode, so after switching to
                // fingerprint from gesture mode this tap does nothing.
                if (manager != null) {
                    if (manager.hasEnrolledFingerprints()) {
                        showFingerDialog();
                        cancellationSignal = new CancellationSignal();
                        manager.authenticate(null, 0, cancellationSignal, new MyCallBack(), null);
                    }
                }
                break;
        }
    }

    /**
     * The cancel button dismisses the prompt and cancels cancellationSignal to stop the scan; each
     * caller assigns cancellationSignal right after this returns.
     */
    private void showFingerDialog() {
        customDialog = new CustomDialog.Builder(mContext)
                .view(R.layout.dialog_show_finger)
                .style(R.style.Dialog)
                .widthdp(260)
                .heightdp(100)
                .addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        cancellationSignal.cancel();
                    }
                })
                .build();
        customDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending fingerprint scan so MyCallBack cannot act after the screen is
        // destroyed.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }


    private void login(String account, String pwd) {
        // On success the uid, server time and token are saved to the default store, HomeActivity
        // starts, the per-user database is opened for uid, and this screen finishes. On failure
        // the error code is shown and the user is sent to LoginActivity.
        UserManager.loginUser(account, pwd, new DTIOperateCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult resultMsg, int statusCode) {
                disMissLoadingDialog();
                MyToast.show(mContext, "登录成功");

                String uid = resultMsg.getData().getUid();
                String token = resultMsg.getData().getToken();
                // Concatenating with an empty string turns the time value into a string for
                // storage.
                String time = resultMsg.getData().getTime() + "";

                SPUtils.getInstance().put("user_id", uid);
                SPUtils.getInstance().put("time", time);
                SPUtils.getInstance().put("token", token);
                startActivity(new Intent(GesActivity.this, HomeActivity.class));
                DBManager.getInstance().initDB(uid);
                ScreenSwitch.finish(mContext);
            }

            @Override
            public void onFail(Object errorCode, int operateId, String msg) {
                MyToast.show(mContext, errorCode.toString());
                ScreenSwitch.switchActivity(mContext, LoginActivity.class, null);
                ScreenSwitch.finish(mContext);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code together with resultCode Integer.MAX_VALUE counts as a passed
        // check and opens ChangePhoneActivity.
        if (requestCode == RequestCode && resultCode == Integer.MAX_VALUE) {
            ScreenSwitch.switchActivity(mContext, ChangePhoneActivity.class, null);
            ScreenSwitch.finish(mContext);
        }
    }

    private void showDialog() {
        // Password dialog for the safe-phone flow. OK compares the trimmed input with the password
        // saved in the default store and opens ChangePhoneActivity on a match, otherwise it shows
        // a wrong-password toast. The delete icon clears the field, and touches outside do not
        // close the dialog.
        customDialog1 = new CustomDialog.Builder(mContext)
                .view(R.layout.dialog_check)
                .cancelTouchout(false)
                .widthdp(300).heightdp(140)
                .style(R.style.Dialog)
                .addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog1.dismiss();
                    }
                }).addViewOnclick(R.id.mTvOk, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EditText editText = (EditText) customDialog1.findViewById(R.id.mEtName);
                        String content = editText.getText().toString().trim();
                        if (content.equals(SPUtils.getInstance().getString("password"))) {
                            customDialog1.dismiss();
                            ScreenSwitch.switchActivity(mContext, ChangePhoneActivity.class, null);
                        } else {
                            MyToast.show(mContext, getString(R.string.string_wrong_psw));
                        }
                    }
                })
                .addViewOnclick(R.id.imgDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditText editText = (EditText) customDialog1.findViewById(R.id.mEtName);
                        editText.setText("");
                    }
                })
                .build();
        customDialog1.show();
    }
}
