package com.bradavan.lock.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Holder whose item view is inflated from a layout into the parent, without attaching it.
 */
public abstract class RecyclerViewBaseHolder<T> extends RecyclerView.ViewHolder {

	public RecyclerViewBaseHolder(ViewGroup parent, @LayoutRes int resId) {
		super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
	}

	public abstract void setData(T data, int position);

	public Context getContext() {
		return itemView.getContext();
	}
}
