/*
 * Runs the sign-up screen: the user requests a verification code for a phone number, fills in a
 * password and the code, and submits. A successful code request starts the shared CheckCodeTimer,
 * and this activity is registered as its listener. Each tick is posted through the UI handler to
 * onUIHandleMessage, which rewrites the get-code label. A successful registration stores the
 * returned uid, time and token, then logs in with the same phone and password and stores the
 * session again along with the credentials. It then opens HomeActivity, prepares the user's
 * database and closes this screen.
 */
package com.bradavan.lock.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.dtcloud.result.RegisterResult;
import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.utils.CheckCodeTimer;
import com.bradavan.lock.utils.CheckUtils;
import com.bradavan.lock.utils.SPUtils;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity implements CheckCodeTimer.CheckCodeTimerResult {
    /**
     * Message ids handled in onUIHandleMessage. MSG_CHECK_TIME carries the remaining time as a
     * String in obj; MSG_CODE_TIMER_OVER carries nothing.
     */
    public static final int MSG_CHECK_TIME = 100;
    public static final int MSG_CODE_TIMER_OVER = 200;
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mEtPhone)
    EditText mEtPhone;
    @Bind(R.id.mIvDelPhone)
    ImageView mIvDelPhone;
    @Bind(R.id.mEtUserName)
    EditText mEtUserName;
    @Bind(R.id.mIvDelUserName)
    ImageView mIvDelUserName;
    @Bind(R.id.mEtPsw)
    EditText mEtPsw;
    @Bind(R.id.mIvDelPsw)
    ImageView mIvDelPsw;
    @Bind(R.id.mCbShowNum)
    CheckBox mCbShowNum;
    @Bind(R.id.mEtCode)
    EditText mEtCode;
    @Bind(R.id.mTvGetCode)
    TextView mTvGetCode;
    @Bind(R.id.mBtRegister)
    Button mBtRegister;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_layout;
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.register);
    }

    @Override
    protected void initEvents() {
        // Registers this activity to receive countdown and countdownOver from the shared timer
        // instance.
        CheckCodeTimer.getInstance().setCheckCodeTimerResult(this);
    }


    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        switch (msg.what) {
            case MSG_CHECK_TIME://刷新验证码
                // obj is cast to String, matching what countdown sends. The label shows it with an
                // s suffix, so "59" becomes "59s".
                String time = (String) msg.obj;
                mTvGetCode.setText(String.format("%ss", time));
                break;
            case MSG_CODE_TIMER_OVER://验证码结束
                // Puts the original label back when the countdown ends, so a new code can be
                // requested.
                mTvGetCode.setText(R.string.get_code);
                break;
        }
    }


    @OnClick({R.id.mTvGetCode, R.id.mCbShowNum, R.id.mBtRegister, R.id.mTvBack, R.id.mIvDelPhone, R.id.mIvDelUserName, R.id.mIvDelPsw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvGetCode://获取验证码
                // While the countdown runs, taps on the label do nothing, so no second code
                // request is sent until the timer stops or ends.
                if (!CheckCodeTimer.getInstance().isStart()) {
                    String account = mEtPhone.getText().toString().trim();
                    getCheckCode(account);
                }
                break;
            case R.id.mCbShowNum://显示隐藏密码
                showOrHidePassWord(mEtPsw, mCbShowNum);
                break;
            case R.id.mBtRegister://注册
                String phone = mEtPhone.getText().toString().trim();
                String checkCode = mEtCode.getText().toString().trim();
                String psw = mEtPsw.getText().toString().trim();
                // The checks run left to right, and once one fails the later ones are skipped.
                // Registration is sent only when phone, password length and code all pass.
                if (CheckUtils.vertyfyPhone(mContext, phone) && CheckUtils.validaPswLeghth(mContext, psw) && CheckUtils.vertyCheckCode(mContext, checkCode)) {
                    // The phone number is passed to regist as the account name.
                    regist(phone, psw, checkCode);
                }
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mIvDelPhone:
                mEtPhone.setText("");
                break;
            case R.id.mIvDelUserName:
                mEtUserName.setText("");
                break;
            case R.id.mIvDelPsw:
                mEtPsw.setText("");
                break;

        }
    }

    /**
     * 注册
     */
    private void regist(final String userName, final String psw, String code) {
        UserManager.registerUser(userName, psw, code, new DTIOperateCallback<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult registerResult, int responseID) {
                // getData() is used without a null check, so a success reply must carry data.
                String uid = registerResult.getData().getUid();
                String token = registerResult.getData().getToken();
                String time = String.valueOf(registerResult.getData().getTime());
                MyToast.show(mContext, registerResult.getErrmsg());
                // Stores the new session under user_id, time and token. login overwrites these
                // same keys with its own reply.
                SPUtils.getInstance().put("user_id", uid);
                SPUtils.getInstance().put("time", time);
                SPUtils.getInstance().put("token", token);
                // Logs in straight away with the phone and password just registered, so the new
                // user reaches the home screen without a second form.
                login(userName, psw);
            }

            @Override
            public void onFail(Object errorInfo, int failCode, String response) {
                MyToast.show(mContext, errorInfo.toString());
            }
        });
    }

    /**
     * 登录
     */
    private void login(final String userName, final String password) {
        // The loading dialog is dismissed in both callbacks, so either outcome closes it.
        showLoadingDialog();
        UserManager.loginUser(userName, password, new DTIOperateCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult, int responseID) {
                disMissLoadingDialog();
                String uid = loginResult.getData().getUid();
                String token = loginResult.getData().getToken();
                String time = loginResult.getData().getTime() + "";
                SPUtils.getInstance().put("user_id", uid);
                SPUtils.getInstance().put("time", time);
                SPUtils.getInstance().put("token", token);
                // Account and password are read from the input fields when the reply arrives, not
                // taken from this method's arguments.
                SPUtils.getInstance().put("account", mEtPhone.getText().toString().trim());
                SPUtils.getInstance().put("password", mEtPsw.getText().toString().trim());
                startActivity(new Intent(RegisterActivity.this, HomeActivity.class));

                // initDB runs with the new uid after HomeActivity is started and before this
                // screen finishes.
                DBManager.getInstance().initDB(uid);
                ScreenSwitch.finish(mContext);
            }

            @Override
            public void onFail(Object errorInfo, int failCode, String response) {
                disMissLoadingDialog();
                MyToast.show(mContext, errorInfo.toString());
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCheckCode(String userName) {
        UserManager.getRegisterVcode(userName, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int responseID) {
                MyToast.show(mContext, baseResult.getErrmsg());
                // The isStart check keeps a timer that is already running from being started
                // again.
                if (!CheckCodeTimer.getInstance().isStart()) {
                    CheckCodeTimer.getInstance().startTimer();
                }
            }

            @Override
            public void onFail(Object errorInfo, int failCode, String response) {
                MyToast.show(mContext, errorInfo.toString());
                // On a failed request, any running countdown is stopped.
                CheckCodeTimer.getInstance().stopTimer();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared timer when the screen is destroyed, so it no longer calls countdown on
        // this activity.
        CheckCodeTimer.getInstance().stopTimer();
    }


    @Override
    public void countdown(String time) {
        // Hands each tick to the UI handler instead of touching mTvGetCode here; onUIHandleMessage
        // applies it to the label.
        getUIHandler().send(MSG_CHECK_TIME, time);
    }

    @Override
    public void countdownOver() {
        getUIHandler().send(MSG_CODE_TIMER_OVER);
    }
}
