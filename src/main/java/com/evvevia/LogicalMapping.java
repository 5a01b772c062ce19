package com.evvevia;

/**
 * Static state for up to six rectangular hotspots, each split into a grid of sub-boxes and
 * scrolled by whole rows. Every method works on these shared arrays, so all callers see the same
 * focus and selection.
 */
public class LogicalMapping {
	public static final byte hotspot_index_0 = 0;
	public static final byte hotspot_index_1 = 1;
	public static final byte hotspot_index_2 = 2;
	public static final byte hotspot_index_3 = 3;
	public static final byte hotspot_index_4 = 4;
	public static final byte hotspot_index_5 = 5;
	/**
	 * An int, unlike the byte indices. The info getters return it when the index is negative or
	 * the value is below zero.
	 */
	public static final int hotspot_index_none = -1;
	public static final byte hotspot_info_end_line = 3;
	public static final byte hotspot_info_focused_col = 1;
	public static final byte hotspot_info_focused_row = 0;
	public static final byte hotspot_info_index_quantity = 6;
	public static final byte hotspot_info_num_per_screen = 5;
	/**
	 * The clicks slot holds 0 (none), 1 (focused) or 2 (confirmed), the same values as the
	 * hotspot_type_* constants. isFocused and isConfirm test for >0 and >1.
	 */
	public static final byte hotspot_info_number_of_clicks = 7;
	public static final byte hotspot_info_row_total = 4;
	public static final byte hotspot_info_starting_row = 2;
	public static final byte hotspot_position_h = 3;
	public static final byte hotspot_position_sub_box_h = 5;
	public static final byte hotspot_position_sub_box_w = 4;
	public static final byte hotspot_position_w = 2;
	public static final byte hotspot_position_x = 0;
	public static final byte hotspot_position_y = 1;
	public static final byte hotspot_quantity = 6;
	public static final byte hotspot_type_confirmed = 2;
	public static final byte hotspot_type_defaults = 0;
	public static final byte hotspot_type_focused = 1;

	/**
	 * setHotspotIndex leaves at most one entry true. A pointer miss or clearHotspot() leaves them
	 * all false.
	 */
	public static boolean[] hotspot_index = new boolean[hotspot_quantity];
	//the first-dimensional is the hotspot index, the second-dimensional is currentRow, currentCol, startingRow, endLine, rowTotal, numPerScreen, indexQuantity, numberOfClick
	public static int[][] hotspot_info = new int[hotspot_quantity][hotspot_info_number_of_clicks + 1];
	//the first-dimensional is the hotspot index, the second-dimensional is the x, y, w, h, subBoxW, subBoxH
	public static int[][] hotspot_position = new int[hotspot_quantity][hotspot_position_h + 3];
	/**
	 * Reset to true only by initHotspot. Until then setHotspotIndexOnlyOnce does nothing.
	 */
	public static boolean hotspot_set_index_once = true;

	//Specification for action_type
	public static byte action_type = -1;
	/**
	 * These are compared with the type argument of getHotspotIndex and pointerEvent.
	 */
	public static byte action_defaults = 0, action_keep_focus = 1;
	
	public LogicalMapping() {		
	}
	
	//the following methods are about hotspot
	public static void clearHotspot() {
		//no exists hotspot
		for (byte i = 0; i < hotspot_quantity; i ++) {
			// Only the selection flags are cleared. Info, positions and the once flag are kept.
			hotspot_index[i] = false;
		}
	}
	
	/**
	 * Zeroes the sub-box sizes as well, so every division by them throws until setHotspotPosition
	 * runs again.
	 */
	public static void clearHotspot(int hotspotIndex) {
		//no exists hotspot
		hotspot_index[hotspotIndex] = false;
		
		//initialize hotspot_info[hotspotIndex]
		for (int i = 0; i < hotspot_info[hotspotIndex].length; i++) {
			hotspot_info[hotspotIndex][i] = 0;
		}
		
		//initialize hotspot_position[hotspotIndex]
		for (int i = 0; i < hotspot_position[hotspotIndex].length; i++) {
			hotspot_position[hotspotIndex][i] = 0;
		}
	}
	
	/**
	 * get the chosen hotspot index
	 * @return the chosen hotspot index 
	 */
	public static byte getHotspotIndex() {
		// Returns the first selected hotspot, or -1 when none is selected.
		for (byte i = 0; i < hotspot_quantity; i ++) {
			if (hotspot_index[i]) {
				return i;
			}
		}
		
		return -1;
	}
	
	public static byte getHotspotIndex(int pointerX, int pointerY) {
		for (byte i = 0; i < hotspot_quantity; i ++) {
			if (PointerUtil.isPointerInArea(hotspot_position[i][hotspot_position_x], pointerX, 
					hotspot_position[i][hotspot_position_y], pointerY, 
					hotspot_position[i][hotspot_position_w], hotspot_position[i][hotspot_position_h])) {
				// A hit selects the hotspot only when nothing is selected yet; an existing
				// selection elsewhere is left alone. When hotspots overlap, the lowest index wins.
				if (getHotspotIndex() < 0) {
					setHotspotIndex(i, 1);
				}
				
				return i;
			}
		}
		
		return -1;
	}
		
	/**
	 * get the chosen hotspot index
	 * @return the chosen hotspot index 
	 */
	public static byte getHotspotIndex(int pointerX, int pointerY, byte type) {
		for (byte i = 0; i < hotspot_quantity; i ++) {
			if (PointerUtil.isPointerInArea(hotspot_position[i][hotspot_position_x], pointerX, 
					hotspot_position[i][hotspot_position_y], pointerY, 
					hotspot_position[i][hotspot_position_w], hotspot_position[i][hotspot_position_h])) {
				if (getHotspotIndex() < 0) { //there are no hotspot 
					setHotspotIndex(i, 1);
				}
								
				return i;
			}
		}
		
		// With action_keep_focus a miss returns the currently selected hotspot instead of -1, so
		// the caller does not drop focus.
		if (type == action_defaults) {
			return -1;
		} else if (type == action_keep_focus) {
			//you shouldn't change the focused currently.
			return getHotspotIndex();
		}
		
		return -1;
	}
	
	/**
	 * get the hotspot's cols total of info.
	 * @return the hotspot's col total if successful,else hotspot_index_none(-1). 
	 */
	public static int getHotspotInfoColTotal(int hotspotIndex) {
		if (hotspotIndex < 0) {
			return hotspot_index_none;
		}		
		
		// Needs a non-zero sub-box width or this throws. Example: w 200, sub-box 40 gives 5
		// columns.
		int value = hotspot_position[hotspotIndex][hotspot_position_w] / 
			hotspot_position[hotspotIndex][hotspot_position_sub_box_w];
		
		return (value > hotspot_index_none) ? value : hotspot_index_none;
	}
	
	/**
	 * get the hotspot's current col of info.
	 * @return the hotspot's currentCol if successful,else hotspot_index_none(-1). 
	 */
	public static int getHotspotInfoCurrentCol(int hotspotIndex) {
		if (hotspotIndex < 0) {
			return hotspot_index_none;
		}
		return hotspot_info[hotspotIndex][hotspot_info_focused_col];
	}
	
	/**
	 * get the hotspot's current row of info.
	 * @return the hotspot's currentRow if successful,,else hotspot_index_none(-1). 
	 */
	public static int getHotspotInfoCurrentRow(int hotspotIndex) {
		if (hotspotIndex < 0) {
			return hotspot_index_none;
		}
		return hotspot_info[hotspotIndex][hotspot_info_focused_row];
	}
	
	/**
	 * get the hotspot's endLine of info.
	 * @return the hotspot's endLine if successful,else hotspot_index_none(-1). 
	 */
	public static int getHotspotInfoEndLine(int hotspotIndex) {
		if (hotspotIndex < 0) {
			return hotspot_index_none;
		}
			
		int value = hotspot_info[hotspotIndex][hotspot_info_end_line];
		
		return (value > hotspot_index_none) ? value : hotspot_index_none;
	}
	
	/**
	 * get the hotspot's indexQuantity of info.
	 * @return the hotspot's indexQuantity if successful,else hotspot_index_none(-1). 
	 */
	public static int getHotspotInfoIndexQuantity(int hotspotIndex) {
		if (hotspotIndex < 0) {
			return hotspot_index_none;
		}
		return hotspot_info[hotspotIndex][hotspot_info_index_quantity];
	}
	
	/**
	 * get the hotspot's indexQuantity of info
	 * @return the hotspot's indexQuantity
	 */
	public static int getHotspotInfoIndexQuantityByCalculating(int hotspotIndex) {
		int indexQuantity = 0;

		// Columns times rows. Example: w 120 / 40 and h 90 / 30 give 3 * 3 = 9. If w is smaller
		// than the sub-box, the result is 0.
		if(hotspot_position[hotspotIndex][hotspot_position_w] >= hotspot_position[hotspotIndex][hotspot_position_sub_box_w] 
			&& hotspot_position[hotspotIndex][hotspot_position_sub_box_w] > 0){
			indexQuantity = hotspot_position[hotspotIndex][hotspot_position_w] / hotspot_position[hotspotIndex][hotspot_position_sub_box_w];
		}

		// If h is smaller than the sub-box height, this factor is skipped and the column count
		// alone is returned. Example: 3 instead of 0.
		if(hotspot_position[hotspotIndex][hotspot_position_h] >= hotspot_position[hotspotIndex][hotspot_position_sub_box_h] 
			&& hotspot_position[hotspotIndex][hotspot_position_sub_box_h] > 0) {		
			indexQuantity = indexQuantity * (hotspot_position[hotspotIndex][hotspot_position_h] / hotspot_position[hotspotIndex][hotspot_position_sub_box_h]);
		}
		
		return indexQuantity;		
	}
	
	/**
	 * get the hotspot's num per screen of info.
	 * @return the hotspot's numPerScreen if successful,else hotspot_index_none(-1). 
	 */
	public static int getHotspotInfoNumPerScreen(int hotspotIndex) {
		if (hotspotIndex < 0) {
			return hotspot_index_none;
		}
		return hotspot_info[hotspotIndex][hotspot_info_num_per_screen];
	}
	
	/**
	 * get the hotspot's row total of info.
	 * @return the hotspot's rowTotal if successful,else hotspot_index_none(-1). 
	 */
	public static int getHotspotInfoRowTotal(int hotspotIndex) {
		if (hotspotIndex < 0) {
			return hotspot_index_none;
		}
		
		// The column count is narrowed to byte before the call, so it only holds for up to 127
		// columns.
		int value = Util.getLineNumInt(hotspot_info[hotspotIndex][hotspot_info_index_quantity], 
				(byte)(hotspot_position[hotspotIndex][hotspot_position_w] / 
						hotspot_position[hotspotIndex][hotspot_position_sub_box_w]));
		
		return (value > hotspot_index_none) ? value : hotspot_index_none;
	}
	
	/**
	 * get the hotspot's starting row of info.
	 * @return the hotspot's startingRow if successful,else hotspot_index_none(-1). 
	 */
	public static int getHotspotInfoStartingRow(int hotspotIndex) {
		if (hotspotIndex < 0) {
			return hotspot_index_none;
		}
		return hotspot_info[hotspotIndex][hotspot_info_starting_row];
	}
	
	/**
	 * get the index in an whole screen
	 * @return the index in an whole screen
	 */
	public static int getIndexInAScreen(int hotspotIndex) {
		if (hotspotIndex < 0) { //there are no hotspot 
			return hotspot_index_none;
		}
		
		//if subbox's width <= 0, you don't need to find index 
		if(hotspot_position[hotspotIndex][hotspot_position_sub_box_w] <= 0){
			return 0;
		}
		
		// Row-major index within the visible page. Example: 5 columns, row 2, col 3 give 13.
		int value = hotspot_info[hotspotIndex][hotspot_info_focused_row] 
			* (hotspot_position[hotspotIndex][hotspot_position_w] / hotspot_position[hotspotIndex][hotspot_position_sub_box_w]) 
			+ hotspot_info[hotspotIndex][hotspot_info_focused_col];
		
		return (value > hotspot_index_none) ? value : hotspot_index_none;
	}
	
	/**
	 * get the index in an whole screen
	 * @return the index in an whole screen
	 */
	public static int getIndexInAScreen(int hotspotIndex, int type) {
		if (hotspotIndex < 0) { //there are no hotspot 
			return hotspot_index_none;
		}

		// keyEvent moves the focus first, so this call changes state. What it returns is the
		// index within the page.
		if (keyEvent(hotspotIndex, type)) {
			int value = getIndexInAScreen(hotspotIndex);
			return value;
		} else {
			return hotspot_index_none;
		}
	}
	
	/**
	 * get the index in an whole screen
	 * @return the index in an whole screen
	 */
	public static int getIndexInAScreen(int hotspotIndex, int pointerX, int pointerY) {
		if (hotspotIndex < 0) { //there are no hotspot 
			return hotspot_index_none;
		}
		
		// Both edges are inclusive, the same test as isPointerInHotspot.
		if (pointerX >= hotspot_position[hotspotIndex][hotspot_position_x] 
		    && pointerY >= hotspot_position[hotspotIndex][hotspot_position_y] 
		    && pointerX <= hotspot_position[hotspotIndex][hotspot_position_x] 
		    + hotspot_position[hotspotIndex][hotspot_position_w] 
		    && pointerY <= hotspot_position[hotspotIndex][hotspot_position_y] 
		    + hotspot_position[hotspotIndex][hotspot_position_h]) {
			int col = (pointerX - hotspot_position[hotspotIndex][hotspot_position_x]) 
				/ hotspot_position[hotspotIndex][hotspot_position_sub_box_w];
			int row = (pointerY - hotspot_position[hotspotIndex][hotspot_position_y]) 
				/ hotspot_position[hotspotIndex][hotspot_position_sub_box_h];
			
			// Same cell while already focused gives 2 (confirmed). Same cell with no clicks leaves
			// the count at 0. Any other cell gives 1. The focused row and col are not updated
			// here.
			if (hotspot_info[hotspotIndex][hotspot_info_focused_row] == row 
				&& hotspot_info[hotspotIndex][hotspot_info_focused_col] == col) {
				//if chosen the same focused again, then this operation must be confirmed.
				if (hotspot_info[hotspotIndex][hotspot_info_number_of_clicks] > 0) { 
					setHotspotInfoNumberOfClicks(hotspotIndex, 2);
				}
			} else {
				//just one click
				setHotspotInfoNumberOfClicks(hotspotIndex, 1);
			}
			
			//The index in screen
			return col + row * (hotspot_position[hotspotIndex][hotspot_position_w] / 
					hotspot_position[hotspotIndex][hotspot_position_sub_box_w]);
		} else {
			// setHotspotInfoNumberOfClicks zeroes the count on every hotspot, not only this one.
			setHotspotInfoNumberOfClicks(hotspotIndex, 0);
			return hotspot_index_none;
		}
	}
	
	/**
	 * get the index in all.
	 * @return the index in all, or in other words, any screen
	 */
	public static int getIndexInAll(int hotspotIndex) {
		if (hotspotIndex < 0) { //there are no hotspot 
			return hotspot_index_none;
		}
		
		int index = getIndexInAScreen(hotspotIndex);
		if (index < 0) {
			return hotspot_index_none;
		}
		
		//if subbox' width <= 0, you don't need to find index 
		if(hotspot_position[hotspotIndex][hotspot_position_sub_box_w] <= 0){
			return 0;
		}
		
		//The index in all
		int value = index + hotspot_info[hotspotIndex][hotspot_info_starting_row] * 
			(hotspot_position[hotspotIndex][hotspot_position_w] / 
					hotspot_position[hotspotIndex][hotspot_position_sub_box_w]);

		// Example: 5 columns, starting row 4, page index 13 give 33. Anything at or beyond
		// indexQuantity gives -1.
		return (value < hotspot_info[hotspotIndex][hotspot_info_index_quantity]) ? value : hotspot_index_none;
	}
	
	public static int getIndexInAll(int hotspotIndex, int type) {
		if (hotspotIndex < 0) { //there are no hotspot 
			return hotspot_index_none;
		}
		
		// The key is applied to the focus before the index is read. Unknown key codes give -1.
		int index = getIndexInAScreen(hotspotIndex, type);
		if (index < 0) {
			return hotspot_index_none;
		}
		
		//The index in all
		int value = index + hotspot_info[hotspotIndex][hotspot_info_starting_row] * 
			(hotspot_position[hotspotIndex][hotspot_position_w] / 
					hotspot_position[hotspotIndex][hotspot_position_sub_box_w]);
		
		return (value < hotspot_info[hotspotIndex][hotspot_info_index_quantity]) ? value : hotspot_index_none;
	}
	
	/**
	 * get the index in all.
	 * @return the index in all, or in other words, any screen
	 */
	public static int getIndexInAll(int hotspotIndex, int pointerX, int pointerY) {
		if (hotspotIndex < 0) { //there are no hotspot 
			return hotspot_index_none;
		}
		
		int index = getIndexInAScreen(hotspotIndex, pointerX, pointerY);
		if (index < 0) {
			return hotspot_index_none;
		}
		
		//The index in all
		int value = index + hotspot_info[hotspotIndex][hotspot_info_starting_row] * 
			(hotspot_position[hotspotIndex][hotspot_position_w] / 
					hotspot_position[hotspotIndex][hotspot_position_sub_box_w]);
		
		if (value >= 0) {
			if (value < hotspot_info[hotspotIndex][hotspot_info_index_quantity]) {
				return value;
			}
			
			// Past the end this clamps to the last item instead of returning -1. Example: quantity
			// 10, value 12 gives 9. With quantity 0 it gives -1.
			if (value >= hotspot_info[hotspotIndex][hotspot_info_index_quantity]) {
				return hotspot_info[hotspotIndex][hotspot_info_index_quantity] - 1;
			}
		} 
		
		return hotspot_index_none;
	}
	
	/**
	 * initiate the hotspot
	 */
	public static void initHotspot() {
		// Full reset of all six hotspots, including the once flag.
		for (byte i = 0; i < hotspot_quantity; i ++) {
			//no exists hotspot
			hotspot_index[i] = false;

			//initialize hotspot_info[hotspotIndex]
			for (int j = 0; j < hotspot_info[i].length; j++) {
				hotspot_info[i][j] = 0;
			}

			//initialize hotspot_position[hotspotIndex]
			for (int j = 0; j < hotspot_position[i].length; j++) {
				hotspot_position[i][j] = 0;
			}
		}
		
		hotspot_set_index_once = true;
	}
	
	/**
	 * Both checks read only the clicks slot, not the selection flag.
	 */
	public static boolean isConfirm(int hotspotIndex) {
		if (hotspotIndex < 0) {
			return false;
		}
		return hotspot_info[hotspotIndex][hotspot_info_number_of_clicks] > 1;
	}
	
	public static boolean isFocused(int hotspotIndex) {
		if (hotspotIndex < 0) {
			return false;
		}
		return hotspot_info[hotspotIndex][hotspot_info_number_of_clicks] > 0;
	}
	
	public static boolean isPointerInHotspot(int hotspotIndex, int pointerX, int pointerY) {
		// No index check, so a negative index throws.
		return pointerX >= hotspot_position[hotspotIndex][hotspot_position_x] 
			&& pointerX <= hotspot_position[hotspotIndex][hotspot_position_x] 
			+ hotspot_position[hotspotIndex][hotspot_position_w] 
			&& pointerY >= hotspot_position[hotspotIndex][hotspot_position_y] 
			&& pointerY <= hotspot_position[hotspotIndex][hotspot_position_y] 
			+ hotspot_position[hotspotIndex][hotspot_position_h];
	}
	
	/**
	 * DO the keyEvent function, then you need to update the information of hotspot. 
	 * @param hotspotIndex
	 * @param type
	 * @return if successful,return true,else return false.
	 */
	public static boolean keyEvent(int hotspotIndex, int type) {
		if (hotspotIndex < 0) {
			return false;
		}
		
		// Codes: -1 up, -2 down, -3 left, -4 right, -5 and -6 confirm, -7 step back. Each
		// recognised code sets clicks and returns true even when the focus did not move.
		if (type == -1) { //up
			if (hotspot_info[hotspotIndex][hotspot_info_focused_row] > 0) {
				hotspot_info[hotspotIndex][hotspot_info_focused_row]--;
			} else if (hotspot_info[hotspotIndex][hotspot_info_focused_row] == 0) {
				// At the top row of the page, up scrolls the page instead of moving the focus.
				if (hotspot_info[hotspotIndex][hotspot_info_starting_row] > 0) {
					hotspot_info[hotspotIndex][hotspot_info_starting_row]--;
				}
			} else {
				// A negative row resets both the row and the scroll to 0.
				hotspot_info[hotspotIndex][hotspot_info_focused_row] = 0;
				hotspot_info[hotspotIndex][hotspot_info_starting_row] = 0;
			}
			
			setHotspotInfoNumberOfClicks(hotspotIndex, 1);
			
			return true;
		} else if (type == -2) { //down
			// The row advances only while it stays below both the last page row and the last data row.
			if (hotspot_info[hotspotIndex][hotspot_info_focused_row] < 
				hotspot_info[hotspotIndex][hotspot_info_num_per_screen] - 1) {
				
				if (hotspot_info[hotspotIndex][hotspot_info_starting_row] 
					+ hotspot_info[hotspotIndex][hotspot_info_focused_row] < 
					getHotspotInfoRowTotal(hotspotIndex) - 1) {
					
					hotspot_info[hotspotIndex][hotspot_info_focused_row]++;
					
				}
			} else if (hotspot_info[hotspotIndex][hotspot_info_focused_row] == 
				hotspot_info[hotspotIndex][hotspot_info_num_per_screen] - 1) {
				
				// On the last page row, down scrolls by one row while more rows remain below the
				// page.
				if (hotspot_info[hotspotIndex][hotspot_info_starting_row] 
				    + hotspot_info[hotspotIndex][hotspot_info_num_per_screen] 
				    < getHotspotInfoRowTotal(hotspotIndex)) {
					
					hotspot_info[hotspotIndex][hotspot_info_starting_row]++;
					
				}
			} else {
				hotspot_info[hotspotIndex][hotspot_info_focused_row] = 0;
				hotspot_info[hotspotIndex][hotspot_info_starting_row] = 0;
				
			}
			
			setHotspotInfoNumberOfClicks(hotspotIndex, 1);
			
			return true;
		} else if (type == -3) { //left
			if (hotspot_info[hotspotIndex][hotspot_info_focused_col] > 0) {
				hotspot_info[hotspotIndex][hotspot_info_focused_col]--;
			}
			
			setHotspotInfoNumberOfClicks(hotspotIndex, 1);
			
			return true;
		} else if (type == -4) { //right
			// Clamps to the last column. If w is below the sub-box width, colTotal is 0 and the
			// column becomes -1.
			int colTotal = getHotspotInfoColTotal(hotspotIndex);			
			if(hotspot_info[hotspotIndex][hotspot_info_focused_col] < colTotal - 1){
				hotspot_info[hotspotIndex][hotspot_info_focused_col]++;
			}else{
				hotspot_info[hotspotIndex][hotspot_info_focused_col] = colTotal - 1;
			}
			
			setHotspotInfoNumberOfClicks(hotspotIndex, 1);
			
			return true;
		} else if (type == -5) {
			// Confirms unless the count is negative. The setters in this class store only 0, 1 or
			// 2, but setHotspotInfoNumberOfClicks accepts any int.
			if(hotspot_info[hotspotIndex][hotspot_info_number_of_clicks] >= 0){
				setHotspotInfoNumberOfClicks(hotspotIndex, 2);				
			}else{
				setHotspotInfoNumberOfClicks(hotspotIndex, 0);
			}
			return true;
		} else if (type == -6) {
			if(hotspot_info[hotspotIndex][hotspot_info_number_of_clicks] >= 0){
				setHotspotInfoNumberOfClicks(hotspotIndex, 2);				
			}else{
				setHotspotInfoNumberOfClicks(hotspotIndex, 0);
			}
			return true;
		} else if (type == -7) {
			// Steps back one level: confirmed becomes focused, anything else becomes 0.
			if(hotspot_info[hotspotIndex][hotspot_info_number_of_clicks] > 1){
				setHotspotInfoNumberOfClicks(hotspotIndex, 1);
			}else{
				setHotspotInfoNumberOfClicks(hotspotIndex, 0);
			}
			return true;
		}
		
		// Unrecognised codes change nothing.
		return false;
	}
	
	/**
	 * DO the pointerEvent function, then you need to update the information of hotspot.
	 * @param pointerX
	 * @param pointerY
	 */
	public static void pointerEvent(int pointerX, int pointerY) {
		// The selection is read before the hit test, because getHotspotIndex(x, y) may select the
		// hit hotspot itself.
		byte currentIndex = getHotspotIndex();
		byte result = getHotspotIndex(pointerX, pointerY);
		
		if (result > hotspot_index_none) {
			int index = getIndexInAll(result);
				
			//updating the focused
			setFocusedRowAndCol(result, pointerX, pointerY); 
			
			int index2 = getIndexInAll(result);
			
			// A tap confirms only when it lands on the same hotspot and the same cell as before.
			// Example: the first tap after nothing was selected has currentIndex -1 and only
			// focuses.
			if (index != index2 // if the user chosen the same index again, the operation must be confirmed.
			    || currentIndex != result // if the user re-enter the same index, you shouldn't do next.
			    ) {
				setHotspotIndex(result, 1);
			} else {
				setHotspotIndex(result, 2);
			}
		} else { //hope this operation can release all the focus.
			// The focused row and col are kept; only selection and clicks are cleared.
			for (byte i = 0; i < hotspot_quantity; i ++) {
				hotspot_index[i] = false;
				hotspot_info[i][hotspot_info_number_of_clicks] = 0;
			}
		}
	}
	
	public static void pointerEvent(int pointerX, int pointerY, byte type) {
		byte result = getHotspotIndex(pointerX, pointerY, type);
		
		if (result > hotspot_index_none) {
			// Under action_keep_focus a miss returns the selected hotspot. This test then fails
			// and nothing changes.
			if (isPointerInHotspot(result, pointerX, pointerY)) {
				int index = getIndexInAll(result);
					
				//updating the focused
				setFocusedRowAndCol(result, pointerX, pointerY); 
				
				int index2 = getIndexInAll(result);
				
				// There is no check against the previously selected hotspot. Tapping the cell that
				// already holds the focus index confirms, even if this hotspot was not selected
				// before.
				if (index != index2 // if the user chosen the same index again, the operation must be confirmed.
				    ) {
					setHotspotIndex(result, 1);
				} else {
					setHotspotIndex(result, 2);
				}
			}
		} else { //hope this operation can release all the focus.
			for (byte i = 0; i < hotspot_quantity; i ++) {
				hotspot_index[i] = false;
				hotspot_info[i][hotspot_info_number_of_clicks] = 0;
			}
		}
	}
	
	/**
	 * Set the focused row and col from the given pointer.
	 * @param hotspotIndex
	 * @param pointerX
	 * @param pointerY
	 */
	public static void setFocusedRowAndCol(int hotspotIndex, int pointerX, int pointerY) {
		if(hotspotIndex < 0){
			return ;
		}
		// The row is relative to the page top and is not offset by the starting row. Example: y
		// 100, top 40, sub-box 20 give row 3. It is kept within 0..endLine-1.
		int row = (pointerY - hotspot_position[hotspotIndex][hotspot_position_y]) 
			/ hotspot_position[hotspotIndex][hotspot_position_sub_box_h];			
		if(row < 1){
			hotspot_info[hotspotIndex][hotspot_info_focused_row] = 0;
		}else{
			if(row < hotspot_info[hotspotIndex][hotspot_info_end_line]){
				hotspot_info[hotspotIndex][hotspot_info_focused_row] = row;
			}else{
				hotspot_info[hotspotIndex][hotspot_info_focused_row] = hotspot_info[hotspotIndex][hotspot_info_end_line] - 1;
			}
		}
		
		int col = (pointerX - hotspot_position[hotspotIndex][hotspot_position_x]) 
			/ hotspot_position[hotspotIndex][hotspot_position_sub_box_w];
		// Unlike the row, the column has only a lower bound here.
		if(col < 1){
			hotspot_info[hotspotIndex][hotspot_info_focused_col] = 0;			
		}else{
			hotspot_info[hotspotIndex][hotspot_info_focused_col] = col;
		}
	}
	
	public static void setHotspotIndex(byte index, int action) {
		// Exactly one hotspot ends up selected with the given click count. An index outside 0..5
		// deselects all of them and zeroes their clicks.
		for (byte i = 0; i < hotspot_quantity; i ++) {
			if (i == index) {
				hotspot_index[i] = true;
				//when set the index to be 1, you must update focused.
				hotspot_info[i][hotspot_info_number_of_clicks] = action;
			} else {
				hotspot_index[i] = false;
				//initialize the value
				hotspot_info[i][hotspot_info_number_of_clicks] = 0;
			}
		}
	}
	
	public static void setHotspotIndexOnlyOnce(byte index) {
		// Only the first call after initHotspot has any effect.
		if (hotspot_set_index_once) {
			setHotspotIndex(index, 1);
			
			hotspot_set_index_once = false;
		}
	}
	
	/**
	 * set the hotspot's numPerScreen only
	 * @param hotspotIndex
	 * @param numPerScreen
	 */
	public static void setHotspotInfo(int hotspotIndex, int numPerScreen){
		// Any negative argument ignores the whole call.
		if(hotspotIndex < 0 || numPerScreen < 0){
			return ;
		}		
		
		hotspot_info[hotspotIndex][hotspot_info_num_per_screen] = numPerScreen;
		
		// Row total and end line are derived from page size, quantity and starting row, so every
		// setter recomputes them.
		setHotspotInfoRowTotal(hotspotIndex);
		
		setHotspotInfoEndLine(hotspotIndex);
	}
	
	/**
	 * set the hotspot in index.
	 * @param hotspotIndex//which hotspot's info you want to set
	 * @param numPerScreen//everyscreen contains how many rows 
	 * @param indexQuantity//how many index reside
	 */
	public static void setHotspotInfo(int hotspotIndex, int numPerScreen, int indexQuantity){
		if(hotspotIndex < 0 || numPerScreen < 0 || indexQuantity < 0){
			return ;
		}	
		
		hotspot_info[hotspotIndex][hotspot_info_num_per_screen] = numPerScreen;
		
		hotspot_info[hotspotIndex][hotspot_info_index_quantity] = indexQuantity;
		
		setHotspotInfoRowTotal(hotspotIndex);
		
		setHotspotInfoEndLine(hotspotIndex);
	}
	
	/**
	 * set the hotspot in index.
	 * @param hotspotIndex//which hotspot's info you want to set
	 * @param currentRow//current row
	 * @param currentCol//current col
	 * @param startingRow//starting row
	 */
	public static void setHotspotInfo(int hotspotIndex, int currentRow, int currentCol, int startingRow){
		if(hotspotIndex < 0 || currentRow < 0 || currentCol < 0 || startingRow < 0){
			return ;
		}	
		
		hotspot_info[hotspotIndex][hotspot_info_focused_row] = currentRow;
		
		hotspot_info[hotspotIndex][hotspot_info_focused_col] = currentCol;
		
		hotspot_info[hotspotIndex][hotspot_info_starting_row] = startingRow;
		
		setHotspotInfoRowTotal(hotspotIndex);
		
		setHotspotInfoEndLine(hotspotIndex);
	}
	
	/**
	 * set the hotspot in index.
	 * @param hotspotIndex//which hotspot's info you want to set
	 * @param currentRow//current row
	 * @param currentCol//current col
	 * @param startingRow//starting row
	 * @param numPerScreen//everyscreen contains how many rows
	 */
	public static void setHotspotInfo(int hotspotIndex, int currentRow, int currentCol, int startingRow, int numPerScreen){
		if(hotspotIndex < 0 || currentRow < 0 || currentCol < 0 || startingRow < 0 || numPerScreen < 0){
			return ;
		}	
		
		hotspot_info[hotspotIndex][hotspot_info_focused_row] = currentRow;
		
		hotspot_info[hotspotIndex][hotspot_info_focused_col] = currentCol;
		
		hotspot_info[hotspotIndex][hotspot_info_starting_row] = startingRow;
		
		hotspot_info[hotspotIndex][hotspot_info_num_per_screen] = numPerScreen;
		
		setHotspotInfoRowTotal(hotspotIndex);
		
		setHotspotInfoEndLine(hotspotIndex);
	}

	/**
	 * set the Finished Row.
	 * @param hotspotIndex
	 */
	public static void setHotspotInfoEndLine(int hotspotIndex){
		if(hotspotIndex < 0){
			return ;
		}
		
		int rowTotal = getHotspotInfoRowTotal(hotspotIndex);
		// End line = min(startingRow + numPerScreen, rowTotal). Example: start 4, 5 per page, 7
		// rows give 7; with 12 rows it gives 9.
		if(hotspot_info[hotspotIndex][hotspot_info_starting_row] 
		   + hotspot_info[hotspotIndex][hotspot_info_num_per_screen] > rowTotal){
			hotspot_info[hotspotIndex][hotspot_info_end_line] = rowTotal;
		}else{
			hotspot_info[hotspotIndex][hotspot_info_end_line] = hotspot_info[hotspotIndex][hotspot_info_starting_row] 
			   + hotspot_info[hotspotIndex][hotspot_info_num_per_screen];
		}
	}
	
	/**
	 * recalculate the indexQuantity from the hotspot's position, keeping the values below.
	 * 1.hotspot's current row
	 * 2.hotspot's current col
	 * 3.hotspot's starting row
	 * 4.hotspot's num per screen
	 * @param hotspotIndex
	 */
	public static void setHotspotInfoInDefault(int hotspotIndex){
		//not change the value
		int currentRow = getHotspotInfoCurrentRow(hotspotIndex);
		// The values are read and written back unchanged so that setHotspotInfo recomputes row
		// total and end line for the new quantity. If any stored value is negative, that call
		// returns early and neither is updated.
		int currentCol = getHotspotInfoCurrentCol(hotspotIndex);
		int startingRow = getHotspotInfoStartingRow(hotspotIndex);
		int numPerScreen = getHotspotInfoNumPerScreen(hotspotIndex);
					
		//initiate the quantity
		hotspot_info[hotspotIndex][hotspot_info_index_quantity] = getHotspotInfoIndexQuantityByCalculating(hotspotIndex);
				
		//set the other info.
		setHotspotInfo(hotspotIndex, currentRow, currentCol, startingRow, numPerScreen);
	}
	
	/**
	 * set the hotspotInfo's numberOfClicks
	 * @param hotspotIndex
	 * @param numberOfClicks
	 */
	public static void setHotspotInfoNumberOfClicks(int hotspotIndex, int numberOfClicks) {
		if (hotspotIndex < 0) {
			return ;
		}
		
		//set other indexes to be 0
		for (byte i = 0; i < hotspot_quantity; i ++) {
			// Only one hotspot may hold a non-zero count. Selection flags are not touched.
			hotspot_info[i][hotspot_info_number_of_clicks] = 0;
		}

		hotspot_info[hotspotIndex][hotspot_info_number_of_clicks] = numberOfClicks;
	}
	
	/**
	 * when you reset the indexQuantity from any number, the values below will be updated.
	 * 1.hotspot's current row
	 * 2.hotspot's current col
	 * 3.hotspot's starting row
	 * 4.hotspot's num per screen
	 * @param hotspotIndex
	 * @param indexQuantity
	 */
	public static void setHotspotInfoOnlyWithQuantity(int hotspotIndex, int indexQuantity){
		//not change the value
		int currentRow = getHotspotInfoCurrentRow(hotspotIndex);
		int currentCol = getHotspotInfoCurrentCol(hotspotIndex);
		int startingRow = getHotspotInfoStartingRow(hotspotIndex);
		// The page size written back is the stored numPerScreen.
		int numPerScreen = getHotspotInfoNumPerScreen(hotspotIndex);
		
		//initiate the quantity
		hotspot_info[hotspotIndex][hotspot_info_index_quantity] = indexQuantity;
		
		//set the other info.
		setHotspotInfo(hotspotIndex, currentRow, currentCol, startingRow, numPerScreen);
	}
	
	/**
	 * Set the hotspot's rowTotal.
	 * @param hotspotIndex
	 */
	public static void setHotspotInfoRowTotal(int hotspotIndex) {
		if (hotspotIndex >= 0) {
			int value = getHotspotInfoRowTotal(hotspotIndex);
			// Zero or -1 keeps the previous stored row total.
			if(value > 0){
				hotspot_info[hotspotIndex][hotspot_info_row_total] = value;
			}
		}
	}
	
	/**
	 * set the position of the hotspot.
	 * @param hotspotIndex
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param subBoxW
	 * @param subBoxH
	 */
	public static void setHotspotPosition(int hotspotIndex, int x, int y, int w, int h, int subBoxW, int subBoxH) {
		// Any negative argument ignores the whole call.
		if (hotspotIndex < 0 || x < 0 || y < 0 || w < 0 || h < 0 || subBoxW < 0 || subBoxH < 0) {
			return ;
		}		
		
		// A zero sub-box becomes 1 so later divisions cannot throw. The column count then equals
		// w.
		if(subBoxW == 0){
			subBoxW = 1;
		}
		if(subBoxH == 0){
			subBoxH = 1;
		}
				
		hotspot_position[hotspotIndex][hotspot_position_x] = x;
		hotspot_position[hotspotIndex][hotspot_position_y] = y;
		hotspot_position[hotspotIndex][hotspot_position_w] = w;
		hotspot_position[hotspotIndex][hotspot_position_h] = h;
		hotspot_position[hotspotIndex][hotspot_position_sub_box_w] = subBoxW;
		hotspot_position[hotspotIndex][hotspot_position_sub_box_h] = subBoxH;
	}

	public static void specifyFocusedRowAndColByNum(int hotspotIndex,
			int currentRow, int currentCol) {
		if(hotspotIndex < 0){
			return ;
		}
		
		// Clamped to 0..endLine-1, as in setFocusedRowAndCol.
		if(currentRow < 1){
			hotspot_info[hotspotIndex][hotspot_info_focused_row] = 0;
		}else{
			if(currentRow < hotspot_info[hotspotIndex][hotspot_info_end_line]){
				hotspot_info[hotspotIndex][hotspot_info_focused_row] = currentRow;
			}else{
				hotspot_info[hotspotIndex][hotspot_info_focused_row] = hotspot_info[hotspotIndex][hotspot_info_end_line] - 1;
			}
		}
		
		// Unlike setFocusedRowAndCol, the column is also capped at colTotal - 1.
		if(currentCol < 1){
			hotspot_info[hotspotIndex][hotspot_info_focused_col] = 0;			
		}else{
			if(currentCol < getHotspotInfoColTotal(hotspotIndex)){
				hotspot_info[hotspotIndex][hotspot_info_focused_col] = currentCol;
			}else{
				hotspot_info[hotspotIndex][hotspot_info_focused_col] = getHotspotInfoColTotal(hotspotIndex) - 1;
			}
		}		
	}
}
