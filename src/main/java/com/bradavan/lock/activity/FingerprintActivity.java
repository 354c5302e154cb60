/*
 * Lets the user turn fingerprint unlock on or off for the current user, and either change needs a
 * successful fingerprint scan. The choice is stored per user under PswType2, in the store keyed by
 * the user_id from the default preferences. The checkStatu flag and the toggle's selected state
 * mirror that stored value. Tapping the toggle runs device checks, opens a cancel dialog and
 * starts authentication. On success, MyCallBack flips the flag, writes the store, closes the
 * dialog and finishes the screen; the CancellationSignal is shared by the dialog's Cancel button
 * and onDestroy, which both stop listening.
 */
package com.bradavan.lock.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.widget.CustomDialog;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class FingerprintActivity extends BaseActivity {
    /**
     * True when the stored type is PswType_Finger; reloaded in onResume and inverted on each
     * successful scan.
     */
    boolean checkStatu = false;
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mCbUseFinger)
    TextView mCbUseFinger;

    private FingerprintManagerCompat manager;
    private CancellationSignal cancellationSignal;
    CustomDialog customDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finger_layout;
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.string_setting_finger);
        String type = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType2");
        if (!TextUtils.isEmpty(type) && type.equals("PswType_Finger")) {
            mCbUseFinger.setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so the toggle matches the stored value each time the screen
        // comes back to the front.
        checkStatu = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType2").equals("PswType_Finger");
        mCbUseFinger.setSelected(checkStatu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before the toggle can be tapped, since setFingerPrint uses it
        // directly.
        manager = FingerprintManagerCompat.from(FingerprintActivity.this);
    }

    @Override
    protected void initEvents() {

    }

    @OnClick({R.id.mCbUseFinger, R.id.mTvBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mCbUseFinger:
                setFingerPrint();
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            default:
                break;
        }
    }

    private void setFingerPrint() {
        // Each failed check only shows a toast: the system is below Android 6.0, there is no
        // sensor, or no fingerprint is enrolled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isSupport = manager.isHardwareDetected();
            if (!isSupport) {
                MyToast.show(mContext, "不支持指纹解锁");
            } else {
                boolean has = manager.hasEnrolledFingerprints();
                if (has) {
                    // The dialog appears before authentication starts. Its Cancel button
                    // dismisses the dialog and stops the listening, as leaving the screen does.
                    showFingerDialog();
                    // Passes no crypto object, flags 0 and no handler. The result arrives in
                    // MyCallBack.
                    cancellationSignal = new CancellationSignal();
                    manager.authenticate(null, 0, cancellationSignal, new MyCallBack(), null);
                } else {
                    MyToast.show(mContext, "您还没有录制指纹，请先录制指纹");
                }
            }
        } else {
            MyToast.show(mContext, "系统版本低于6.0 不支持指纹解锁");
        }
    }


    /**
     * Builds a 260 by 100 dp dialog. cancellationSignal is assigned right after this call on the
     * same thread, so it is set by the time Cancel can be tapped.
     */
    private void showFingerDialog() {
        customDialog = new CustomDialog.Builder(mContext).view(R.layout.dialog_show_finger).style(R.style.Dialog).widthdp(260).heightdp(100)
                .addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        cancellationSignal.cancel();
                    }
                }).build();
        customDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only when no authentication was started on this screen.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * Inner, non-static class so the callbacks can reach the activity's views, flag and dialog.
     */
    public class MyCallBack extends FingerprintManagerCompat.AuthenticationCallback {

        private static final String TAG = "MyCallBack";

        // 当出现错误的时候回调此函数，比如多次尝试都失败了的时候，errString是错误信息
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // Errors are only logged; the dialog stays open until the user taps Cancel.
            LogUtils.i(TAG, "onAuthenticationError: " + errString);
        }


        // 当指纹验证失败的时候会回调此函数，失败之后允许多次尝试，失败次数过多会停止响应一段时间然后再停止sensor的工作
        @Override
        public void onAuthenticationFailed() {
            LogUtils.d(TAG, "onAuthenticationFailed: " + "验证失败");
            // A single failed scan unselects the toggle but leaves checkStatu and the store
            // unchanged.
            mCbUseFinger.setSelected(false);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            LogUtils.i(TAG, "onAuthenticationHelp: " + helpString);
        }

        // 当验证的指纹成功时会回调此函数，然后不再监听指纹sensor
        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            LogUtils.i(TAG, "onAuthenticationSucceeded: " + "验证成功");
            MyToast.show(mContext, "验证成功");
            // Example: a stored PswType_Finger gives checkStatu true. A successful scan makes it
            // false and writes an empty string, so initData and onResume will show the toggle
            // unselected.
            checkStatu = !checkStatu;
            if (checkStatu) {
                SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).put("PswType2", "PswType_Finger");
            } else {
                SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).put("PswType2", "");
            }
            customDialog.dismiss();
            mCbUseFinger.setSelected(checkStatu);
            ScreenSwitch.finish(mContext);
        }
    }
}
