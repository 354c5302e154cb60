/*
 * Runs the first step of a password reset: the user enters a phone number, requests a verification
 * code, then moves on with the phone and code to ResetActivity. The get-code request goes through
 * UserManager, and on success the shared CheckCodeTimer starts. The timer's countdown and
 * countdownOver callbacks post messages through the UI handler, and onUIHandleMessage writes them
 * to the get-code label. The activity registers itself with the timer in initEvents and stops the
 * timer in onDestroy.
 */
package com.bradavan.lock.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.utils.CheckCodeTimer;
import com.bradavan.lock.utils.CheckUtils;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class ForgetActivity extends BaseActivity implements CheckCodeTimer.CheckCodeTimerResult {

    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mEtPhone)
    EditText mEtPhone;
    @Bind(R.id.mIvDelPhone)
    ImageView mIvDelPhone;
    @Bind(R.id.mEtCode)
    EditText mEtCode;
    @Bind(R.id.mTvGetCode)
    TextView mTvGetCode;
    @Bind(R.id.mBtReset)
    Button mBtReset;
    /**
     * Message codes that onUIHandleMessage uses to tell a countdown tick from the end of the
     * countdown.
     */
    public static final int MSG_CHECK_TIME = 100;
    public static final int MSG_CODE_TIMER_OVER = 200;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_layout;
    }

    @Override
    protected void initEvents() {
        CheckCodeTimer.getInstance().setCheckCodeTimerResult(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is a shared instance, so it is stopped here rather than left running after the
        // screen closes.
        CheckCodeTimer.getInstance().stopTimer();
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.reset_psw);
    }

    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        switch (msg.what) {
            case MSG_CHECK_TIME:
                // The tick value arrives as a String in msg.obj, as countdown sends it; a tick of
                // "59" shows as "59s".
                String time = (String) msg.obj;
                mTvGetCode.setText(String.format("%ss", time));
                break;

            case MSG_CODE_TIMER_OVER:
                mTvGetCode.setText(R.string.get_code);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.mTvBack, R.id.mTvGetCode, R.id.mBtReset, R.id.mIvDelPhone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvGetCode:
                //获取验证码
                if (!CheckCodeTimer.getInstance().isStart()) {
                    String phone = mEtPhone.getText().toString().trim();
                    boolean isValida = CheckUtils.vertyfyPhone(mContext, phone);
                    if (isValida) {
                        getCheckCode(phone);
                    }
                }
                break;
            case R.id.mBtReset:
                //重置
                String phone = mEtPhone.getText().toString().trim();
                String code = mEtCode.getText().toString().trim();
                // Both checks are evaluated before the if, so the code is checked even when the
                // phone check fails.
                boolean checkPhone = CheckUtils.vertyfyPhone(mContext, phone);
                boolean checkCode = CheckUtils.vertyCheckCode(mContext, code);
                if (checkPhone && checkCode) {
                    //跳入修改界面
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    // The receiving screen reads the phone and code under these exact keys.
                    bundle.putString("accout", phone);
                    ScreenSwitch.switchActivity(mContext, ResetActivity.class, bundle);
                }
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mIvDelPhone:
                mEtPhone.setText("");
                break;
            default:
                break;
        }
    }


    private void getCheckCode(String userName) {
        UserManager.getResetPasswordVcode(userName, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int callTag) {
                MyToast.show(mContext, baseResult.getErrmsg());
                // The guard stops a success that arrives while the timer is already running from
                // starting it a second time.
                if (!CheckCodeTimer.getInstance().isStart()) {
                    CheckCodeTimer.getInstance().startTimer();
                }
            }

            @Override
            public void onFail(Object errMsg, int callTag, String msg) {
                MyToast.show(mContext, errMsg.toString());
                CheckCodeTimer.getInstance().stopTimer();
            }
        });
    }


    /**
     * Sends the new password with the phone and code; success and failure both only show the
     * returned message.
     */
    private void resetPsw(String userName, String password, String vcode) {
        UserManager.resetPassword(userName, password, vcode, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int callTag) {
                MyToast.show(mContext, baseResult.getErrmsg());
            }

            @Override
            public void onFail(Object errMsg, int callTag, String msg) {
                MyToast.show(mContext, errMsg.toString());
            }
        });
    }

    @Override
    public void countdown(String timer) {
        // Called by the timer. The value is handed to the UI handler, which delivers it to
        // onUIHandleMessage as MSG_CHECK_TIME.
        getUIHandler().send(MSG_CHECK_TIME, timer);
    }

    @Override
    public void countdownOver() {
        getUIHandler().send(MSG_CODE_TIMER_OVER);
    }
}
