/*
 * Shows alert records in a RecyclerView, with an optional header view at the first position and an
 * optional footer view at the last. getItemCount and getItemViewType both work out the positions
 * from whether mHeaderView and mFooterView are set. onBindViewHolder shifts positions back by one
 * past a header to index the record list. Each row shows the alert type, looked up in
 * Constant.alertTypeMap, and its time. Tapping a row's delete text posts the record index to the
 * owning activity's UI handler.
 */
package com.bradavan.lock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavan.lock.R;
import com.bradavan.lock.activity.AlarmHistoryActivity;
import com.bradavan.lock.app.Constant;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.http.httpbean.AlertMessageList;
import com.bradavan.lock.utils.DateUtil;

import java.util.List;

public class AlertHistoryAdapter extends RecyclerView.Adapter {
	/**
	 * Held by reference, so the caller's list and this adapter see the same records.
	 */
	private List<AlertMessageList> alertMessageLists;
	private OnRecyclerListener onRecyclerListener;
	/**
	 * The activity whose UI handler receives every row's delete taps.
	 */
	private BaseActivity context;
	private View mHeaderView;
	private View mFooterView;

	public static final int TYPE_HEADER = 0;  //说明是带有Header的
	public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
	public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的

	public View getHeaderView() {
		return mHeaderView;
	}

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		// Position 0 is used because the header always takes the first slot.
		notifyItemInserted(0);
	}

	public void setFooterView(View footerView) {
		this.mFooterView = footerView;
		// The field is set first, so getItemCount already counts the footer and getItemCount() - 1
		// is its slot; with 3 records and a header, the footer goes in at 4.
		notifyItemInserted(getItemCount() - 1);
	}

	@Override
	public int getItemViewType(int position) {
		if (mHeaderView == null && mFooterView == null) {
			return TYPE_NORMAL;
		}
		// The header is checked first, so with a header and no records position 0 is the header
		// even though it is also the last position.
		if (position == 0 && mHeaderView != null) {
			//第一个item应该加载Header
			return TYPE_HEADER;
		} else if (position == getItemCount() - 1 && mFooterView != null) {
			//最后一个,应该加载Footer
			return TYPE_FOOTER;
		}
		return TYPE_NORMAL;
	}

	public interface OnRecyclerListener {
		void itemClick(int position);
	}

	public void setOnRecyclerListener(OnRecyclerListener onRecyclerListener) {
		this.onRecyclerListener = onRecyclerListener;
	}

	public AlertHistoryAdapter(BaseActivity context, List<AlertMessageList> list) {
		this.alertMessageLists = list;
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Header and footer reuse the caller's views as given; the holder constructor skips the
		// row lookups for them.
		if (mHeaderView != null && viewType == TYPE_HEADER) {
			holder = new DeviceViewHolder(mHeaderView);
		} else if (mFooterView != null && viewType == TYPE_FOOTER) {
			holder = new DeviceViewHolder(mFooterView);
		} else {
			// Inflating with a null parent drops the layout's root params, so full width and wrap
			// height are set by hand below.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_histroy_item, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			holder = new DeviceViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Header and footer holders keep null TextView fields, so they must return before any row
		// binding.
		if (getItemViewType(position) == TYPE_FOOTER) {
			return;
		}
		if (getItemViewType(position) == TYPE_HEADER) {
			return;
		}
		// A header takes position 0, so record i is shown at position i + 1.
		final int index = mHeaderView == null ? position : position - 1;
		AlertMessageList alertMessageList = alertMessageLists.get(index);
		DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
		// The name text is hidden on every alert row.
		deviceViewHolder.mTvName.setVisibility(View.GONE);
		// Types missing from the map get a fixed fallback label instead of an empty text.
		if (Constant.alertTypeMap.containsKey(alertMessageList.getType())) {
			deviceViewHolder.mTvType.setText(Constant.alertTypeMap.get(alertMessageList.getType()));
		} else {
			deviceViewHolder.mTvType.setText("未知");
		}
		// ctime holds seconds as a string; it is parsed and scaled to milliseconds before
		// formatting, so "60" becomes 60000; a non-numeric value makes Long.valueOf throw.
		deviceViewHolder.mTvTime.setText(DateUtil.timeWithMS(Long.valueOf(alertMessageList.getCtime()) * 1000));
		deviceViewHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends message 100 with the record's index captured at bind time to the activity's
				// UI handler.
				context.getUIHandler().send(AlarmHistoryActivity.MSG_DELETE, new Integer(index));
			}
		});
	}

	@Override
	public int getItemCount() {
		// Record count plus one for each of header and footer that is set; 5 records with both
		// give 7.
		return (mHeaderView == null && mFooterView == null) ? alertMessageLists.size() : (mHeaderView == null && mFooterView != null) ? alertMessageLists.size() + 1 : (mHeaderView != null && mFooterView == null) ? alertMessageLists.size() + 1 : alertMessageLists.size() + 2;
	}

	class DeviceViewHolder extends RecyclerView.ViewHolder {
		public int position;
		public TextView mTvTime, mTvType, mTvDelete, mTvName;

		public DeviceViewHolder(View itemView) {
			super(itemView);
			// Header and footer views lack the row layout, so their holders leave all TextView
			// fields null.
			if (itemView == mHeaderView) {
				return;
			}
			if (itemView == mFooterView) {
				return;
			}
			mTvName = (TextView) itemView.findViewById(R.id.mTvName);
			mTvTime = (TextView) itemView.findViewById(R.id.mTvTime);
			mTvType = (TextView) itemView.findViewById(R.id.mTvType);
			mTvDelete = (TextView) itemView.findViewById(R.id.mTvDelete);
		}
	}
	
}
