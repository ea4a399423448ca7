/*
 * Drives the update dialog for CheckAppUpdateService on the handler's thread. Message 1 creates
 * the dialog on first use, shows it in the bottom-right corner as a system-alert window, and
 * schedules message 2 five seconds later. Message 2 hides the dialog if it is still showing.
 */
package teldenex.appstore.service;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.UpdateServiceDialog;

final class UpdateHandler extends Handler {
	UpdateHandler(final CheckAppUpdateService checkAppUpdateService) {
		this.service = checkAppUpdateService;
	}
	
	final CheckAppUpdateService service;

	public final void handleMessage(Message message)
    {
	  switch (message.what) {
	    case 1:
	    if (this.service.updateDialog == null)
	    {
	      // The count passed is appList.size() at first creation. Later message 1s reuse the
	      // dialog, so that count is not refreshed.
	      this.service.updateDialog = new UpdateServiceDialog(this.service.getApplicationContext(), TeldenexStoreApplication.appList.size());
	      this.service.updateDialog.setClickListener(new UpdateClickListener(this));
	    }
	    // Type 2003 is TYPE_SYSTEM_ALERT, which lets a dialog built on the application context
	    // show without an activity window.
	    this.service.updateDialog.getWindow().setType(2003);
	    // Gravity 85 is BOTTOM | RIGHT, so x and y below are offsets from the right and bottom
	    // edges.
	    this.service.updateDialog.getWindow().setGravity(85);
	    this.service.updateDialog.show();
	    WindowManager.LayoutParams attributes = this.service.updateDialog.getWindow().getAttributes();
	    attributes.width = ((int)DisplayUtil.scaleWidth(748.0F));
	    attributes.height = ((int)DisplayUtil.scaleHeight(209.0F));
	    attributes.x = ((int)DisplayUtil.scaleWidth(40.0F));
	    attributes.y = ((int)DisplayUtil.scaleHeight(13.0F));
	    this.service.updateDialog.getWindow().setAttributes(attributes);
	    // Each message 1 queues its own delayed message 2, so a dialog shown again can be hidden
	    // early by an earlier message 2.
	    this.service.updateHandler.sendEmptyMessageDelayed(2, 5000L);
	    break;
	    case 2:
        if ((this.service.updateDialog != null) && (this.service.updateDialog.isShowing()))
        {
          this.service.updateDialog.dismiss();
        }
        break;
	  }
	  super.handleMessage(message);
    }
	
}
