/*
 * Changes the account's bound phone number by SMS code. Get-code sends the encrypted phone number
 * and a request type to the server and, on success, starts the shared CheckCodeTimer. The timer's
 * countdown callbacks come back through the UI handler to relabel the get-code view. Reset checks
 * phone and code locally, then posts them; a successful response logs the user out, clears stored
 * preferences and restarts at the login screen. The timer is a singleton, so this screen registers
 * itself as its listener in initEvents and stops it in onDestroy.
 */
package com.bradavan.lock.activity;

import android.content.Intent;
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
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AES256Cipher;
import com.bradavan.lock.utils.ActivityManagerUtil;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.CheckCodeTimer;
import com.bradavan.lock.utils.CheckUtils;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.utils.SortMap;

import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class ChangePhoneActivity extends BaseActivity implements CheckCodeTimer.CheckCodeTimerResult{
    /**
     * What codes for the UI handler: one carries the remaining count as a String in obj, the other
     * marks the end of the countdown.
     */
    public static final int MSG_CHECK_TIME=100;
    public static final int MSG_CODE_TIMER_OVER=200;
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_layout;
    }

    @Override
    protected void initEvents() {
        CheckCodeTimer.getInstance().setCheckCodeTimerResult(this);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.change_phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared timer so it does not keep counting for a screen that is gone.
        CheckCodeTimer.getInstance().stopTimer();
    }

    @OnClick({R.id.mTvBack, R.id.mTvGetCode, R.id.mBtReset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mTvGetCode:
                // While a countdown runs the click does nothing, so a new code cannot be requested
                // until the timer ends or is stopped.
                if(!CheckCodeTimer.getInstance().isStart()){
                    final String phone_v = mEtPhone.getText().toString().trim();
                    if (CheckUtils.vertyfyPhone(mContext, phone_v))
                        sendCheckCode(phone_v);
                }
                break;
            case R.id.mBtReset:
                String phone = mEtPhone.getText().toString().trim();
                String vcode = mEtCode.getText().toString().trim();

                // Both checks must pass, and && skips the code check when the phone fails.
                if(CheckUtils.vertyfyPhone(mContext,phone) && CheckUtils.vertyCheckCode(mContext,vcode)){
                    modifyPhone(phone,vcode);
                }

                break;
            default:
                break;
        }
    }

    private void modifyPhone(String mobile,String vcode){
        Map<String, Object> params = new SortMap();
        try {
            // If encryption throws, the stack trace is printed and the request is still sent with
            // no username entry.
            params.put("username", AES256Cipher.AES_Encode(mobile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("vcode", vcode);
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().modifyBindPhone(params)
                .compose(RxSchedulers.<ResponseData>io_main())
                .subscribe(new AppSubsciber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        // The server message is shown whatever the outcome; only a success
                        // response goes on to log out.
                        MyToast.show(mContext,responseData.getErrmsg());
                        if(HttpStateCheckUtils.isSuccess(responseData)){
                            // Logging out and clearing every stored preference before opening the
                            // login screen leaves nothing from the old session.
                            UserManager.logoutUser();
                            SPUtils.getInstance().clear();
                            Intent intent = new Intent(mContext,LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // Finishes the activities tracked by ActivityManagerUtil after the
                            // login screen has been started.
                            ActivityManagerUtil.getInstance().finishAllActivity();
                        }
                    }

                    @Override
                    public void onFaile(String s) {

                    }
                });

    }

    /**
     * 获取验证码
     *
     * @param mobile
     */
    private void sendCheckCode(String mobile) {
        Map<String, Object> params = new SortMap();
        try {
            params.put("username", AES256Cipher.AES_Encode(mobile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("type", "3");
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);

        RetrofitManager.getDefault().sendCheckCode(params)
                .compose(RxSchedulers.<ResponseData>io_main())
                .subscribe(new AppSubsciber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        MyToast.show(mContext, responseData.getErrmsg());
                        if (HttpStateCheckUtils.isSuccess(responseData)) {
                            // The isStart check keeps a countdown that is already running from
                            // being restarted.
                            if(!CheckCodeTimer.getInstance().isStart())
                                CheckCodeTimer.getInstance().startTimer();
                        }

                    }

                    @Override
                    public void onFaile(String s) {
                        // A failed request stops the timer, so the get-code click is accepted
                        // again.
                        CheckCodeTimer.getInstance().stopTimer();
                    }

                });
    }

    private void login(String userName, String password) {
        showLoadingDialog();
        UserManager.loginUser(userName, password, new DTIOperateCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult, int i) {
                disMissLoadingDialog();
                // Stores uid, time and token from the login result, plus the trimmed phone field
                // as account, then opens the per-user database before moving to the home screen.
                String  uid = loginResult.getData().getUid();
                String token = loginResult.getData().getToken();
                String  time = loginResult.getData().getTime()+"";
                SPUtils.getInstance().put("user_id",uid);
                SPUtils.getInstance().put("time",time);
                SPUtils.getInstance().put("token",token);
                SPUtils.getInstance().put("account",mEtPhone.getText().toString().trim());
                DBManager.getInstance().initDB(uid);
                startActivity(new Intent(ChangePhoneActivity.this, HomeActivity.class));
                ActivityManagerUtil.getInstance().finishAllActivity();
            }

            @Override
            public void onFail(Object error, int i, String s) {
                disMissLoadingDialog();
                MyToast.show(mContext, error.toString());
            }
        });
    }

    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        switch (msg.what) {
            case MSG_CHECK_TIME:
                String times = (String) msg.obj;
                // Appends s to the count, so "42" shows as "42s".
                mTvGetCode.setText(String.format("%ss", times));
                break;
            case MSG_CODE_TIMER_OVER:
                mTvGetCode.setText(R.string.get_code);
                break;
            default:
                break;
        }
    }

    @Override
    public void countdown(String times) {
        // Timer callbacks go through the UI handler rather than touching the view here, so the
        // label changes in onUIHandleMessage.
        getUIHandler().send(MSG_CHECK_TIME,times);
    }

    @Override
    public void countdownOver() {
        getUIHandler().send(MSG_CODE_TIMER_OVER);
    }
}
