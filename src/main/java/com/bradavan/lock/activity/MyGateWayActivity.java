/*
 * Lists the user's gateways from the local database. The list refreshes whenever a "gateway"
 * message is posted through MessageManager. Each refresh runs as MSG_DATA_CHANGE on the UI
 * handler: it reloads from DBManager, switches between the empty view and the list, and notifies
 * the adapter. initData triggers the first load the same way. Deleting a gateway goes to the
 * server and, on success, only posts "deviceChange" and "LanDeviceChangeinfo"; the rows shown
 * change only when a later MSG_DATA_CHANGE reloads them. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.bradavan.lock.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.lock.R;
import com.bradavan.lock.adapter.GateWayAdapter;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.base.OnItemClickListener;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.db.DataBaseChange;
import com.bradavan.lock.db.Gateway;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.msg.MessageManager;
import com.bradavan.lock.msg.Msg;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.DateUtil;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SortMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class MyGateWayActivity extends BaseActivity {


    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mRecyList)
    RecyclerView mRecyList;
    @Bind(R.id.mTvRight)
    TextView mTvRight;
    /**
     * MSG_DELETE and MSG_SETTING expect msg.obj to be an Integer position into gatewayList.
     */
    public static final int MSG_DATA_CHANGE = 100;
    public static final int MSG_DELETE = 200;
    public static final int MSG_SETTING = 300;
    private GateWayAdapter gateWayAdapter;
    /**
     * Shared with GateWayAdapter and refilled in place on every refresh.
     */
    private List<Gateway> gatewayList = new ArrayList<>();
    @Bind(R.id.mEmptyView)
    RelativeLayout mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_gate_way;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dataBaseChange is a field initializer, so it is already set when onCreate runs.
        MessageManager.getInstance().registerMessageReciever("gateway", dataBaseChange);
        // Prints the current formatted time to standard output; it has no effect on the screen's
        // state.
        System.out.println("time = " + DateUtil.formatDatetimeyy(DateUtil.now()));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same key and listener as the registration in onCreate, so the receiver stops sending
        // refreshes once the activity is gone.
        MessageManager.getInstance().unRegisterMessageReciever("gateway", dataBaseChange);
    }

    private void setEmptyOrDataView(boolean isEmpty) {
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyList.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores the message content and only queues MSG_DATA_CHANGE, so the reload and view changes
     * run through the UI handler.
     */
    DataBaseChange dataBaseChange = new DataBaseChange() {
        @Override
        public void onMessageRecived(Msg msg) {
            MyGateWayActivity.this.getUIHandler().send(MSG_DATA_CHANGE);
        }
    };

    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        switch (msg.what) {
            case MSG_DATA_CHANGE:
                // The local gatewayList declared next shadows the field, so the this. prefix marks
                // the field being cleared and refilled.
                this.gatewayList.clear();
                List<Gateway> gatewayList = DBManager.getInstance().queryGateWay();
                // Zero gateways shows mEmptyView and hides the list; any other count does the
                // opposite.
                if (gatewayList.size() == 0) {
                    setEmptyOrDataView(true);
                } else {
                    setEmptyOrDataView(false);
                }
                this.gatewayList.addAll(gatewayList);
                gateWayAdapter.notifyDataSetChanged();
                break;
            case MSG_DELETE:
                int pos = (int) msg.obj;
                deleteDevice(pos);
                break;
            case MSG_SETTING:
                int position = (int) msg.obj;
                Bundle bundle = new Bundle();
                // Opens the gateway's settings with its mac under "gateWaykey", the extra key that
                // ManagerSettingActivity.initIntent also reads.
                bundle.putString("gateWaykey", this.gatewayList.get(position).getMac());
                ScreenSwitch.switchActivity(mContext, GateWaySettingActivity.class, bundle);
                break;
        }
    }

    // 删除设备
    private void deleteDevice(final int pos) {
        // Sends the gateway's id with type "2" to deleteUserDevice. gatewayList itself is not
        // changed here.
        final Gateway gateway = gatewayList.get(pos);
        Map<String, Object> params = new SortMap<>();
        params.put("id", gateway.getId());
        params.put("type", "2");

        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().deleteUserDevice(params).compose(RxSchedulers.io_main()).subscribe(new AppSubsciber<ResponseData>() {
            @Override
            public void onSuccess(ResponseData listResponseData) {
                MyToast.show(mContext, listResponseData.getErrmsg());
                if (HttpStateCheckUtils.isSuccess(listResponseData)) {
                    MessageManager.getInstance().post("deviceChange", Msg.obtain());
                    MessageManager.getInstance().post("LanDeviceChangeinfo", Msg.obtain());
                }

            }

            @Override
            public void onFaile(String msg) {
                MyToast.show(mContext, msg);
                LogUtils.i(TAG, msg);
            }
        });
    }

    // 注销设备接口
    private void unBindDevice(int pos) {
        // Unbinds the gateway through DeviceManager using its mac and id. On success it posts the
        // same two device-change messages as deleteDevice. An out-of-range pos throws from get
        // before the null check.
        Gateway gateway = gatewayList.get(pos);

        if (gateway != null) {

            DeviceManager.unbindDevice(gateway.getMac(), gateway.getId(), new DTIOperateCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult, int i) {
                    MyToast.show(mContext, baseResult.getErrmsg());
                    MessageManager.getInstance().post("deviceChange", Msg.obtain());
                    MessageManager.getInstance().post("LanDeviceChangeinfo", Msg.obtain());
                }

                @Override
                public void onFail(Object error, int code, String message) {
                    MyToast.show(mContext, error.toString());

                }
            });
        }
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.string_my_gateway);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setBackgroundResource(R.mipmap.nav_add_gateway);
        // A row tap opens GateWaySettingActivity for that row's mac, the same action as
        // MSG_SETTING.
        gateWayAdapter = new GateWayAdapter(gatewayList, new OnItemClickListener<GateWayAdapter.GateWayHolder>() {
            @Override
            public void onItemClick(GateWayAdapter.GateWayHolder gateWayHolder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("gateWaykey", gatewayList.get(position).getMac());
                ScreenSwitch.switchActivity(mContext, GateWaySettingActivity.class, bundle);
            }
        }, mContext);
        mRecyList.setAdapter(gateWayAdapter);
        mRecyList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        // The first load goes through MSG_DATA_CHANGE, so startup and later refreshes take one
        // path.
        getUIHandler().send(MSG_DATA_CHANGE);
    }

    @OnClick({R.id.mTvBack, R.id.mTvRight})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.mTvRight:
                // initView makes mTvRight visible with the add-gateway icon; tapping it opens
                // SelectWiFIActivity with no extras.
                ScreenSwitch.switchActivity(mContext, SelectWiFIActivity.class, null);
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
        }
    }

}
