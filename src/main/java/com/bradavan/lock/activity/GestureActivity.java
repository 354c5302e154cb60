/*
 * Shows the gesture-password setting. onResume reads the current user's PswType1 preference and
 * marks the toggle selected when it equals "PswType_Gesture". A tap on the toggle or its row opens
 * SetGestureActivity with that state, and the back text closes the screen.
 */
package com.bradavan.lock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.utils.SPUtils;

import lock.dtston.com.library.tools.ScreenSwitch;

public class GestureActivity extends BaseActivity {

    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mCbUseGesture)
    TextView mCbUseGesture;
    @Bind(R.id.mRlUseGesture)
    RelativeLayout mRlUseGesture;
    /**
     * Set in onResume and read in onViewClicked, so the value passed on reflects the state at the
     * last resume.
     */
    boolean isChecked;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_layout;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading this in onResume refreshes the toggle each time the screen returns to the
        // foreground, such as after SetGestureActivity closes.
        String type = SPUtils.getInstance(SPUtils.getInstance().getString("user_id")).getString("PswType1");
        isChecked = type.equals("PswType_Gesture");
        mCbUseGesture.setSelected(isChecked);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.set_gesture);
    }


    @OnClick({R.id.mCbUseGesture, R.id.mTvBack, R.id.mRlUseGesture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mRlUseGesture:
            case R.id.mCbUseGesture:
                Bundle bundle = new Bundle();
                // "1" means the gesture mode is on and "0" off, passed under the key "checkStauts"
                // as spelled.
                bundle.putString("checkStauts", isChecked ? "1" : "0");
                ScreenSwitch.switchActivity(mContext, SetGestureActivity.class, bundle);
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
        }
    }
}
