/*
 * Lets a user set a new password for an account whose code came from an earlier screen. The
 * account and code arrive as Intent extras and are kept in fields. The reset button checks the new
 * password's length, then sends account, password and code to the user API. On success it logs in
 * with the new password, stores the session and credentials, opens HomeActivity, prepares the
 * user's database and closes this screen.
 */
package com.bradavan.lock.activity;

import android.content.Intent;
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
import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.utils.CheckUtils;
import com.bradavan.lock.utils.SPUtils;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

/**
 * 重置密码
 */

public class ResetActivity extends BaseActivity {
    /**
     * Extra keys the launching screen must use for the account and code that initData reads.
     */
    public static final String ACCOUT = "accout";
    public static final String CODE = "code";
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mEtPsw)
    EditText mEtPsw;
    @Bind(R.id.mIvDelPsw)
    ImageView mIvDelPsw;
    @Bind(R.id.mCbShowNum)
    CheckBox mCbShowNum;
    @Bind(R.id.mBtReset)
    Button mBtReset;

    /**
     * These start as empty strings but are replaced in initData. If an extra is missing, getString
     * leaves null here, not the empty default.
     */
    private String account = "";
    private String code = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_layout;
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.reset_psw);
        // getExtras() must not be null, so this screen has to be started with a Bundle; without
        // one, this line throws.
        account = getIntent().getExtras().getString(ACCOUT);
        code = getIntent().getExtras().getString(CODE);

    }

    @Override
    protected void initEvents() {

    }

    @OnClick({R.id.mTvBack, R.id.mIvDelPsw, R.id.mCbShowNum, R.id.mBtReset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mIvDelPsw:
                mEtPsw.setText("");
                break;
            case R.id.mCbShowNum:
                showOrHidePassWord(mEtPsw, mCbShowNum);
                break;
            case R.id.mBtReset:
                String psw = mEtPsw.getText().toString().trim();
                // Only the password length is checked here; the account and code are used as they
                // came from the previous screen.
                if (CheckUtils.validaPswLeghth(mContext, psw)) {
                    resetPsw(account, psw, code);
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void resetPsw(final String userName, final String psw, String code) {
        UserManager.resetPassword(userName, psw, code, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int responseID) {
                // Shows the server's message, then logs in with the account and the password just
                // set.
                MyToast.show(mContext, baseResult.getErrmsg());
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
        // The loading dialog is closed in both callbacks.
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
                // The account comes from the argument, because this screen has no phone field. The
                // password is still read from the input field when the reply arrives.
                SPUtils.getInstance().put("account", userName);
                SPUtils.getInstance().put("password", mEtPsw.getText().toString().trim());
                startActivity(new Intent(ResetActivity.this, HomeActivity.class));

                // initDB runs with the uid from the login reply before this screen finishes.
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
}
