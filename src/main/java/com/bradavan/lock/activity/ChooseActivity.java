package com.bradavan.lock.activity;

import android.os.Bundle;
import android.view.View;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;

import lock.dtston.com.library.tools.ScreenSwitch;

/**
 * Entry screen for a user who is not logged in: login, or register (LoginActivity goes straight on
 * to RegisterActivity when it gets the fromChoose extra).
 */
public class ChooseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_layout;
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBtChooseLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenSwitch.switchActivity(mContext, LoginActivity.class, null);
            }
        });
        findViewById(R.id.mBtChooseRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(LoginActivity.fromChoose, LoginActivity.choose);
                ScreenSwitch.switchActivity(mContext, LoginActivity.class, bundle);
            }
        });
    }

    @Override
    public void onBackPressed() {
        ScreenSwitch.finish(mContext);
    }
}
