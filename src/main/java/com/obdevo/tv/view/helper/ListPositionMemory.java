/*
 * Stores a list position per key and returns it once: savePosition keeps either the caller's value
 * or the first visible row.
 */
package com.obdevo.tv.view.helper;

import android.text.TextUtils;
import android.widget.AbsListView;

import java.util.HashMap;

public class ListPositionMemory {
	private AbsListView listView;
	private HashMap positions = new HashMap();
	private String lastKey;
	
	public ListPositionMemory(AbsListView list) {
		this.listView = list;
	}
	
	public void savePosition(String key, int sd) {
		if (listView.getSelectedItemPosition() > 0) {
			positions.put(key, sd);
		} else {
			positions.put(key, listView.getFirstVisiblePosition());
		}
	}
	
	public int restorePosition(String key) {
		int ret = -1;
		// Returns -1 for an empty key or a repeat of the last key; saving 5 under "x" makes a
		// restore of "x" give 5, then -1.
		if (!TextUtils.isEmpty(key) && !key.equals(lastKey)) {
			lastKey = key;
			Integer i = (Integer)positions.get(key);
			ret = i == null ? 0 : (Integer)positions.remove(key);
		}
		return ret;
	}
}
