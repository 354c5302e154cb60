/*
 * Shows the settings menu for one lock. The lock address arrives as the "device_lock" extra and is
 * resolved to a stored Device. Each of the three entry rows and the authorization row compares the
 * logged-in user id, kept in SPUtils, with that device's id. On a match it opens
 * SettingListActivity with the lock address plus type and title extras, or opens
 * AuthorizationActivity with the address alone. On a mismatch, or when no device was found, it
 * shows a permission toast instead.
 */
package com.bradavan.lock.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.db.Device;
import com.bradavan.lock.utils.SPUtils;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.mTvTitle)
    TextView mTvTitle;

    /**
     * Set only in initIntent. When it is null, every gated row in onViewClicked treats the user as
     * lacking permission.
     */
    Device device;

    @Override
    protected void initIntent() {
        // device stays null when the extra is empty or no stored device has that lock address. The
        // title then keeps its default text, and every row gets the permission toast.
        String lock = getIntent().getStringExtra("device_lock");
        if (!TextUtils.isEmpty(lock)) {
            device = DBManager.getInstance().queryDeviceByLockMac(lock);
            if (device != null) {
                mTvTitle.setText(device.getName());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Generic title. initIntent overwrites it with the device name when the lookup succeeds.
        mTvTitle.setText(R.string.string_my_setting);
    }


    @OnClick({R.id.mTvBack, R.id.mLieaSettingPsw, R.id.mLieaSettingFingerprint, R.id.mLineaSettingDoor, R.id.mLineaAuthorization})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvBack:
                // Back closes this screen through the shared ScreenSwitch helper.
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mLieaSettingPsw:
                String userId = SPUtils.getInstance().getString("user_id");
                // equals is called on the stored user id with the device id as its argument, so a
                // missing device yields null here and the check is simply false.
                String id = device == null ? null : device.getId();
                if (userId.equals(id)) {
                    Bundle bundle = new Bundle();
                    // device is non-null in this branch, because a match needs a real device id.
                    bundle.putString("device_lock", device.getLock_addr());
                    // The type value is what SettingListActivity sends as its "type" request
                    // parameter and uses to name each row: "1" here, "2" for fingerprints, "4" for
                    // door cards.
                    bundle.putString(SettingListActivity.PswType, "1");
                    // TitleKey and TitleSecondKey fill the list screen's main and secondary
                    // headings; a missing or empty extra leaves that heading unchanged there.
                    bundle.putString(SettingListActivity.TitleKey, getString(R.string.string_setting_psw_s));
                    bundle.putString(SettingListActivity.TitleSecondKey, "请先在门锁设置属于你的密码");
                    ScreenSwitch.switchActivity(mContext, SettingListActivity.class, bundle);
                } else {
                    MyToast.show(mContext, "您还没有此权限，请联系管理员");
                }

                break;
            case R.id.mLieaSettingFingerprint:
                String userId1 = SPUtils.getInstance().getString("user_id");
                String id1 = device == null ? null : device.getId();
                if (userId1.equals(id1)) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("device_lock", device.getLock_addr());
                    bundle1.putString(SettingListActivity.PswType, "2");
                    bundle1.putString(SettingListActivity.TitleKey, getString(R.string.string_seeting_finger_s));
                    bundle1.putString(SettingListActivity.TitleSecondKey, "请先在门锁设置属于你的指纹");
                    ScreenSwitch.switchActivity(mContext, SettingListActivity.class, bundle1);
                } else {
                    MyToast.show(mContext, "您还没有此权限，请联系管理员");
                }

                break;
            case R.id.mLineaSettingDoor:
                String userId2 = SPUtils.getInstance().getString("user_id");
                String id2 = device == null ? null : device.getId();
                if (userId2.equals(id2)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("device_lock", device.getLock_addr());
                    bundle2.putString(SettingListActivity.PswType, "4");
                    bundle2.putString(SettingListActivity.TitleKey, getString(R.string.string_setting_door_s));
                    bundle2.putString(SettingListActivity.TitleSecondKey, "请先在门锁设置属于你的门卡");
                    ScreenSwitch.switchActivity(mContext, SettingListActivity.class, bundle2);
                } else {
                    MyToast.show(mContext, "您还没有此权限，请联系管理员");
                }

                break;
            case R.id.mLineaAuthorization:
                String userId3 = SPUtils.getInstance().getString("user_id");
                String id3 = device == null ? null : device.getId();
                if (userId3.equals(id3)) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("device_lock", device.getLock_addr());
                    // The authorization screen receives only the lock address, with no type or
                    // title extras.
                    ScreenSwitch.switchActivity(mContext, AuthorizationActivity.class, bundle3);
                } else {
                    MyToast.show(mContext, "您还没有此权限，请联系管理员");
                }

                break;
        }
    }


}
