/*
 * Runs the update UI on the looper it was created on, reading UpdateChecker's package fields
 * directly. Message 3 builds the update dialog from updateInfo's details and name and wires its
 * three button listeners. Message 1 copies progress into updateDialog, and message 2 closes it and
 * opens the system installer for <package>.apk in the files directory.
 */
package teldenex.appstore.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import java.io.File;

import teldenex.appstore.wedgit.UpdateDialog2;

final class UpdateHandler extends Handler {

    final UpdateChecker updater;

    UpdateHandler(UpdateChecker updateChecker) {
        this.updater = updateChecker;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what){
            case 3: {
                UpdateDialog2 updateDialog = new UpdateDialog2(updater.context, updater.silent, (String) updater.updateInfo.get("details"), (String) updater.updateInfo.get("name"));
                updateDialog.setYesListener(new UpdateNoClickListener(updater, updateDialog));
                updateDialog.setCancelListener(new CancelClickListener(updater, updateDialog));
                updateDialog.setNoPromptListener(new UpdateYesClickListener(updater,updateDialog));
                updateDialog.show();
                // Width and height are scaled from design units and set after show(), once the
                // dialog's window is in use.
                WindowManager.LayoutParams plp = updateDialog.getWindow().getAttributes();
                plp.width = (int) DisplayUtil.scaleWidth(1046.0F);
                plp.height = (int) DisplayUtil.scaleHeight(735.0F);
                updateDialog.getWindow().setAttributes(plp);
                break;
            }

            case 1: {
                // Needs startDownload to have created updateDialog first.
                updater.updateDialog.setProgress(updater.progress);
                break;
            }

            case 2: {
                updater.updateDialog.dismiss();
                // Nothing launches when that file is absent; the dialog is dismissed either way.
                File file = new File(updater.context.getFilesDir(), updater.context.getPackageName() + ".apk");
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
                    updater.context.startActivity(intent);
                }

                break;
            }
        }
    }
}
