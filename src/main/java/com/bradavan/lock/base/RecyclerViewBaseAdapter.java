package com.bradavan.lock.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list the caller keeps: the same instance is held, so the caller's changes show
 * after notifyDataSetChanged. A null list becomes an empty one.
 */
public abstract class RecyclerViewBaseAdapter<T, H extends RecyclerViewBaseHolder<T>> extends RecyclerView.Adapter<H> {
	protected List<T> dataList;
	protected OnItemClickListener<H> listener;
	protected BaseActivity mContext;

	public RecyclerViewBaseAdapter(@Nullable List<T> list,
	                               @Nullable OnItemClickListener<H> listener,
	                               BaseActivity context) {
		this.dataList = list != null ? list : new ArrayList<T>();
		this.listener = listener;
		this.mContext = context;
	}

	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}
}
