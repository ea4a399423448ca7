/*
 * Receives the list of apps that can handle a view intent, as queried in
 * FileOpener.chooseAppAndOpen, and decides how the file gets opened.
 */
package com.obdevo.tv.business.file;

import android.app.Activity;
import android.content.Intent;

import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.apk.AppInfo;
import com.obdevo.tv.view.dialog.AppSelectDialog;

import java.util.List;

final class AppChooserCallback implements ResultCallback {
    final Activity activity;
    final String path;
    final Intent intent;

    AppChooserCallback(Activity activity, String path, Intent intent) {
        this.activity = activity;
        this.path = path;
        this.intent = intent;
    }

    @Override
    public final void onResult(Object obj) {
        handleResults((List) obj);
    }

    public final void handleResults(List results) {
        // With no matching app, it falls back to the manual type dialog. Exactly one app is
        // started directly from its packageName and description. Two or more are offered in an
        // AppSelectDialog built on the same intent.
        if (results == null || results.size() == 0) {
            FileOpener.showOpenWithDialog(this.activity, path);
        } else if (results.size() == 1) {
            AppInfo info = (AppInfo) results.get(0);
            FileOpener.startComponent(this.activity, this.intent, info.packageName, info.description);
        } else {
            new AppSelectDialog(this.activity, results, this.intent).show();
        }
    }
}
