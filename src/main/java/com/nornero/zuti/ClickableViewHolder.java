/*
 * Base for RecyclerView rows that report a click anywhere on their item view to a listener,
 * passing the row's stable item id.
 */
package com.nornero.zuti;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	
	 private OnRouteItemClickListener listener = null;
	 
	 public ClickableViewHolder(View view, OnRouteItemClickListener listener) {
	        super(view);
	        this.listener = listener;
	        view.setOnClickListener(this);
	    }

		@Override
		public void onClick(View v) {
			// With a null listener, clicks are ignored.
			if (listener != null) {
	        listener.onItemClick(this.getItemId());
	 }
		}
	 
}
