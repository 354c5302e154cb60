/*
 * Shows a tip screen before adding a lock. Next moves on to SearchResultActivity only while the
 * mCbShan checkbox is ticked; otherwise it shows the online_tip toast and stays. Back closes the
 * screen. initData writes to the bound mTvTitle, so it depends on the fields already being bound.
 */
package com.bradavan.lock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class AddDeviceTipActivity extends BaseActivity {
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mTvShan)
    TextView mTvShan;
    @Bind(R.id.mCbShan)
    CheckBox mCbShan;
    @Bind(R.id.mBtNext)
    Button mBtNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_tip_layout;
    }

    @Override
    protected void initEvents() {
        // No listeners are set here because clicks come in through the @OnClick binding on
        // onViewClicked.
        ;

    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.add_lock);

    }


    @OnClick({R.id.mBtNext, R.id.mTvBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBtNext:
                // The checkbox acts as a gate. When it is unchecked the user stays on this screen
                // and only sees the toast.
                if (mCbShan.isChecked())
                    ScreenSwitch.switchActivity(mContext, SearchResultActivity.class, null);
                else MyToast.show(mContext,R.string.online_tip);
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
        }
    }
}
