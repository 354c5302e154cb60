/*
 * Shows the accounts that share one gateway, and lets the admin share the gateway with a phone
 * number or remove an account. initIntent loads the Gateway from the database using the
 * "gateWaykey" mac extra. initData fills acountDataList from Cache when the cache is non-empty, or
 * else fetches it from the server. Share clicks and MSG_DELET messages both pass the same admin
 * check: the admin id on the first list entry must equal the stored "user_id". Every list change
 * is made in place on acountDataList, followed by notifyDataSetChanged on the adapter.
 */
package com.bradavan.lock.activity;

import android.os.Message;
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
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.lock.R;
import com.bradavan.lock.adapter.ManageAdapter;
import com.bradavan.lock.app.Cache;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.db.Gateway;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.GetUserAccoutList;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.utils.SortMap;
import com.bradavan.lock.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;

public class ManagerSettingActivity extends BaseActivity {
    /**
     * Message id handled in onUIHandleMessage; msg.obj must be an Integer row position into
     * acountDataList.
     */
    public static final int MSG_DELET = 100;
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvRight)
    TextView mTvRight;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mRlTitle)
    RelativeLayout mRlTitle;
    @Bind(R.id.mEtSharePhone)
    EditText mEtSharePhone;
    @Bind(R.id.mTvShare)
    TextView mTvShare;
    @Bind(R.id.mRecyleList)
    RecyclerView mRecyleList;
    private ManageAdapter manageAdapter;
    /**
     * Passed to ManageAdapter in initData and only ever refilled with clear/addAll or remove,
     * never reassigned.
     */
    private List<GetUserAccoutList> acountDataList = new ArrayList<>();
    /**
     * Stays null when the intent carries no mac, and the request methods below read it without a
     * check.
     */
    Gateway device;


    /**
     * For MSG_DELET, deletes the account at the given row, but only when the list is non-empty and
     * the current user is its admin; otherwise a toast says the user is not the admin.
     */
    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        switch (msg.what) {
            case MSG_DELET:
                int pos = (int) msg.obj;
                if (acountDataList != null && acountDataList.size() > 0) {
                    // getDeviceUserList stamps the same admin_uid on every entry, so the first
                    // entry stands for the whole list.
                    if (acountDataList.get(0).getAdminId().equals(SPUtils.getInstance().getString("user_id"))) {
                        deleteDeviceAccount(acountDataList.get(pos).getUid());
                    } else {
                        MyToast.show(mContext, "您不是管理员");
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_setting;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.string_manager_people);
    }

    @Override
    protected void initIntent() {
        String mac = getIntent().getStringExtra("gateWaykey");
        if (!TextUtils.isEmpty(mac)) {
            device = DBManager.getInstance().queryGateWayByMac(mac);
        }
    }

    /**
     * Asks the server to remove account uid from this gateway; params carry device_id and del_uid
     * plus the uid/token and common params added by ReuestHelper.
     */
    private void deleteDeviceAccount(final String uid) {
        Map<String, Object> params = new SortMap<>();
        params.put("device_id", device.getDevice_id());
        params.put("del_uid", uid);
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().deleteDeviceAccount(params).compose(RxSchedulers.io_main()).subscribe(new AppSubsciber<ResponseData>() {
            @Override
            public void onSuccess(ResponseData listResponseData) {
                // The server's errmsg is shown on success and on a failed result alike.
                MyToast.show(mContext, listResponseData.getErrmsg());
                if (HttpStateCheckUtils.isSuccess(listResponseData)) {
                    // Removes only the first entry whose uid matches. The break is required,
                    // because continuing a for-each after remove would throw
                    // ConcurrentModificationException on the next step.
                    for (GetUserAccoutList getUserAccoutList : acountDataList
                            ) {
                        if (getUserAccoutList.getUid().equals(uid)) {
                            acountDataList.remove(getUserAccoutList);
                            manageAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                LogUtils.i(TAG, listResponseData.getErrmsg());
            }

            @Override
            public void onFaile(String msg) {
                LogUtils.i(TAG, msg);
                MyToast.show(mContext, msg);

            }
        });
    }

    /**
     * Fetches the gateway's account list. Only a successful response with a non-empty list
     * replaces acountDataList; an empty or failed response leaves the current rows as they are.
     */
    private void getDeviceUserList() {
        Map<String, Object> params = new SortMap<>();
        params.put("device_id", device.getDevice_id());
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().getDeviceAccount(params).compose(RxSchedulers.io_main()).subscribe(new AppSubsciber<ResponseData<List<GetUserAccoutList>>>() {
            @Override
            public void onSuccess(ResponseData<List<GetUserAccoutList>> listResponseData) {
                if (HttpStateCheckUtils.isSuccess(listResponseData)) {
                    List<GetUserAccoutList> lists = listResponseData.getData();
                    if (lists != null && lists.size() > 0) {
                        for (GetUserAccoutList getUserAccoutList :
                                lists) {
                            // The admin checks in onUIHandleMessage and onViewClicked read
                            // getAdminId from the entries, so every entry gets the response-level
                            // admin_uid.
                            getUserAccoutList.setAdminId(listResponseData.getAdmin_uid());
                        }
                        acountDataList.clear();
                        acountDataList.addAll(lists);
                        // The adapter also receives the admin id here; the cache path in initData
                        // does not call setAdminId.
                        manageAdapter.setAdminId(listResponseData.getAdmin_uid());
                        manageAdapter.notifyDataSetChanged();
                    }
                }
                LogUtils.i(TAG, listResponseData.getErrmsg());
            }

            @Override
            public void onFaile(String msg) {
                LogUtils.i(TAG, msg);
                MyToast.show(mContext, msg);
            }
        });

    }

    /**
     * The adapter is attached before any data arrives, so both the cache path and the network path
     * only need notifyDataSetChanged.
     */
    @Override
    protected void initData() {
        super.initData();
        manageAdapter = new ManageAdapter(acountDataList, null, mContext);
        mRecyleList.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyleList.setAdapter(manageAdapter);

        final List<GetUserAccoutList> dataLists = Cache.getInstance().getUserAccoutListsCache();
        if (dataLists.size() > 0) {
            acountDataList.clear();
            acountDataList.addAll(dataLists);
            Collections.sort(acountDataList, new Comparator<GetUserAccoutList>() {
                @Override
                public int compare(GetUserAccoutList o1, GetUserAccoutList o2) {
                    // o2 minus o1 sorts in descending order of number: numbers 1, 3, 2 come out as
                    // 3, 2, 1.
                    return o2.getNumber() - o1.getNumber();
                }
            });

            manageAdapter.notifyDataSetChanged();

        } else {
            getDeviceUserList();
        }
    }

    /**
     * Shares the gateway with a phone number through DeviceManager. On success it re-fetches the
     * account list, shows the success dialog and empties the phone field. Failures only show a
     * toast.
     */
    private void shareDevice(String dataid, String phone) {
        // The caller passes device.getId() as dataid, while the HTTP requests above send
        // device.getDevice_id().
        DeviceManager.shareDevice(dataid, phone, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int tag) {
                getDeviceUserList();
                showDialog();
                // The field is cleared through runOnUiThread because views may only be touched on
                // the main thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEtSharePhone.setText("");
                    }
                });

            }

            @Override
            public void onFail(Object error, int i, String s) {
                MyToast.show(mContext, error.toString());
            }
        });
    }

    /**
     * Kept in a field so the close-button listener built inside showDialog can dismiss the same
     * instance.
     */
    CustomDialog customDialog;

    /**
     * When the list is empty a share click does nothing, not even the "not admin" toast; the phone
     * text is trimmed before sending.
     */
    @OnClick({R.id.mTvBack, R.id.mTvShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvShare:
                if (acountDataList != null && acountDataList.size() > 0) {
                    if (acountDataList.get(0).getAdminId().equals(SPUtils.getInstance().getString("user_id"))) {
                        String phone = mEtSharePhone.getText().toString().trim();
                        shareDevice(device.getId(), phone);
                    } else {
                        MyToast.show(mContext, "您不是管理员");
                    }
                }
                break;
            case R.id.mTvBack:
                back();
                break;
        }
    }

    /**
     * Builds a 300x180 dp dialog from dialog_success; the mImgDelete view inside it dismisses it.
     */
    private void showDialog() {
        customDialog = new CustomDialog.Builder(mContext).
                view(R.layout.dialog_success).
                cancelTouchout(false).
                widthdp(300).
                heightdp(180).
                style(R.style.Dialog).
                addViewOnclick(R.id.mImgDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        customDialog.dismiss();
                    }
                }).
                build();
        customDialog.show();
    }

}
