package teldenex.appstore.wedgit;

import android.os.Message;
import android.view.View;

/**
 * A long press on a channel's name adds the channel to the favourites (menu 98): message 44 with
 * arg1 1 carries it to the player.
 */
final class ChannelLongClickListener implements View.OnLongClickListener {
	final MediaControllerTV controller;

	ChannelLongClickListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onLongClick(View view) {
		int position = (Integer) view.getTag();
		if (position < controller.currentChannels.size()) {
			Message message = new Message();
			message.what = 44;
			message.arg1 = 1;
			message.obj = controller.currentChannels.get(position);
			controller.handler.sendMessage(message);
		}
		return true;
	}
}
