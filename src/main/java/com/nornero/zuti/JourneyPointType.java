package com.nornero.zuti;

import com.nornero.zuti.ui.RouteListItem;

/**
 * Pairs each journey point's list position with the RouteListItem value used as that row's id.
 */
enum JourneyPointType {

	START(0, RouteListItem.START.getValue()),
	END(1, RouteListItem.END.getValue());

	private final int uiId;

	private final int index;

	private JourneyPointType(int i, int j) {
		uiId = j;
		index = i;
	}
	
	public final int getIndex() {
		return index;
	}

	/**
	 * Searches both constants in turn; a position with no constant, such as 2, gives -1.
	 */
	public static int toUiId(final int i) {
		for (final JourneyPointType journeyPointType : values()) {
			if (journeyPointType.index == i) {
				return journeyPointType.uiId;
			}
		}
		return -1;
	}
	
}
