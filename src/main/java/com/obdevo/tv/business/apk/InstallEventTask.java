/*
 * Background task that writes, through ApkManager, the player's media-handler rows for a newly
 * installed package and returns null, so a callback would receive null.
 */
package com.obdevo.tv.business.apk;

import com.obdevo.tv.business.Task;
import com.obdevo.tv.business.otto.ApkEvent;

class InstallEventTask implements Task {
    final ApkManager manager;
    final ApkEvent event;

    InstallEventTask(ApkManager manager, ApkEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public Object execute() {
        manager.addRelateInfo(event.packageName);
        return null;
    }

}
