/*
 * Shows a list of messages, with a check mode where each row gets a check image and the first row
 * also gets a select-all control. A parallel list of boolean flags, indexed like the base
 * adapter's dataList, records which rows are checked. The check and select-all click handlers
 * change these flags, and onBindViewHolder copies them onto the images' selected state. getChoose
 * reads the flags to build a comma-joined string of the checked messages' ids. Binding calls
 * flags.get(position), so notifyDataChange must follow any change to the data size to keep both
 * lists the same length.
 */
package com.bradavan.lock.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavan.lock.R;
import com.bradavan.lock.base.BaseActivity;
import com.bradavan.lock.base.OnItemClickListener;
import com.bradavan.lock.base.RecyclerViewBaseAdapter;
import com.bradavan.lock.base.RecyclerViewBaseHolder;
import com.bradavan.lock.http.httpbean.MessageBean;
import com.bradavan.lock.utils.DateUtil;
import com.bradavan.lock.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerViewBaseAdapter<MessageBean,MessageListAdapter.MessageHolder>  {
    /**
     * One entry per message at the same index as dataList; true means the row is checked.
     */
    List<Boolean> flags = new ArrayList<>();
    /**
     * When false, both the check image and the select-all row are hidden on every row.
     */
    boolean isShowCheck;
    /**
     * State last chosen with the select-all control; each tap flips it and writes it into every
     * flag.
     */
    public  boolean setSelectAll = false;

    public MessageListAdapter(@Nullable List<MessageBean> list, @Nullable OnItemClickListener<MessageHolder> listener, BaseActivity mContext) {
        super(list, listener, mContext);
        flags.clear();
        // Starts with every message unchecked, one false per item.
        for (int i=0;i<dataList.size();i++){
            flags.add(false);
        }
    }

    /**
     * Rebinds all rows so the visibility choice in onBindViewHolder takes effect at once.
     */
    public void setShowCheck(boolean showCheck){
        isShowCheck = showCheck;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds flags to the current data size and clears all checks; for example, after the list
     * grows from 3 to 5 messages, flags becomes five false values. setSelectAll keeps its last
     * value.
     */
    public void notifyDataChange(){
        flags.clear();
        for (int i=0;i<dataList.size();i++){
            flags.add(false);
        }
        notifyDataSetChanged();
    }


    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(parent, R.layout.message_layout_item);
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, final int position) {
        holder.setData(dataList.get(position),position);
        if (listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder,position);
                }
            });
        }

        if (isShowCheck){
            holder.mImgCheck.setVisibility(View.VISIBLE);
            // Only row 0 shows the select-all control, so it appears once at the top; other rows
            // need GONE because holders are reused.
            if (position==0){
                holder.mSelectAll.setVisibility(View.VISIBLE);
            }else {
                holder.mSelectAll.setVisibility(View.GONE);
            }
        }else {
            holder.mSelectAll.setVisibility(View.GONE);
            holder.mImgCheck.setVisibility(View.GONE);
        }

        // Flips only this row's flag and redraws only this image, without a rebind.
        holder.mImgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean statu = flags.get(position);
                flags.set(position,!statu);
                holder.mImgCheck.setSelected(flags.get(position));
                LogUtils.i("chooseId","setOnClickListener="+flags);
            }
        });

        // For example, with 4 rows the first tap sets all four flags true and the next sets all
        // false, whatever single rows were toggled in between; the rebind then redraws every check
        // image.
        holder.mImgSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectAll = !setSelectAll;
                for (int i=0;i<flags.size();i++){
                    flags.set(i,setSelectAll);
                }
                notifyDataSetChanged();
            }
        });
        // Set on every bind so a reused holder shows this row's state and not that of the row it
        // showed before.
        holder.mImgSelectAll.setSelected(setSelectAll);
        holder.mImgCheck.setSelected(flags.get(position));
    }

    public class MessageHolder extends RecyclerViewBaseHolder<MessageBean> {

        ImageView mImgCheck ;
        TextView mTvTime ;
        TextView mTvContent ;
        ImageView imgCaution ;
        LinearLayout mSelectAll ;
        ImageView mImgSelectAll ;
        public MessageHolder(ViewGroup parent, @LayoutRes int resId) {
            super(parent, resId);
            mImgCheck = (ImageView) itemView.findViewById(R.id.mImgCheck);
            mTvTime = (TextView) itemView.findViewById(R.id.mTvTime);
            mTvContent = (TextView) itemView.findViewById(R.id.mTvContent);
            imgCaution = (ImageView) itemView.findViewById(R.id.imgCaution);
            mSelectAll = (LinearLayout) itemView.findViewById(R.id.mSelectAll);
            mImgSelectAll = (ImageView) itemView.findViewById(R.id.mImgSelectAll);
        }

        @Override
        public void setData(MessageBean data, int position) {
            String conent = data.getContent();
            mTvContent.setText(conent);
            // Content containing this text is drawn in the delete colour and shows the caution
            // icon; other content gets the plain look back, as holders are reused.
            if (conent.contains("迅速")){
                mTvContent.setTextColor(mContext.getResources().getColor(R.color.color_delete));
                imgCaution.setVisibility(View.VISIBLE);
            } else {
                mTvContent.setTextColor(mContext.getResources().getColor(R.color.title_text));
                imgCaution.setVisibility(View.GONE);
            }
            // ctime is taken as seconds and scaled to milliseconds; Long.valueOf throws
            // NumberFormatException if it is not numeric.
            mTvTime.setText(DateUtil.getYMDHM(Long.valueOf(data.getCtime())*1000));

        }
    }

    /**
     * For example, flags [true, false, true] with ids 7, 8, 9 gives "7,9". With nothing checked
     * the result is an empty string, and the flags are logged.
     */
    public String getChoose(){
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0;i<flags.size();i++){
            if (flags.get(i)){
                stringBuilder.append(dataList.get(i).getId()).append(",");
            }
        }
        String choosId = stringBuilder.toString();
        if (choosId.endsWith(",")){
            choosId = choosId.substring(0,choosId.length()-1);
        }else {
            LogUtils.i("chooseId","getChoose="+flags);
        }
        return choosId;
    }

}
