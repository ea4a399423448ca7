/*
 * "Yes" button of the update dialog. It saves "update"="yes" together with the remote version
 * number, where UpdateNoClickListener stores 0 instead. The write is committed synchronously
 * before the dialog closes.
 */
package teldenex.appstore.util;

import android.view.View;

import teldenex.appstore.wedgit.UpdateDialog2;

final class UpdateYesClickListener implements android.view.View.OnClickListener {

    final UpdateChecker owner;
    private final UpdateDialog2 dialog;

    UpdateYesClickListener(UpdateChecker updatechecker, UpdateDialog2 updatedialog2) {
        owner = updatechecker;
        dialog = updatedialog2;
    }

    @Override
    public final void onClick(View view) {
        android.content.SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putString("update", "yes");
        editor.putInt("version", owner.remoteVersion);
        editor.commit();
        dialog.dismiss();
    }
}
