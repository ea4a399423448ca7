/*
 * Drives the channel wheel from the remote. Right either scrolls to a sub-list when the current
 * type code is 101, or sets programLoading and starts a DataLoadThread for the focused channel's
 * epg url. While programLoading is set, left, menu, back, up and down do nothing. Enter and OK
 * scroll for type 101 or play the channel through playChannelItem, but for type 97 with an empty
 * user name they send message 333 instead.
 */
package teldenex.appstore.wedgit;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import teldenex.appstore.model.ChannelInfo2;

/**
 * Channel wheel keys. It reacts only to key-down and consumes every key-down, including
 * keys not listed. Other actions return false.
 */
final class MainKeyListener implements View.OnKeyListener {

	final MediaControllerTV controller;

	MainKeyListener(final MediaControllerTV mediaControllerTV) {
		super();
		controller = mediaControllerTV;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean flag;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				if (!controller.programLoading) {
					controller.hideChannelWheel();
				}

				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {

				// typeKeys maps lastTypeIndex to a type code. Code 101 makes right open the row
				// with scrollChannelWheel instead of loading programs.
				int i1 = ((Integer) controller.typeKeys
						.get(controller.lastTypeIndex)).intValue();
				if (i1 == 101) {
					controller.channelFocusIndex = (Integer) view
							.getTag();
					controller.scrollChannelWheel();
				} else {
					// An empty channel list consumes the key without touching programLoading or
					// the progress views.
					if (controller.currentChannels.size() == 0) {
						return true;
					}

					controller.programLoading = true;
					controller.pendingChannelIndex = (Integer) view
							.getTag();
					controller.arrowImage2.setVisibility(View.VISIBLE);
					controller.programProgress.setVisibility(View.VISIBLE);
					// programLoading and the progress views are set before this bounds check, so a
					// tag outside currentChannels leaves them set and starts no load.
					if (controller.currentChannels.size() > controller.pendingChannelIndex) {
						ChannelInfo2 channeInfo2 = controller.currentChannels
								.get(controller.pendingChannelIndex);
						// Only a num that parses to exactly 102 adds the suffix &isrec=1.
						// isDigitsOnly keeps parseInt from seeing text such as 7a, which takes the
						// plain url instead.
						if (!channeInfo2.num
								.equals("")
								&& TextUtils
										.isDigitsOnly(channeInfo2.num)
								&& Integer
										.parseInt(channeInfo2.num) == 102) {
							new DataLoadThread(controller, controller.currentChannels
									.get(controller.pendingChannelIndex).epg,
									"&isrec=1").start();
						} else {
							new DataLoadThread(controller, controller.currentChannels
									.get(controller.pendingChannelIndex).epg,
									"").start();
						}
					}
				}

				break;
			}

			case KeyEvent.KEYCODE_ENTER: {

				int j1 =  ((Integer) controller.typeKeys
						.get(controller.lastTypeIndex)).intValue();
				// The same lookup is repeated for k1 below; with type 97 and no user name, only
				// message 333 is sent and the key is consumed.
				if (j1 == 97 &&  controller.userName.equals("")) {
					controller.handler.sendEmptyMessage(333);
					return true;
				}
				int k1 = ((Integer) controller.typeKeys
						.get(controller.lastTypeIndex)).intValue();
				if (k1 == 101) {

					controller.channelFocusIndex = (Integer) view
							.getTag();
					controller.scrollChannelWheel();
				} else {
					// Any type other than 101, including 97 with a user name, plays the focused
					// channel.
					MediaControllerTV.playChannelItem(controller, view);
				}

				break;

			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				// held down, OK hands the row on to its long-click listener: the channel goes into the favourites
				if (event.isLongPress()) {
					return view.performLongClick();
				}
				int i = ((Integer) controller.typeKeys
						.get(controller.lastTypeIndex)).intValue();
				if (i == 97 && controller.userName.equals("")) {
					controller.handler.sendEmptyMessage(333);
					return true;
				}
				if (i == 101) {
					controller.channelFocusIndex = (Integer) view
							.getTag();
					controller.scrollChannelWheel();
				} else {
					MediaControllerTV.playChannelItem(controller, view);
				}

				break;
			}
			case KeyEvent.KEYCODE_MENU: {
				if (!controller.programLoading) {
					// Menu passes true and back passes false to hideChannelPanel, the only
					// difference between the two keys here.
					controller.hideChannelPanel(true);
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				if (!controller.programLoading) {
					controller.channelWheel
							.moveSelection(-controller.itemHeight);
				}

				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				if (!controller.programLoading) {
					controller.channelWheel
							.moveSelection(controller.itemHeight);
				}
				break;
			}
			case KeyEvent.KEYCODE_BACK: {
				if (!controller.programLoading) {
					controller.hideChannelPanel(false);
				}

				break;
			}

			}

			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
