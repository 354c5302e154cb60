/*
 * Lists door-opening records, optionally framed by a header view at position 0 and a footer view
 * at the last position. getItemCount adds one slot for each of these views that is set, and
 * getItemViewType uses that count to pick a row type. onCreateViewHolder wraps the stored header
 * or footer view directly or inflates a record row. onBindViewHolder skips header and footer rows,
 * maps the adapter position to a record index, and fills in name, open type and time. Delete taps
 * are not handled here but sent to the activity's UI handler with the record index.
 */
package com.bradavan.lock.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavan.lock.R;
import com.bradavan.lock.activity.OpenHistoryActivity;
import com.bradavan.lock.app.Constant;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.http.httpbean.OpenRecordList;
import com.bradavan.lock.utils.DateUtil;
import com.bradavan.lock.utils.LogUtils;

import java.util.List;

public class OpenHistoryAdapter extends RecyclerView.Adapter {
    private BaseActivity context;
    private List<OpenRecordList> openRecordLists;
    private View mHeaderView;
    private View mFooterView;
    public static final int TYPE_HEADER = 0;  //Header条目
    public static final int TYPE_FOOTER = 1;  //Footer条目
    public static final int TYPE_NORMAL = 2;  //普通条目

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Reported as an insertion at position 0, which moves every record down by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * getItemCount already counts the new footer, so its last slot is the inserted position.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }



    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        // For example, with 3 records plus header and footer the count is 5: position 0 is the
        // header, 4 is the footer, and 1 to 3 are records.
        if (position == 0 && mHeaderView != null) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && mFooterView != null) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }



    public interface OnRecyclerListener{
        void itemClick(int position);
    }

    private OnRecyclerListener onRecyclerListener;
    public void setOnRecyclerListener(OnRecyclerListener onRecyclerListener){
        this.onRecyclerListener = onRecyclerListener;
    }

    public OpenHistoryAdapter(BaseActivity context, List<OpenRecordList> list) {
        super();
        this.openRecordLists = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeviceViewHolder deviceViewHolder;
        // Header and footer holders wrap the single stored view, so each of these types has
        // exactly one view instance.
        if(mHeaderView != null && viewType == TYPE_HEADER) {
            deviceViewHolder = new DeviceViewHolder(mHeaderView);
            return deviceViewHolder;
        }
        if(mFooterView != null && viewType == TYPE_FOOTER) {
            deviceViewHolder = new DeviceViewHolder(mFooterView);
            return deviceViewHolder;
        }
        // Inflated without a parent, so the layout params are set by hand to fill the width and
        // wrap the height.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_histroy_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        deviceViewHolder = new DeviceViewHolder(layout);
        return deviceViewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header and footer holders skip their view lookups, so their text fields are null and
        // must not be bound.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // A header takes position 0, so record i is shown at position i + 1.
        final int index = mHeaderView == null ? position : position - 1;
        OpenRecordList openRecordList = openRecordLists.get(index);
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        String nickName = openRecordList.getNickname();
        // Records without a nickname show the local label, which is replaced by the remote label
        // when the open type maps to the remote-open text.
        if (TextUtils.isEmpty(nickName)){
            deviceViewHolder.mTvName.setText("本地");
            String type = Constant.openTypeMap.get(openRecordList.getOpen_type());
            if (!TextUtils.isEmpty(type)&&type.equals("远程开门")){
                deviceViewHolder.mTvName.setText("远程");
            }
        }else {
            deviceViewHolder.mTvName.setText(nickName);
        }
        // Open types missing from the map fall back to the local label.
        if (Constant.openTypeMap.containsKey(openRecordList.getOpen_type())){
            deviceViewHolder.mTvType.setText(Constant.openTypeMap.get(openRecordList.getOpen_type()));
        }else {
            deviceViewHolder.mTvType.setText("本地");
        }
        // open_time holds seconds; the log shows the raw value, and the text uses it scaled to
        // milliseconds.
        long timeStamp = Long.valueOf(openRecordList.getOpen_time());
        LogUtils.i("timeOpen",openRecordList.getOpen_time()+"  "+timeStamp+"  "+DateUtil.timeWithMS(timeStamp)+"  "+ DateUtil.getTimeDate(timeStamp));
        deviceViewHolder.mTvTime.setText(DateUtil.timeWithHM(timeStamp*1000));

        deviceViewHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is passed to the activity's UI handler as code 100 with the record's index.
                context.getUIHandler().send(OpenHistoryActivity.MSG_DELETE,new Integer(index));
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count is the number of records plus one for each header or footer that is set; for
        // example, 3 records with only a header gives 4.
        return mHeaderView == null && mFooterView == null ? openRecordLists.size():mHeaderView == null && mFooterView != null ? openRecordLists.size()+1:mHeaderView != null && mFooterView == null ? openRecordLists.size()+1:openRecordLists.size()+2;
    }


    /**
     * One holder class serves all three row types; for the header or footer view the constructor
     * returns before looking up any text fields.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public TextView mTvTime;
        public TextView mTvType;
        public TextView mTvDelete;
        public int position;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView){
                return;
            }
            if (itemView == mFooterView){
                return;
            }
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mTvTime = (TextView) itemView.findViewById(R.id.mTvTime);
            mTvType = (TextView) itemView.findViewById(R.id.mTvType);
            mTvDelete = (TextView) itemView.findViewById(R.id.mTvDelete);
        }
    }


}
