/*
 * Lists gateways in a RecyclerView through the shared RecyclerViewBaseAdapter, whose dataList,
 * listener and mContext fields the bind step uses. Each row shows the gateway MAC and an online or
 * offline status. Tapping the row content calls the item listener, while the setting and delete
 * texts post the row position to the owning activity's UI handler as MSG_SETTING or MSG_DELETE.
 * Positions map straight to list indexes, with no header or footer offset.
 */
package com.bradavan.lock.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavan.lock.R;
import com.bradavan.lock.activity.MyGateWayActivity;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.base.OnItemClickListener;
import com.bradavan.lock.base.RecyclerViewBaseAdapter;
import com.bradavan.lock.base.RecyclerViewBaseHolder;
import com.bradavan.lock.db.Gateway;

import java.util.List;

public class GateWayAdapter extends RecyclerViewBaseAdapter<Gateway, GateWayAdapter.GateWayHolder> {


	public GateWayAdapter(@Nullable List<Gateway> list,
	                      @Nullable OnItemClickListener<GateWayHolder> listener,
	                      BaseActivity context) {
		super(list, listener, context);
	}
	
	@Override
	public GateWayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new GateWayHolder(parent, R.layout.gateway_item_layout);
	}
	
	@Override
	public void onBindViewHolder(final GateWayHolder holder, final int position) {
		// Data is set before the listeners, and all three listeners capture this bind-time
		// position, which the activity receives as the list index.
		holder.setData(dataList.get(position), position);
		holder.mReaContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener may be null, since the constructor accepts null; the tap then does
				// nothing.
				if (listener != null) {
					listener.onItemClick(holder, position);
				}
			}
		});
		holder.mTvSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.getUIHandler().send(MyGateWayActivity.MSG_SETTING, new Integer(position));
			}
		});
		holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.getUIHandler().send(MyGateWayActivity.MSG_DELETE, new Integer(position));
			}
		});
	}
	
	
	public class GateWayHolder extends RecyclerViewBaseHolder<Gateway> {
		TextView mTvMac;
		TextView mTvStatus;
		TextView mTvSetting;
		TextView mTvDelete;
		RelativeLayout mReaContent;

		public GateWayHolder(ViewGroup parent, @LayoutRes int resId) {
			super(parent, resId);
			// Views are looked up once per holder and reused on every bind.
			mTvMac = (TextView) itemView.findViewById(R.id.mTvMac);
			mTvStatus = (TextView) itemView.findViewById(R.id.mTvStatus);
			mTvSetting = (TextView) itemView.findViewById(R.id.mTvSetting);
			mTvDelete = (TextView) itemView.findViewById(R.id.mTvDelete);
			mReaContent = (RelativeLayout) itemView.findViewById(R.id.mReaContent);
		}
		
		@Override
		public void setData(Gateway data, int position) {
			// The MAC is shown after a fixed label.
			mTvMac.setText(String.format("网关MAC: %s", data.getMac()));
			// Statuses "0" and "1" set the offline or online text and color; other values leave
			// the text and color from the row's previous bind.
			if (data.getStatus().equals("0")) {
				mTvStatus.setText(R.string.string_offline);
				mTvStatus.setTextColor(Color.parseColor("#445366"));
			} else if (data.getStatus().equals("1")) {
				mTvStatus.setText(R.string.string_online);
				mTvStatus.setTextColor(Color.parseColor("#41EF9F"));
			}
		}
		
		
	}
	
}
