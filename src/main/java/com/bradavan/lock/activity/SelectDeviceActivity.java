/*
 * A version picker whose title is set in initEvents, while initData is left empty. Of the three
 * clickable views, back closes the screen and the smart-device entry opens HomeActivity. The lock
 * entry opens nothing and only shows a please-wait toast.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class SelectDeviceActivity extends BaseActivity {

    @Bind(R.id.mTvSmartDevice)
    TextView mTvSmartDevice;
    @Bind(R.id.mTvLock)
    TextView mTvLock;
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mTvRight)
    TextView mTvRight;
    @Bind(R.id.mRlTitle)
    RelativeLayout mRlTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_device_layout;
    }

    @Override
    protected void initEvents() {
        mTvTitle.setText(R.string.select_version);
    }

    @Override
    protected void initData() {

    }

    /**
     * mTvRight and mRlTitle are bound but are not in this list, so tapping them does nothing here.
     */
    @OnClick({R.id.mTvBack, R.id.mTvSmartDevice, R.id.mTvLock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mTvSmartDevice:
                ScreenSwitch.switchActivity(mContext, HomeActivity.class, null);
                break;
            case R.id.mTvLock:
                // This entry opens no screen; it only shows the please_wait string as a toast.
                MyToast.show(mContext, R.string.please_wait);
                break;
        }
    }
}
