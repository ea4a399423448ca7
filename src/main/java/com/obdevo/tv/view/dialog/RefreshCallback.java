/*
 * Result callback for RefreshTask's query. It reaches the AppSelectDialog through the task,
 * replaces the adapter's items and tells the grid to redraw.
 */
package com.obdevo.tv.view.dialog;

import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.apk.AppInfo;

import java.util.List;

class RefreshCallback implements ResultCallback {
	final RefreshTask task;
	
	RefreshCallback(RefreshTask task) {
		this.task = task;
	}
	
	@Override
	public void onResult(Object result) {
		List<AppInfo> appList = (List)result;
		updateList(appList);
	}
	
	public void updateList(List appList) {
		task.outer.adapter.setItems(appList);
		task.outer.adapter.notifyDataSetChanged();
	}
}
