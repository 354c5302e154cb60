/*
 * Lists devices found on the local network, one row per LanDeviceBean held by the base adapter. A
 * tap on the row goes to the item click listener when one was given. A tap on the row's connect
 * text sends MSG_CONNECT to the activity's UI handler with the row position, so the activity
 * decides which device to connect to.
 */
package com.bradavan.lock.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.lock.R;
import com.bradavan.lock.activity.SearchResultActivity;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.base.OnItemClickListener;
import com.bradavan.lock.base.RecyclerViewBaseAdapter;
import com.bradavan.lock.base.RecyclerViewBaseHolder;
import com.bradavan.lock.http.httpbean.LanDeviceBean;

import java.util.List;

public class SearchAdapter extends RecyclerViewBaseAdapter<LanDeviceBean,SearchAdapter.SearchHolder>{

    private int height;

    public SearchAdapter(@Nullable List<LanDeviceBean> list, @Nullable OnItemClickListener<SearchHolder> listener, BaseActivity mContext) {
        super(list, listener, mContext);
    }


    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHolder(parent, R.layout.search_layout_item);
    }

    @Override
    public void onBindViewHolder(final SearchHolder holder, final int position) {
        holder.setData(dataList.get(position),position);
        // The row click is only wired when a listener was passed in the constructor.
        if (listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder,position);
                }
            });
        }
        // The position is captured at bind time, and the activity uses it to pick the device from
        // its own list.
        holder.mTvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.getUIHandler().send(SearchResultActivity.MSG_CONNECT,new Integer(position));
            }
        });
    }



    public class SearchHolder extends RecyclerViewBaseHolder<LanDeviceBean> {
        TextView mTvLock ;
        TextView mTvConnect ;
        public SearchHolder(ViewGroup parent, @LayoutRes int resId) {
            super(parent, resId);
            mTvLock = (TextView) itemView.findViewById(R.id.mTvLock);
            mTvConnect = (TextView) itemView.findViewById(R.id.mTvConnect);
        }

        @Override
        public void setData(LanDeviceBean data, int position) {

        }
    }

    public void setItemHeigh(int itemHeight){
        height = itemHeight;
    }
}
