/*
 * Receives the app list from an intent-app query, puts it into the AppSelectDialog's adapter and
 * notifies the grid so it redraws.
 */
package com.obdevo.tv.view.dialog;

import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.apk.AppInfo;

import java.util.List;

class AppListCallback implements ResultCallback {
	final AppSelectDialog dialog;
	
	AppListCallback(AppSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onResult(Object result) {
		List<AppInfo> appList = (List)result;
		updateList(appList);
	}
	
	public void updateList(List appList) {
		dialog.adapter.setItems(appList);
		dialog.adapter.notifyDataSetChanged();
	}
}
