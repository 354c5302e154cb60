/*
 * Shows the account stored in preferences as the current safety phone and leads to changing it.
 * The change button reads two settings from the preferences instance for the stored user_id. If
 * neither is set, it opens ChangePhoneActivity directly; otherwise it opens GesActivity with a
 * bundle that marks the request as a phone change.
 */
package com.bradavan.lock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.utils.SPUtils;

import java.util.Stack;

import lock.dtston.com.library.tools.ScreenSwitch;

/**
 * 安全手机
 */

public class SafePhoneActivity extends BaseActivity {
    /**
     * Used as a boolean key in the bundle sent to GesActivity.
     */
    public  static final String Tag="SafePhoneActivity";
    public static Stack<Activity> backRoot = new Stack<>();
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mBtChangePhone)
    Button mBtChangePhone;
    @Bind(R.id.mTvSavePhone)
    TextView mTvSavePhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_phone_layout;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.safe_phone);
        // Puts the stored account into the current_phone format string.
        mTvSavePhone.setText(String.format(getString(R.string.current_phone), SPUtils.getInstance().getString("account")));

    }

    @OnClick({R.id.mTvBack, R.id.mBtChangePhone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mBtChangePhone://安全手机设置
                // Reads from the SPUtils instance named by the stored user_id, not from the
                // default instance that holds user_id itself.
                String UIDpswType2 = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType2");
                String UIDpswType1 = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType1");
                // The user goes straight to ChangePhoneActivity only when both values are empty;
                // if either one is set, the flow goes through GesActivity.
                if(TextUtils.isEmpty(UIDpswType2)&&TextUtils.isEmpty(UIDpswType1)){
                    ScreenSwitch.switchActivity(mContext, ChangePhoneActivity.class,null);
                }else{
                    Bundle bundle=new Bundle();
                    // Passes geskey "changeSafePhone" and the Tag key set to true as the extras
                    // GesActivity receives.
                    bundle.putString("geskey","changeSafePhone");
                    bundle.putBoolean(Tag,true);
                   ScreenSwitch.switchActivity(mContext,GesActivity.class,bundle);
                }
                break;
        }
    }
}
