/*
 * A device-type picker whose title is set in initData, where each of three clicks leads somewhere.
 * Back closes the screen, the smart-lock image opens AddDeviceTipActivity, and the right-hand text
 * opens the zxing CaptureActivity. Both screens are opened through ScreenSwitch with no extras.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.zxing.activity.CaptureActivity;

import lock.dtston.com.library.tools.ScreenSwitch;

public class SelectActivity extends BaseActivity {

    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mIvSmartLock)
    ImageView mIvSmartLock;
    @Bind(R.id.mTvRight)
    TextView mTvRight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_layout;
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.select_device);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initView() {
        // Adds nothing to the base version.
        super.initView();
    }

    /**
     * These three ids match the three listeners attached in the binder. A tapped view does
     * something only if it also has a case below.
     */
    @OnClick({R.id.mTvBack, R.id.mIvSmartLock, R.id.mTvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mIvSmartLock:
                ScreenSwitch.switchActivity(mContext, AddDeviceTipActivity.class, null);
                break;
            case R.id.mTvRight:
                ScreenSwitch.switchActivity(mContext, CaptureActivity.class, null);
                break;
        }
    }

}
