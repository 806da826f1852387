/*
 * Feeds the route result list from the shared route planner's steps, copying them into two lists.
 * stationList keeps every step, while routeList leaves out NOTICE items. The mode picks which list
 * backs the adapter. View types map item types to holders: 0 is the header, 1 is a station step
 * and 3 is a through-station line. getItemCount rebuilds the route and reloads both lists whenever
 * the planner reports the route as invalid.
 */
package com.nornero.zuti;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.AppPreferences;

import java.util.ArrayList;

public final class RouteAdapter extends RecyclerView.Adapter {
	
	private OnRouteItemClickListener listener = null;
	
	private int mode = ListMode.EXPANDED;
	
	private ArrayList stationList = new ArrayList();
	
	private ArrayList routeList = new ArrayList();

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		// now update the view holder's view to display the items at position i
		ClickableViewHolder vh = (ClickableViewHolder) holder;
		int type = vh.getItemViewType();
		if (type == 0) {
			LineInfo lineInfo = (LineInfo) ((ValueHolder)this.getItem(i)).value;
			((RouteHeaderViewHolder)vh).bind(lineInfo);
		} else if (type == 1) {
			// Row 1 draws only the lower line segment and the last row only the upper one; every
			// other station row draws both.
			int lineMode = ZutiRouteTextStationView.MODE_BOTH;
			if (i == 1) {
				lineMode = ZutiRouteTextStationView.MODE_BOTTOM;
			} else if (i == getItemCount() - 1){
				lineMode = ZutiRouteTextStationView.MODE_TOP;
			}
			((StationViewHolder)vh).bind((StepInfo)((ValueHolder)this.getItem(i)).value, lineMode);
		} else if (type == 3) {
			((RouteTextViewHolder)vh).bindRoute((TagInfo)((ValueHolder)this.getItem(i)).value);
		}
	}
	
	public RouteAdapter(OnRouteItemClickListener listener) {
		this.listener = listener;
		// The starting mode comes from the saved route-expanded preference.
		mode = AppPreferences.isRouteExpanded()? ListMode.EXPANDED : ListMode.COLLAPSED;
		loadItems();
		setHasStableIds(true);
	}
	
	public final int getMode() {
		return mode;
	}
	
	public final void setMode(int i) {
		// Nothing happens when the mode is unchanged. Any change ends with notifyDataSetChanged,
		// which rebinds the whole list.
		if (mode != i) {
			if (i == ListMode.COLLAPSED) {
				mode = i;
				// through-station rows (type 3) are not part of the collapsed list
				for (int x = getItemCount()-1;x>=0;x--) {
					if ((getItemViewType(x) == 3)) {
						notifyItemRemoved(x);
					}
				}
			} else if (i == ListMode.EXPANDED) {
				mode = i;
				// through-station rows follow each station step up to the next one
				for (int x =0;x<getItemCount();x++) {
					// For each station row that is not the last, it scans forward to the next
					// station row and reports every type-3 row in between as inserted.
					if ((getItemViewType(x) == 1) && (x < getItemCount()-1)) {
						int y = x + 1;
						while ((getItemViewType(y) != 1)) {
							if ((getItemViewType(y) == 3)) {
								notifyItemInserted(y);
							}
							y++;
						}
					}
				}
			}
			
			notifyDataSetChanged();
		}
	}
	
	@Override
	public final int getItemViewType(final int position) {
		final ValueHolder item = getItem(position);
		// STEP maps to 1, NOTICE to 3, and any other type to 0, the header holder.
		return (item.type == ResultType.STEP ? 1 : item.type == ResultType.NOTICE ? 3 : 0);
	}
	
	@Override
	public final long getItemId(final int position) {
		final ValueHolder item = getItem(position);
		// Stable ids come from a step's tag or a notice's index, and every other item gets id 0.
		return (item.type == ResultType.STEP ? ((StepInfo) item.value).tag : 
			item.type == ResultType.NOTICE ? ((TagInfo) item.value).index : 0);
	}
	
	@Override
	public final int getItemCount() {
		// With no planner yet, the list is empty.
		if(AppState.network == null) {
			return 0;
		}
		// An invalid route is recomputed, turned into items and copied into both lists before the
		// size is read, so the size matches the fresh data.
		if(!AppState.network.isRouteValid()) {
			AppState.network.computeRoute();
			AppState.network.buildRouteItems();
			loadItems();
		}
		
		if (mode == ListMode.COLLAPSED) {
			return routeList.size();
		} else {
			return stationList.size();
		}
	}
	
	private ValueHolder getItem(final int position) {
		if (mode == ListMode.COLLAPSED) {
			return (ValueHolder) routeList.get(position);
		} else {
			return (ValueHolder) stationList.get(position);
		}
	}
	
	private void loadItems() {
		stationList.clear(); routeList.clear();
		// Each step goes into stationList, and also into routeList unless it is a NOTICE. The
		// collapsed list is therefore the expanded one with notices removed and the order kept.
		for (int x =0;x<AppState.network.steps.size();x++) {
			RoutePlanner network = AppState.network;
			ValueHolder rsp = null;
			if (network.steps.size() > x) {
				rsp = (ValueHolder) network.steps.get(x);
			}
			if (rsp.type != ResultType.NOTICE) {
				routeList.add(rsp);
			}
			
			stationList.add(rsp);
		}
	}
	
	// onCreateViewHolder: creates the view holder for the given view type
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		ClickableViewHolder vh;
		// Every type other than 0 and 1, which here means 3, inflates the through-station layout.
		if(viewType == 0) {
				final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_route_header, parent, false);
				vh = new RouteHeaderViewHolder(v, listener);
		} else if (viewType == 1) {
				final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_station_step, parent, false);
				vh = new StationViewHolder(v, listener);
		} else {
				final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_through_station, parent, false);
			    vh = new RouteTextViewHolder(v, listener);
		}
		
		return vh;
	}

}
