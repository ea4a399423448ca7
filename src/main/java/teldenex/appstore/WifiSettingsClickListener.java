/*
 * Opens the system Wi-Fi settings from the network dialog, then calls
 * MainActivity.finishWithInitComplete and closes the dialog.
 */
package teldenex.appstore;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import teldenex.appstore.wedgit.ThreeButtonDialog;

final class WifiSettingsClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final ThreeButtonDialog dialog;

    WifiSettingsClickListener(MainActivity a, ThreeButtonDialog b) {
        super();
        this.activity = a;
        this.dialog = b;
    }

    @Override
    public final void onClick(View v) {
        // Settings.ACTION_WIFI_SETTINGS opens the platform Wi-Fi settings screen.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

        activity.appContext.startActivity(intent);

        MainActivity.finishWithInitComplete(activity);
        dialog.dismiss();
    }
}
