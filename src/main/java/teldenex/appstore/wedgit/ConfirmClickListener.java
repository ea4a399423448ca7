/*
 * Dialog button listener that passes the chosen channel to the controller's handler as message 44
 * with arg1 3, then closes the dialog.
 */
package teldenex.appstore.wedgit;

import android.content.DialogInterface;
import android.os.Message;

import teldenex.appstore.model.ChannelInfo2;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final MediaControllerTV controller;
	private final ChannelInfo2 item;

	ConfirmClickListener( final MediaControllerTV mediaControllerTV, final ChannelInfo2 channel) {

		super();
		controller = mediaControllerTV;
		this.item = channel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		Message message = new Message();
		message.what = 44;
		message.arg1 = 3;
		// The channel travels in obj, so the handler gets the exact item this listener was built
		// with.
		message.obj = item;
		controller.handler.sendMessage(message);
		dialog.dismiss();
	}
}
