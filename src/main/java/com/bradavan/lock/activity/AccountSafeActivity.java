/*
 * Shows the account-security screen. onResume shows whether fingerprint and gesture unlock are in
 * use, read from the current user's preferences. Taps open the change-password, fingerprint,
 * gesture and safe-phone screens. The logout button shows a confirm dialog; OK logs out of the
 * cloud user, clears stored data and returns to ChooseActivity with the other tracked activities
 * finished.
 */
package com.bradavan.lock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.utils.ActivityManagerUtil;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.widget.CustomDialog;

import lock.dtston.com.library.tools.ScreenSwitch;

public class AccountSafeActivity extends BaseActivity  {


    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mRlShoushi)
    RelativeLayout mRlShoushi;
    @Bind(R.id.mTvChangePsw)
    TextView mTvChangePsw;
    @Bind(R.id.mTvZhiwenStatus)
    TextView mTvZhiwenStatus;
    @Bind(R.id.mTvShoushiStatus)
    TextView mTvShoushiStatus;
    @Bind(R.id.mRlZhiwen)
    RelativeLayout mRlZhiwen;
    @Bind(R.id.mTvSafe)
    TextView mTvSafe;

    /**
     * Held in a field so the dialog's own button listeners can dismiss it.
     */
    CustomDialog customDialog2;


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the fingerprint or gesture screen refreshes the
        // labels. The default store supplies user_id, which names the per-user store. That store
        // must hold exactly "PswType_Finger" under PswType2 for the label to read as in use.
        if (SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType2").equals("PswType_Finger")){
            mTvZhiwenStatus.setText(R.string.has_use);
        } else {
            mTvZhiwenStatus.setText(R.string.no_use);
        }
        // Gesture status works the same way, but reads PswType1 and needs exactly
        // "PswType_Gesture".
        if (SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType1").equals("PswType_Gesture")){
            mTvShoushiStatus.setText(R.string.has_use);
        } else {
            mTvShoushiStatus.setText(R.string.no_use);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe_layout;
    }



    @Override
    protected void initEvents() {

    }


    @Override
    protected void initData() {
        mTvTitle.setText(R.string.account_self);
    }

    @OnClick({R.id.mTvBack, R.id.mTvChangePsw, R.id.mRlZhiwen, R.id.mRlShoushi, R.id.mTvSafe, R.id.mBtLogout})
    public void onViewClicked(View view) {
        // One handler serves all six bound views, and the view id picks the action.
        switch (view.getId()) {
            case R.id.mTvBack://返回
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mTvChangePsw://修改密码
                // Changing the password opens ForgetActivity with no extras.
                ScreenSwitch.switchActivity(mContext, ForgetActivity.class,null);
                break;
            case R.id.mRlZhiwen://指纹
                ScreenSwitch.switchActivity(mContext, FingerprintActivity.class,null);
                break;
            case R.id.mRlShoushi://手势密码
                ScreenSwitch.switchActivity(mContext,GestureActivity.class,null);
                break;
            case R.id.mTvSafe://安全手机
                ScreenSwitch.switchActivity(mContext, SafePhoneActivity.class,null);
                break;
            case R.id.mBtLogout:
                showLogOutDialog();
                break;
            default:
                break;
        }
    }

    private void showLogOutDialog(){
        // Builds a 260 by 120 dp dialog from dialog_logout. Cancel only dismisses it; OK dismisses
        // it and then runs logOut.
        customDialog2 = new CustomDialog.Builder(mContext)
                .view(R.layout.dialog_logout)
                .style(R.style.Dialog)
                .widthdp(260)
                .heightdp(120)
                .addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog2.dismiss();
                    }
                })
                .addViewOnclick(R.id.mTvOk, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed first so the dialog is closed before logOut finishes every
                        // activity.
                        customDialog2.dismiss();
                        logOut();
                    }
                })
                .build();
        customDialog2.show();
    }

    private void logOut() {
        //退出dtcloud用户登录
        UserManager.logoutUser();
        //清除本地sp保存的用户数据
        SPUtils.getInstance().clear();

        Intent intent = new Intent(mContext,ChooseActivity.class);
        // The intent clears the task, and finishAllActivity closes the activities
        // ActivityManagerUtil tracks, so ChooseActivity is the screen left.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        ActivityManagerUtil.getInstance().finishAllActivity();

    }

}
