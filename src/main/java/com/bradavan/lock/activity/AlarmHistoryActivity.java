/*
 * Lists the alarm history of one lock page by page from the server, with pull-to-refresh,
 * load-more and an optional start/end date filter, and deletes entries on request. initIntent
 * resolves device from the "device_lock" extra. initData wraps the shared list in the adapter.
 * initEvents wires the refresh layout and calls autoRefresh, whose listener calls
 * getAlertHistory(1). Response callbacks edit list in place and then notify the adapter. pageIndex
 * tracks the next page to load. Deletions arrive as MSG_DELETE messages carrying a row position.
 */
package com.bradavan.lock.activity;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bradavan.lock.R;
import com.bradavan.lock.adapter.AlertHistoryAdapter;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.db.DBManager;
import com.bradavan.lock.db.Device;
import com.bradavan.lock.http.RetrofitManager;
import com.bradavan.lock.http.ReuestHelper;
import com.bradavan.lock.http.httpbean.AlertMessageList;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.utils.AppSubsciber;
import com.bradavan.lock.utils.DateUtil;
import com.bradavan.lock.utils.HttpStateCheckUtils;
import com.bradavan.lock.utils.LogUtils;
import com.bradavan.lock.utils.NetWorkUtils;
import com.bradavan.lock.utils.RxSchedulers;
import com.bradavan.lock.utils.SortMap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lock.dtston.com.library.tools.MyToast;
import lock.dtston.com.library.tools.ScreenSwitch;

public class AlarmHistoryActivity extends BaseActivity {


    /**
     * For this message, msg.obj must hold an Integer position that is still inside list.
     */
    public static final int MSG_DELETE = 100;
    @Bind(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.mTvBack)
    TextView mTvBack;
    @Bind(R.id.mTvTitle)
    TextView mTvTitle;
    @Bind(R.id.mTvStartDay)
    TextView mTvStartDay;
    @Bind(R.id.mTvEndDay)
    TextView mTvEndDay;
    @Bind(R.id.mTvCheck)
    TextView mTvCheck;
    @Bind(R.id.mRvAlarmHistroy)
    RecyclerView mRvAlarmHistroy;
    @Bind(R.id.empty)
    View empty;

    /**
     * Holds the last start date picked and serves as the earliest day offered by the end date
     * picker.
     */
    private Date date;
    /**
     * This is the same list instance the adapter displays, so it is only cleared or appended to
     * and never replaced.
     */
    private List<AlertMessageList> list = new ArrayList<>();
    private AlertHistoryAdapter adapter;
    /**
     * The next page for load-more. A refresh loads page 1 and then sets it to 2, and each non-null
     * load-more reply advances it by one.
     */
    int pageIndex = 1;
    /**
     * Stays null when the extra is missing or the lookup finds nothing; getAlertHistory then just
     * ends the refresh.
     */
    Device device;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_history_layout;
    }

    @Override
    protected void initEvents() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtils.i(TAG,"onRefresh");
                getAlertHistory(1);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                LogUtils.i(TAG,"onLoadmore");
                getAlertHistory(pageIndex);
            }
        });
        // Starts the first load through the refresh listener. The reply handler uses adapter,
        // which initData creates.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        switch (msg.what){
            case MSG_DELETE:
                int pos= (int) msg.obj;
                // The position is turned into the server id of that row before the delete request
                // is sent.
                deleteAlertMessage(list.get(pos).getId());
                break;
        }
    }

    /**
     * 获取报警记录
     */
    private void getAlertHistory(int page) {

        // A screen opened with no stored lock has nothing to fetch.
        if (device == null) {
            finishRefresh();
            return;
        }
        // When offline, the empty view replaces the list, and the refresh state is ended so the
        // spinner does not stay up.
        if (!NetWorkUtils.isNetConnected(mContext)){
            finishRefresh();
            empty.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            return;
        }
        empty.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        showLoadingDialog();
        Map<String, Object> params = new SortMap();
        params.put("device_mac", device.getMac());
        params.put("lock_addr", device.getLock_addr());
        params.put("page", String.valueOf(page));

        // Until a date is picked, each label shows its placeholder string, so text equal to the
        // placeholder means no bound and the parameter is left out.
        String sdate = mTvStartDay.getText().toString().trim();
        String edate = mTvEndDay.getText().toString().trim();
        if (!TextUtils.isEmpty(sdate) && !sdate.equals(getResources().getString(R.string.string_begin_time)))
            params.put("sdate", sdate);
        if (!TextUtils.isEmpty(edate) && !edate.equals(getResources().getString(R.string.string_end_time)))
            params.put("edate", edate);

        // Adds the user id, token and common parameters to the same map before it is sent.
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
        RetrofitManager.getDefault().getAlerMessage(params).compose(RxSchedulers.io_main()).subscribe(new AppSubsciber<ResponseData<List<AlertMessageList>>>() {
            @Override
            public void onSuccess(ResponseData<List<AlertMessageList>> listResponseData) {
                disMissLoadingDialog();
                if (HttpStateCheckUtils.isSuccess(listResponseData)) {
                    List<AlertMessageList> alertMessageLists = listResponseData.getData();
                    // Whether the reply replaces or extends the list depends on the layout's state
                    // when it arrives. For example, a refresh sets pageIndex to 2, a load-more
                    // asks for page 2 and, on non-null data, moves to 3. If neither state is
                    // active, the data is dropped.
                    if (mRefreshLayout.isRefreshing()) {//刷新
                        list.clear();
                        if (alertMessageLists != null) {
                            list.addAll(alertMessageLists);
                        }
                        pageIndex = 2;
                        adapter.notifyDataSetChanged();

                    } else if (mRefreshLayout.isLoading()) {//加载更多
                        if (alertMessageLists != null) {
                            list.addAll(alertMessageLists);
                            // When a load-more returns null data, pageIndex is left unchanged, so
                            // the next load-more asks for the same page again.
                            pageIndex++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs whether or not the server reported success, so the header or footer always
                // closes.
                finishRefresh();
                LogUtils.i(TAG, listResponseData.getErrmsg());
            }

            @Override
            public void onFaile(String msg) {
                disMissLoadingDialog();
                finishRefresh();
                LogUtils.i(TAG, msg);
            }

        });
    }

    /**
     * Ends whichever of refresh or load-more is active and does nothing when neither is.
     */
    public void finishRefresh() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    protected void initIntent() {
        String mac = getIntent().getStringExtra("device_lock");
        if (!TextUtils.isEmpty(mac)) {
            // The extra holds a lock MAC, which is used to find the stored Device for the request
            // parameters.
            device = DBManager.getInstance().queryDeviceByLockMac(mac);
            if (device != null) mTvTitle.setText(device.getName());
        }
    }

    /**
     * 删除报警记录
     */
    private void deleteAlertMessage(String id) {
          // device is used without a null check here. Rows only exist after a fetch, and a fetch
          // needs a non-null device.
          showLoadingDialog();
        Map<String, Object> params = new SortMap();
        params.put("device_mac", device.getMac());
        params.put("lock_addr", device.getLock_addr());
        params.put("id", id);
        ReuestHelper.getInstance().addUidToken(params).addCommonParams(params);
            RetrofitManager.getDefault().deleteAlerMessage(params).compose(RxSchedulers.io_main()).subscribe(new AppSubsciber<ResponseData>() {
                @Override
                public void onSuccess(ResponseData responseData) {
                    disMissLoadingDialog();
                    // The server message is shown as a toast whether the delete succeeded or not.
                    MyToast.show(mContext, responseData.getErrmsg());
                    for (AlertMessageList alertMessageList : list
                            ) {
                        // Removes only the first entry with the matching id, and only when the
                        // reply reports success.
                        if (HttpStateCheckUtils.isSuccess(responseData) && alertMessageList.getId().equals(id)) {
                            list.remove(alertMessageList);
                            adapter.notifyDataSetChanged();
                            // Stopping right after the removal keeps the for-each loop from
                            // advancing over a list it has just modified, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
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
    protected void initData() {
        mTvTitle.setText(R.string.alarm_histroy);

        mRvAlarmHistroy.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvAlarmHistroy.setLayoutManager(layoutManager);
        // The adapter shares list, so the in-place changes made in the callbacks appear after
        // notifyDataSetChanged.
        adapter = new AlertHistoryAdapter(mContext, list);
        mRvAlarmHistroy.setAdapter(adapter);

    }


    @OnClick({R.id.mTvBack, R.id.mTvStartDay, R.id.mTvEndDay, R.id.mTvCheck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvStartDay:
                // The start picker passes show=false, so its selection is saved into date. The end
                // picker passes true, so its range begins at that date.
                showTimePicker(mTvStartDay, "", false);
                break;
            case R.id.mTvEndDay:
                showTimePicker(mTvEndDay, "", true);
                break;
            case R.id.mTvCheck:
                // Restarts from page 1 with whatever dates the labels now show.
                mRefreshLayout.autoRefresh();
                break;
            case R.id.mTvBack:
                ScreenSwitch.finish(mContext);
                break;
        }
    }

    /**
     * The picker offers only year, month and day. Both callbacks write the formatted date into the
     * view passed to show, which is editText, so the cast to TextView holds. show marks end-date
     * mode.
     */
    private void showTimePicker(TextView editText, String title, final boolean show) {
        final TimePickerView.Builder builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (!show) AlarmHistoryActivity.this.date = date;
                ((TextView) v).setText(DateUtil.formatDate(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "")
                .setTitleText(title)
                .isCenterLabel(false)
                .setDividerColor(0xFF444444)
                .setContentSize(21)
                .setSubmitColor(getResources().getColor(R.color.color_9b))
                .setCancelColor(getResources().getColor(R.color.color_9b))
                .setDecorView(null);

        if (show) {
            Calendar calendar = Calendar.getInstance();
            if (date != null) {
                calendar.setTime(date);
            }
            // The range starts at the chosen start date, or at today if none has been picked, and
            // null is passed as the upper bound.
            builder.setRangDate(calendar, null);
        }
        final TimePickerView pvTime = builder.build();
        pvTime.show(editText);
        // Repeats the select handling for the click callback, so either path stores the start date
        // and fills the label.
        pvTime.setOnTimeClickListener(new TimePickerView.OnTimeClickListener() {
            @Override
            public void onTimeClick(Date date, View v) {
                if (!show) AlarmHistoryActivity.this.date = date;
                ((TextView) v).setText(DateUtil.formatDate(date));
            }
        });
    }


}
