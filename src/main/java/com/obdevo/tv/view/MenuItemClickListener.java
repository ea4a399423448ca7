package com.obdevo.tv.view;

import android.view.View;
import android.widget.AdapterView;

import com.obdevo.tv.view.info.MenuItem;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final LanActivity activity;

    MenuItemClickListener(LanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.handleMenuItem((MenuItem) activity.menuAdapter.getItem(position));
    }
}
