/*
 * Timer task, run on the Timer's thread, that re-queries apps for the dialog's intent and hands
 * the result to a RefreshCallback.
 */
package com.obdevo.tv.view.dialog;

import com.obdevo.tv.business.apk.InstalledAppManager;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	final AppSelectDialog outer;
	
	RefreshTask(AppSelectDialog outer) {
		this.outer = outer;
	}
	
    @Override
    public void run() {
        InstalledAppManager.getInstance().queryIntentApps(new RefreshCallback(this), outer.intent);
    }
}
