/*
 * Click listener that asks the owning MainActivity to open the File category each time the view it
 * is attached to is clicked.
 */
package com.obdevo.tv.view;

import android.view.View;

import com.obdevo.tv.view.info.FileCategory;

class FileTabListener implements View.OnClickListener {
    
    final MainActivity activity;
    
    FileTabListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.openCategory(FileCategory.File);
    }
}
