/*
 * Lists the users of one kind (password, fingerprint or door card) stored on a lock, and supports
 * renaming and deleting them. Intent extras supply the headings, the type and the lock address.
 * initData then builds the RecyclerView and fetches the list from the server. Rename and delete
 * requests come in as UI handler messages that carry a row position. A delete goes to the server
 * and then waits for the lock to confirm it through the device message callback registered in
 * onCreate, with a 6-second timeout message as the fallback. isDeletingUser and that timeout are
 * cleared together by deleteSuccess and deleteFail.
 */
package com.bradavan.lock.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.lock.R;
import com.bradavan.lock.adapter.SettingListAdapter;
import com.bradavan.lock.app.Constant;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.db.Device;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.DeviceUser;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.ByteUtils;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.utils.SortMap;
import com.bradavan.lock.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class SettingListActivity extends BaseActivity implements DTIDeviceMessageCallback {
    /**
     * Extra keys that SettingActivity fills when opening this screen.
     */
    public static final String PswType = "pswType";
    public static final String TitleKey = "titleKey";
    public static final String TitleSecondKey = "titleSecond";
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvRight)
    TextView mTvRight;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mRlTitle)
    RelativeLayout mRlTitle;
    @Bind(R.id.mTvSecondTitle)
    TextView mTvSecondTitle;
    @Bind(R.id.mRecyleList)
    RecyclerView mRecyleList;

    SettingListAdapter settingListAdapter;


    Device device;
    private String type = "";
    /**
     * The adapter is built on this same list, so getUserDevice refreshes the rows by changing the
     * list in place and calling notifyData.
     */
    private List<Object> objectList = new ArrayList<>();
    /**
     * onUIHandleMessage reads msg.obj as the row position for USER_DELETE and USER_RENAME; the
     * timeout message carries nothing.
     */
    public static final int MSG_USER_DELETE_TIME_OUT = 1000;
    public static final int USER_DELETE = 200;
    public static final int USER_RENAME = 201;
    /**
     * True only from the moment deleteUser starts a request until deleteSuccess or deleteFail
     * runs. Lock frames are ignored outside that window.
     */
    private boolean isDeletingUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole lifetime. onDestroy unregisters it and drops any
        // pending timeout, so deleteFail cannot run after teardown.
        DeviceManager.registerDeviceMessageCallback(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceManager.unregisterDeviceMessageCallback(this);
        getUIHandler().removeMessages(MSG_USER_DELETE_TIME_OUT);
    }

    @Override
    protected void initData() {
        super.initData();
        settingListAdapter = new SettingListAdapter(objectList, null, mContext);
        settingListAdapter.setOnItemClick(new SettingListAdapter.OnItemClick() {
            @Override
            public void onItemClick(int posi, boolean can) {


            }
        });
        mRecyleList.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyleList.setAdapter(settingListAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRecyleList.addItemDecoration(dividerItemDecoration);
        // Fetches with the device and type set in initIntent; device must already be non-null
        // here.
        getUserDevice();
    }

    @Override
    protected void initIntent() {

        String keyTitle = getIntent().getStringExtra(TitleKey);
        if (!TextUtils.isEmpty(keyTitle)) {

            mTvTitle.setText(keyTitle);
        }
        String secondTitle = getIntent().getStringExtra(TitleSecondKey);
        if (!TextUtils.isEmpty(secondTitle)) {

            mTvSecondTitle.setText(secondTitle);
        }
        // Sent as the request's "type" parameter and used as the key for each row's display name.
        type = getIntent().getStringExtra(PswType);
        mTvRight.setText(R.string.string_save);
        mTvRight.setVisibility(View.GONE);
        mTvRight.setTextSize(14);
        mTvRight.setTextColor(getResources().getColor(R.color.conect_color));
        String lock = getIntent().getStringExtra("device_lock");
        if (!TextUtils.isEmpty(lock)) {
            device = DBManager.getInstance().queryDeviceByLockMac(lock);
        }


    }

    DeviceUser deviceUser;

    private void getUserDevice() {
        showLoadingDialog();
        // The helper adds the user id, token and common fields into this same map, so all request
        // fields must be put in before that call.
        Map<String, Object> paramsMap = new SortMap<String, Object>();
        paramsMap.put("device_mac", device.getMac());
        paramsMap.put("lock_addr", device.getLock_addr());
        paramsMap.put("type", type);
        ReuestHelper.getInstance().addUidToken(paramsMap).addCommonParams(paramsMap);
        RetrofitManager.getDefault().deviceUserGetList(paramsMap).compose(RxSchedulers.io_main()).subscribe(new AppSubsciber<ResponseData<List<DeviceUser>>>() {
            @Override
            public void onSuccess(ResponseData<List<DeviceUser>> listResponseData) {
                disMissLoadingDialog();
                boolean success = HttpStateCheckUtils.isSuccess(listResponseData);
                if (success) {
                    // The list is cleared only on success, so a failed fetch keeps the rows
                    // already shown; a successful empty result leaves the list empty.
                    objectList.clear();
                    List<DeviceUser> data = listResponseData.getData();
                    if (data != null && data.size() > 0) {
                        MyToast.show(mContext, "获取成功");
                        for (DeviceUser deviceUser : data) {
                            // Every row gets the same name, looked up by type. With type "2", for
                            // example, all rows take the name mapped to "2".
                            deviceUser.setName(Constant.deviceUserTypeMap.get(type));

                        }
                        objectList.addAll(data);
                    } else {
                        MyToast.show(mContext, "没有数据");
                    }
                    settingListAdapter.notifyData();

                } else {
                    MyToast.show(mContext, "获取失败");

                }

            }

            @Override
            public void onFaile(String msg) {
                disMissLoadingDialog();
                MyToast.show(mContext, msg);

            }
        });
    }

    private void deviceUserSave() {


        // No request is sent unless a DeviceUser is held in the field.
        if (deviceUser == null) {
            MyToast.show(mContext, "此密码已经被设置过");
            return;
        }

        showLoadingDialog();
        Map<String, Object> paramsMap = new SortMap<>();
        paramsMap.put("device_mac", device.getMac());
        paramsMap.put("lock_addr", device.getLock_addr());
        paramsMap.put("id", deviceUser.getId());


        ReuestHelper.getInstance().addUidToken(paramsMap).addCommonParams(paramsMap);

        RetrofitManager.getDefault().deviceUserSave(paramsMap).compose(RxSchedulers.io_main()).subscribe(new AppSubsciber<ResponseData>() {
            @Override
            public void onSuccess(ResponseData listResponseData) {
                disMissLoadingDialog();
                MyToast.show(mContext, listResponseData.getErrmsg());
                boolean success = HttpStateCheckUtils.isSuccess(listResponseData);
                if (success) {
                    // The screen closes only when the server reports success; otherwise only the
                    // server's message is shown.
                    ScreenSwitch.finish(mContext);
                }

            }

            @Override
            public void onFaile(String msg) {
                disMissLoadingDialog();
                MyToast.show(mContext, msg);

            }
        });
    }

    /**
     * name and user are final so the callback can use them. The nickname is changed locally only
     * after the server confirms, and then the list is redrawn.
     */
    private void editDeviceUserName(final String name, final DeviceUser user) {
        showLoadingDialog();
        Map<String, Object> paramsMap = new SortMap<>();
        paramsMap.put("device_mac", device.getMac());
        paramsMap.put("lock_addr", device.getLock_addr());
        paramsMap.put("id", user.getId());
        paramsMap.put("nickname", name);


        ReuestHelper.getInstance().addUidToken(paramsMap).addCommonParams(paramsMap);

        RetrofitManager.getDefault().editDeviceUserName(paramsMap).compose(RxSchedulers.io_main())
                .subscribe(new AppSubsciber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData listResponseData) {
                        disMissLoadingDialog();
                        MyToast.show(mContext, listResponseData.getErrmsg());
                        boolean success = HttpStateCheckUtils.isSuccess(listResponseData);
                        if (success) {
                            user.setNickname(name);
                            settingListAdapter.notifyData();
                        }

                    }

                    @Override
                    public void onFaile(String msg) {
                        disMissLoadingDialog();
                        MyToast.show(mContext, msg);

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_list;
    }


    @OnClick({R.id.mTvBack, R.id.mTvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
            case R.id.mTvRight:
                deviceUserSave();
                break;
        }
    }

    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        switch (msg.what) {
            case USER_DELETE:
                // msg.obj must be an Integer; anything else makes the cast throw.
                int deletePosi = (int) msg.obj;
                deleteUser(deletePosi);
                break;
            case USER_RENAME:
                int posi = (int) msg.obj;
                rename(posi);

                break;
            case MSG_USER_DELETE_TIME_OUT:
                deleteFail();
                break;

        }
    }

    EditText editText = null;
    CustomDialog customDialog;

    private void rename(int position) {


        // The list holds only DeviceUser objects from getUserDevice, so the cast holds for any
        // valid position.
        final DeviceUser user = (DeviceUser) settingListAdapter.getItem(position);
        CustomDialog.Builder build = new CustomDialog.Builder(mContext).view(R.layout.dialog_user_rename).cancelTouchout(false).widthdp(300)
                .heightdp(160).addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                }).addViewOnclick(R.id.mTvOk, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // editText and customDialog are set after the builder is made but before
                        // show, so these listeners read them only once the dialog is visible.
                        String name = editText.getText().toString().trim();
                        // A blank or whitespace-only name keeps the dialog open and shows a toast.
                        if (TextUtils.isEmpty(name)) {
                            MyToast.show(mContext, "请输入名称");
                        } else {
                            customDialog.dismiss();
                            editDeviceUserName(name, user);
                        }
                    }
                }).style(R.style.Dialog);
        editText = (EditText) build.getView(R.id.mEtContent);
        customDialog = build.build();
        customDialog.show();

    }

    private void deleteUser(int position) {
        String userId = SPUtils.getInstance().getString("user_id");
        String id = device.getId();
        // The same owner check as in SettingActivity, but here device must be non-null or getId
        // throws.
        if (userId.equals(id)) {


            showLoadingDialog();
            DeviceUser deviceUser = (DeviceUser) settingListAdapter.getItem(position);

            Map<String, Object> paramsMap = new SortMap<String, Object>();

            paramsMap.put("device_mac", device.getMac());
            paramsMap.put("lock_addr", device.getLock_addr());
            paramsMap.put("id", deviceUser.getId());
            paramsMap.put("user_no", deviceUser.getUser_no());

            ReuestHelper.getInstance().addUidToken(paramsMap).addCommonParams(paramsMap);

            // fail the deletion if the lock does not confirm it within 6 seconds
            getUIHandler().removeMessages(MSG_USER_DELETE_TIME_OUT);
            getUIHandler().send(MSG_USER_DELETE_TIME_OUT, 6000);
            // Clearing any earlier timeout before posting a new one, and raising the flag before
            // the request, means only this request's 6000 ms window is active while lock frames
            // are counted.
            isDeletingUser = true;

            RetrofitManager.getDefault().delUser(paramsMap).compose(RxSchedulers.io_main()).subscribe(new AppSubsciber<ResponseData>() {
                @Override
                public void onSuccess(ResponseData responseData) {
                    // Server success is only logged. The deletion ends on the lock's frame or the
                    // timeout, so the loading dialog stays up until then.
                    System.out.println("deleteUser: " + responseData.getErrmsg());
                }

                @Override
                public void onFaile(String msg) {
                    // A server failure ends the deletion at once; deleteFail also cancels the
                    // pending timeout.
                    deleteFail();
                    MyToast.show(SettingListActivity.this, msg);
                    System.out.println("editTempUser: " + msg);
                }
            });


        } else {
            MyToast.show(mContext, "您还没有此权限，请联系管理员");
        }
    }

    @Override
    public void onMessageReceive(String mac, String cmdType, byte[] bytes) {
        // Every frame is logged, even when no deletion is pending.
        LogUtils.i("user_del", "s=" + mac + "    s1=" + cmdType + "   data=" + ByteUtils.bytesToHexString(bytes));


        if (isDeletingUser) {
            // The length check guards the read of bytes[11]. A frame of 8 to 11 bytes skips this
            // block but can still match the check below.
            if (bytes.length >= 12) {
                // bytes[7] and bytes[8] need no mask because their constants are below 0x80.
                // bytes[6] must differ between the two patterns, so one frame leads to at most one
                // outcome.
                if ((0xff & bytes[6]) == 0x5f && bytes[7] == 0x04 && bytes[8] == 0x02) {
                    // A zero status byte confirms the deletion; any other value fails it.
                    if (bytes[11] == 0x0) {
                        deleteSuccess();
                    } else {
                        deleteFail();

                    }
                }
            }
            if (bytes.length >= 8) {
                // Java bytes are signed, so 0x9c in the array reads as -100. Masking with 0xff
                // gives 156, which lets it equal the hex constant. A zero status is success.
                if ((0xff & bytes[6]) == 0x9c && bytes[7] == 0x0) {
                    deleteSuccess();
                }
            }

        }
    }

    /**
     * The list is fetched again from the server instead of removing the row locally, so it shows
     * what is actually stored.
     */
    private void deleteSuccess() {
        disMissLoadingDialog();
        getUIHandler().removeMessages(MSG_USER_DELETE_TIME_OUT);
        isDeletingUser = false;
        MyToast.show(SettingListActivity.this, "删除成功");
        getUserDevice();
    }

    /**
     * Reached from the timeout, a server failure or a nonzero lock status. The list is left as it
     * was.
     */
    private void deleteFail() {
        disMissLoadingDialog();
        getUIHandler().removeMessages(MSG_USER_DELETE_TIME_OUT);
        MyToast.show(SettingListActivity.this, "删除失败");
        isDeletingUser = false;
    }
}
