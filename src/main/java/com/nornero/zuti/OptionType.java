package com.nornero.zuti;

import com.nornero.zuti.ui.RouteListItem;

/**
 * Maps each route option row's position to the RouteListItem value used as its row id. TIME_ZONE
 * is the last row and is the one that may be left out.
 */
enum OptionType {
	
	OPTION(0, RouteListItem.OPTION.getValue()),
	TRANSFER(1, RouteListItem.TRANSFER.getValue()),
	SERVICES(2, RouteListItem.SERVICES.getValue()),
	TIME_ZONE(3, RouteListItem.TIME_ZONE.getValue());
	
	private final int uiId;
	
	private final int index;
	
	private OptionType(int i, int j) {
		uiId = j;
		index = i;
	}
	
	public final int getIndex() {
		return index;
	}
	
	/**
	 * Returns -1 when no constant has the given position.
	 */
	public static int toUiId(int i) {
		for(OptionType optionType : values()) {
			if(optionType.index == i) {
				return optionType.uiId;
			}
		}
		return -1;
	}
	
}
