/*
 * Lists entries for a settings screen, with a rename and a delete action on each row; only
 * DeviceUser items get their text filled in. Both actions send the row position to the activity's
 * UI handler, under USER_RENAME or USER_DELETE, and leave the list change to the activity. A flags
 * list gets one false value per item at construction and on every notifyData call.
 */
package com.bradavan.lock.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavan.lock.R;
import com.bradavan.lock.activity.SettingListActivity;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.base.OnItemClickListener;
import com.bradavan.lock.base.RecyclerViewBaseAdapter;
import com.bradavan.lock.base.RecyclerViewBaseHolder;
import com.bradavan.lock.http.httpbean.DeviceUser;

import java.util.ArrayList;
import java.util.List;

public class SettingListAdapter extends RecyclerViewBaseAdapter<Object,SettingListAdapter.SettingListHolder>  {
    List<Boolean> flags = new ArrayList<>();
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public SettingListAdapter(@Nullable List<Object> list, @Nullable OnItemClickListener<SettingListHolder> listener, BaseActivity mContext) {

        super(list, listener, mContext);
        // Calls size() on the list directly, so a null list throws here.
        for (int i=0;i<list.size();i++){
            flags.add(false);
        }
    }

    @Override
    public SettingListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingListHolder(parent, R.layout.setting_list_item_layout);
    }

    @Override
    public void onBindViewHolder(SettingListHolder holder, final int position) {
        holder.setData(dataList.get(position),position);
        // The content click is consumed without any action.
        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The position captured at bind time identifies the user to delete.
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.getUIHandler().send(SettingListActivity.USER_DELETE,new Integer(position));
            }
        });

        holder.mTvRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.getUIHandler().send(SettingListActivity.USER_RENAME,new Integer(position));
            }
        });
    }


    public class SettingListHolder extends RecyclerViewBaseHolder<Object> {
        TextView mTvType ;
        ImageView mImgCheck ;
        TextView mTvName ;
        TextView mTvRename ;
        TextView mTvDelete ;
        LinearLayout mLlContent ;
        public SettingListHolder(ViewGroup parent, @LayoutRes int resId) {
            super(parent, resId);
            mTvType = (TextView) itemView.findViewById(R.id.mTvType);
            mImgCheck = (ImageView) itemView.findViewById(R.id.mImgCheck);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mTvRename = (TextView) itemView.findViewById(R.id.mTvRename);
            mTvDelete = (TextView) itemView.findViewById(R.id.mTvDelete);
            mLlContent = (LinearLayout) itemView.findViewById(R.id.mLlContent);
        }

        @Override
        public void setData(Object data, int position) {
            if (data instanceof DeviceUser){
                // The label is the user's name plus the 1-based row number; for example, a name
                // "User" at position 0 shows "User1".
                mTvType.setText(((DeviceUser) data).getName()+(position+1));
                String nickName = ((DeviceUser) data).getNickname();
                // The name view is only made visible when a nickname exists; otherwise its text is
                // set to empty.
                if (!TextUtils.isEmpty(nickName)){
                    mTvName.setVisibility(View.VISIBLE);
                }
                mTvName.setText(TextUtils.isEmpty(nickName) ? "":nickName);
            }
        }
    }

    /**
     * Appends one false per current item, then rebinds every row.
     */
    public void notifyData(){
        for (int i=0;i<dataList.size();i++){
            flags.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Callback taking a row position and an open state; it is stored by setOnItemClick.
     */
    public interface OnItemClick{
        void onItemClick(int position,boolean opend);
    }
}
