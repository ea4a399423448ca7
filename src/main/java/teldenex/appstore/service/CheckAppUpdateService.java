/*
 * An unbound service that runs the app-update check: onCreate starts a CheckUpdateRunnable on a
 * new thread. That runnable fills the app list and posts to updateHandler, and the handler shows
 * and later hides the shared updateDialog.
 */
package teldenex.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import teldenex.appstore.wedgit.UpdateServiceDialog;

public class CheckAppUpdateService extends Service
{
    /**
     * Values 1 and 2 match the show and dismiss cases handled in UpdateHandler.
     */
    private final int showDialogMessage = 1;
    private final int dismissDialogMessage = 2;
    UpdateServiceDialog updateDialog;
    Handler updateHandler = new UpdateHandler(this);

    public void onCreate()
    {
        // Mode 0 is MODE_PRIVATE. The flag defaults to true and is cleared before the check
        // starts, so later creations skip the check until the flag is set back.
        SharedPreferences sharedPreferences = getSharedPreferences("kantvstore", 0);
        if (sharedPreferences.getBoolean("startservice", true))
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("startservice", false);
            editor.commit();
            new Thread(new CheckUpdateRunnable(this)).start();
            return;
        }
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onStart(Intent intent, int startId)
    {
    }

    public void onDestroy()
    {
    }
}
