/*
 * "No" button of the update dialog. It first notifies UpdateChecker that the update was declined,
 * then saves "update"="no" with version 0 to the owner's preferences. commit writes the change
 * synchronously before the dialog closes.
 */
package teldenex.appstore.util;

import android.view.View;

import teldenex.appstore.wedgit.UpdateDialog2;

final class UpdateNoClickListener implements android.view.View.OnClickListener {

    final UpdateChecker owner;
    private final UpdateDialog2 dialog;

    UpdateNoClickListener(UpdateChecker updatechecker, UpdateDialog2 updatedialog2) {
        owner = updatechecker;
        dialog = updatedialog2;
    }

    @Override
    public final void onClick(View view) {
        UpdateChecker.onUpdateDeclined(owner);
        android.content.SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putString("update", "no");
        editor.putInt("version", 0);
        editor.commit();
        dialog.dismiss();
    }
}
