/*
 * Takes a host list delivered as an untyped result and, when it is non-empty, puts it into the
 * activity's SMB adapter, redraws the list and updates the view state.
 */
package com.obdevo.tv.view;

import com.obdevo.tv.business.ResultCallback;

import java.util.List;

class LanListCallback implements ResultCallback {

    final RefreshTask owner;
    
    LanListCallback(RefreshTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(Object result) {
        showList((List<?>) result);
    }

    public void showList(List<?> hosts) {
        // A null or empty result changes nothing, so the list from any earlier refresh stays on
        // screen.
        if (hosts != null && hosts.size() > 0) {
            owner.activity.smbAdapter.setItems(hosts);
            owner.activity.smbAdapter.notifyDataSetChanged();
            owner.activity.updateViewState(false);
        }
    }
}
