/*
 * Lists the user accounts in a RecyclerView through RecyclerViewBaseAdapter, marking the admin
 * account and offering delete on the others. setData labels each row by comparing its uid with the
 * record's own admin id. The delete tap instead checks the uid against the adminId passed to
 * setAdminId, and when they differ it posts the position to the activity's UI handler as
 * MSG_DELET.
 */
package com.bradavan.lock.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.lock.R;
import com.bradavan.lock.activity.ManagerSettingActivity;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.base.OnItemClickListener;
import com.bradavan.lock.base.RecyclerViewBaseAdapter;
import com.bradavan.lock.base.RecyclerViewBaseHolder;
import com.bradavan.lock.http.httpbean.GetUserAccoutList;

import java.util.List;

public class ManageAdapter extends RecyclerViewBaseAdapter<GetUserAccoutList, ManageAdapter.ManageHolder> {

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	/**
	 * Compared with each row's uid on delete taps; while it is null no uid equals it, so every
	 * row's tap posts a delete.
	 */
	private String adminId;

	public ManageAdapter(@Nullable List<GetUserAccoutList> list, @Nullable OnItemClickListener<ManageHolder> listener, BaseActivity mContext) {
		super(list, listener, mContext);
	}
	
	@Override
	public ManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	
		return new ManageHolder(parent, R.layout.setting_manager_list_item_layout);
	}
	
	@Override
	public void onBindViewHolder(final ManageHolder holder, final int position) {
		holder.setData(dataList.get(position), position);
		// The row click listener is attached only if a listener exists at bind time.
		if (null != listener) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemClick(holder, position);
				}
			});
		}
		// The record is captured so the tap checks the uid of the row as it was bound.
		final GetUserAccoutList getUserAccoutList = dataList.get(position);
		holder.mTvDesc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!getUserAccoutList.getUid().equals(adminId)) {
					mContext.getUIHandler().send(ManagerSettingActivity.MSG_DELET, new Integer(position));
				}
			}
		});
	}
	
	
	public class ManageHolder extends RecyclerViewBaseHolder<GetUserAccoutList> {
		TextView mTvAccount, mTvDesc;
		
		public ManageHolder(ViewGroup parent, @LayoutRes int resId) {
			super(parent, resId);
			mTvAccount = (TextView) itemView.findViewById(R.id.mTvAccount);
			mTvDesc = (TextView) itemView.findViewById(R.id.mTvDesc);
		}
		
		@Override
		public void setData(GetUserAccoutList data, int position) {
			mTvAccount.setText(data.getUsername());
			// A row whose uid matches its own admin id gets the admin label and color; every other
			// row gets the delete label and color.
			if (data.getUid().equals(data.getAdminId())) {
				mTvDesc.setText(R.string.string_admin);
				mTvDesc.setTextColor(getContext().getResources().getColor(R.color.conect_color));
			} else {
				mTvDesc.setText(R.string.string_delete);
				mTvDesc.setTextColor(getContext().getResources().getColor(R.color.color_delete));
			}
		}
	}
	
}
