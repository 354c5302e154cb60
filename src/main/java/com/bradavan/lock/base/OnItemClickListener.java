/*
 * Callback type that receives the clicked holder and its position.
 */
package com.bradavan.lock.base;

public abstract class OnItemClickListener<H extends RecyclerViewBaseHolder> {
	public abstract void onItemClick(H holder, int position);
}
