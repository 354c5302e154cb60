/*
 * Shows the user's devices in a RecyclerView with optional header and footer slots, and sizes rows
 * specially when the list holds exactly one device. Both onCreateViewHolder and onBindViewHolder
 * compute the single-device sizes from height, which comes from setItemHeigh. The bind step
 * repeats the work because a recycled row may meet a different list size. Rows whose id matches
 * the stored user id get edit and delete controls. Renames go through showDialog to onRenameClick,
 * deletes go as a message to uiHander, and status-image taps go to onItemClick, all with the list
 * index rather than the adapter position.
 */
package com.bradavan.lock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseFragment;
import com.bradavan.lock.db.Device;
import com.bradavan.lock.fragment.DeviceFragment;
import com.bradavan.lock.utils.DimenUtils;
import com.bradavan.lock.utils.SPUtils;
import com.bradavan.lock.widget.CustomDialog;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter {
	/**
	 * Held by reference; its size decides single-device sizing both when rows are created and when
	 * they are bound.
	 */
	private List<Device> device_list;
	private OnRecyclerListener onRecyclerListener;
	private OnRenameClick onRenameClick;
	private Context context;
	/**
	 * The dialog last built by showDialog, kept in a field so its button listeners can reach it.
	 */
	CustomDialog customDialog;
	/**
	 * Row height in pixels, used only when there is exactly one device; it stays 0 until
	 * setItemHeigh is called.
	 */
	private int height;
	/**
	 * Receives delete taps; while null, tapping delete does nothing.
	 */
	private BaseFragment.UIHandler uiHander;
	private View mHeaderView;
	private View mFooterView;

	public static final int TYPE_HEADER = 0;  //说明是带有Header的
	public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
	public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的

	public void setOnRenameClick(OnRenameClick onRenameClick) {
		this.onRenameClick = onRenameClick;
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		notifyItemInserted(0);
	}

	public void setFooterView(View footerView) {
		this.mFooterView = footerView;
		// The field is set first, so getItemCount already counts the footer and getItemCount() - 1
		// is its slot.
		notifyItemInserted(getItemCount() - 1);
	}

	public void setItemHeigh(int heigh) {
		this.height = heigh;
	}

	@Override
	public int getItemViewType(int position) {
		if (mHeaderView == null && mFooterView == null) {
			return TYPE_NORMAL;
		}
		// The header is checked first, so it keeps position 0 even when that is also the last
		// position.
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

	public interface OnRenameClick {
		void onRename(String name, int position);
	}

	public interface OnItemClick {
		void onClickItem(int position);
	}

	private OnItemClick onItemClick;

	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public void setUiHander(BaseFragment.UIHandler uiHander) {
		this.uiHander = uiHander;
	}

	public void setOnRecyclerListener(OnRecyclerListener onRecyclerListener) {
		this.onRecyclerListener = onRecyclerListener;
	}

	public DeviceAdapter(Context context, List<Device> list) {
		this.device_list = list;
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Header and footer reuse the caller's views; the holder constructor skips row lookups for
		// them.
		if (mHeaderView != null && viewType == TYPE_HEADER) {
			holder = new DeviceViewHolder(mHeaderView);
		} else if (mFooterView != null && viewType == TYPE_FOOTER) {
			holder = new DeviceViewHolder(mFooterView);
		} else {
			// Inflating with a null parent drops the root params, so they are set explicitly
			// below.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item, null);
			LinearLayout.LayoutParams lp = null;
			// With exactly one device the row takes the full height and both images are scaled to
			// fill it; otherwise the row wraps its content.
			if (device_list.size() == 1) {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				// Worked example at 1px per dp: height 556 gives h = 436, w = 220, scale = 220/134
				// ≈ 1.64 and flag width (int)(62 × 1.64) = 101.
				int h = height - DimenUtils.dip2px(context, 120);
				// The width keeps a 220:436 ratio to h; multiplying before dividing keeps integer
				// division from losing precision.
				int w = (height - DimenUtils.dip2px(context, 120)) * 220 / 436;
				// The flag width grows by the same factor that w bears to 134dp, applied to 62dp.
				float scale = (w * 1.0f) / DimenUtils.dip2px(context, 134);
				int wFlag = (int) (DimenUtils.dip2px(context, 62) * scale);
				ImageView vFlag = (ImageView) view.findViewById(R.id.vFlag);
				ViewGroup.LayoutParams params = vFlag.getLayoutParams();
				params.height = h;
				params.width = wFlag;
				vFlag.setLayoutParams(params);
				ImageView imageView = (ImageView) view.findViewById(R.id.mIvDeviceStatus);
				ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
				layoutParams.height = h;
				layoutParams.width = w;
				imageView.setLayoutParams(layoutParams);
			} else {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			view.setLayoutParams(lp);
			holder = new DeviceViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
		// Header and footer holders have null row fields, so they return before any binding.
		if (getItemViewType(adapterPosition) == TYPE_FOOTER) {
			return;
		}
		if (getItemViewType(adapterPosition) == TYPE_HEADER) {
			return;
		}
		// A header takes the first slot, so the device and the callbacks' position are one less.
		final int position = mHeaderView == null ? adapterPosition : adapterPosition - 1;
		// A recycled row may have been sized for another device count, so every bind sets its
		// params again.
		LinearLayout.LayoutParams lp = null;
		if (device_list.size() == 1) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			int h = height - DimenUtils.dip2px(context, 120);
			int w = (height - DimenUtils.dip2px(context, 120)) * 220 / 436;
			float scale = (w * 1.0f) / DimenUtils.dip2px(context, 134);
			int wFlag = (int) (DimenUtils.dip2px(context, 62) * scale);
			ImageView vFlag = (ImageView) holder.itemView.findViewById(R.id.vFlag);
			ViewGroup.LayoutParams params = vFlag.getLayoutParams();
			params.height = h;
			params.width = wFlag;
			vFlag.setLayoutParams(params);
			ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.mIvDeviceStatus);
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			layoutParams.height = h;
			layoutParams.width = w;
			imageView.setLayoutParams(layoutParams);
		} else {
			// Both images are reset to WRAP_CONTENT so a row once sized for single-device mode
			// does not keep those sizes.
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageView vFlag = (ImageView) holder.itemView.findViewById(R.id.vFlag);
			ViewGroup.LayoutParams params = vFlag.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			vFlag.setLayoutParams(params);
			ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.mIvDeviceStatus);
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			imageView.setLayoutParams(layoutParams);
		}
		holder.itemView.setLayoutParams(lp);
		final DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
		// The position captured here is the list index that showDialog later hands to onRename.
		deviceViewHolder.imgEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(v, position);
			}
		});
		Device dataBean = device_list.get(position);
		// Statuses "0" and "1" pick the two lock images; any other value leaves the background
		// from the view's previous bind.
		if (dataBean.getStatus().equals("0")) {
			deviceViewHolder.mIvDeviceStatus.setBackgroundResource(R.mipmap.lockoff);
		} else if (dataBean.getStatus().equals("1")) {
			deviceViewHolder.mIvDeviceStatus.setBackgroundResource(R.mipmap.lockon);
		}
		deviceViewHolder.mLineaDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (uiHander != null) {
					uiHander.send(DeviceFragment.MSG_DELETE, new Integer(position));
				}
			}
		});
		// Ownership test against "user_id" from SPUtils; with an empty id the whole if/else is
		// skipped, so the name and button visibility stay as the recycled view had them.
		if (!TextUtils.isEmpty(dataBean.getId()))
			if (dataBean.getId().equals(SPUtils.getInstance().getString("user_id"))) {
				if (dataBean != null) {
					deviceViewHolder.mTvDeviceName.setText(TextUtils.isEmpty(dataBean.getLock_name()) ? "" : dataBean.getLock_name());
				}
				// Owned devices show the plain name plus both delete and edit controls.
				deviceViewHolder.mLineaDelete.setVisibility(View.VISIBLE);
				deviceViewHolder.imgEdit.setVisibility(View.VISIBLE);
			} else {
				// Other users' devices hide delete and edit and put the shared-device prefix
				// before the name.
				deviceViewHolder.mLineaDelete.setVisibility(View.GONE);
				deviceViewHolder.imgEdit.setVisibility(View.GONE);
				if (dataBean != null) {
					deviceViewHolder.mTvDeviceName.setText("(共享设备)" + (TextUtils.isEmpty(dataBean.getLock_name()) ? "" : dataBean.getLock_name()));
				}
			}
		// This replaces any click listener already on the image, so status taps reach onItemClick
		// with the list index.
		deviceViewHolder.mIvDeviceStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClick != null) {
					onItemClick.onClickItem(position);
				}
			}
		});
	}

	/**
	 * Each call builds and shows a new 300 by 160 dp rename dialog that a touch outside does not
	 * close, and stores it in customDialog.
	 */
	private void showDialog(final View v, final int position) {
		customDialog = new CustomDialog.Builder(context)
				.view(R.layout.dialog_rename)
				.cancelTouchout(false)
				.widthdp(300)
				.heightdp(160)
				.style(R.style.Dialog)
				.addViewOnclick(R.id.mTvCancel, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						customDialog.dismiss();
					}
				}).addViewOnclick(R.id.mTvOk, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The trimmed text is passed on even when empty; the dialog closes after
						// the callback, or straight away if no onRenameClick is set.
						EditText editText = (EditText) customDialog.findViewById(R.id.mEtName);
						String name = editText.getText().toString().trim();
						if (onRenameClick != null) {
							onRenameClick.onRename(name, position);
						}
						customDialog.dismiss();
					}
				}).addViewOnclick(R.id.imgDelete, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Clears the input while the dialog stays open.
						EditText editText = (EditText) customDialog.findViewById(R.id.mEtName);
						editText.setText("");
					}
				}).build();
		customDialog.show();
	}

	@Override
	public int getItemCount() {
		// Device count plus one for each of header and footer that is set; 4 devices with a header
		// only give 5.
		return (mHeaderView == null && mFooterView == null) ? device_list.size() : (mHeaderView == null && mFooterView != null) ? device_list.size() + 1 : (mHeaderView != null && mFooterView == null) ? device_list.size() + 1 : device_list.size() + 2;
	}

	class DeviceViewHolder extends RecyclerView.ViewHolder {
		public int position;
		RelativeLayout mLlDevice;
		ImageView mIvDeviceStatus, imgEdit;
		TextView mTvDeviceName;
		LinearLayout mLineaDelete;

		public DeviceViewHolder(View itemView) {
			super(itemView);
			// Header and footer views lack the row layout, so their holders leave all row fields
			// null.
			if (itemView == mHeaderView) {
				return;
			}
			if (itemView == mFooterView) {
				return;
			}
			mLlDevice = (RelativeLayout) itemView.findViewById(R.id.mLlDevice);
			mIvDeviceStatus = (ImageView) itemView.findViewById(R.id.mIvDeviceStatus);
			mTvDeviceName = (TextView) itemView.findViewById(R.id.mTvDeviceName);
			mLineaDelete = (LinearLayout) itemView.findViewById(R.id.mLineaDelete);
			mIvDeviceStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onRecyclerListener != null) {
						onRecyclerListener.itemClick(position);
					}
				}
			});
			imgEdit = (ImageView) itemView.findViewById(R.id.imgEdit);
			
		}
	}
	
}
