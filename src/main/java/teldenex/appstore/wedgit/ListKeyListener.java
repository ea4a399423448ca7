/*
 * Keys on the program wheel. Back and left hide the program panel, up and down move the wheel by
 * one item height, and enter or OK select the focused item. Every key-down is consumed, and other
 * actions return false.
 */
package teldenex.appstore.wedgit;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.pelvania.store.R;

import java.util.ArrayList;

import teldenex.appstore.model.AdItem;

final class ListKeyListener implements View.OnKeyListener {


	final MediaControllerTV controller;

	ListKeyListener(final MediaControllerTV mediaControllerTV) {
		super();
		controller = mediaControllerTV;
	}

	@Override
	public final boolean onKey(View view, int i, KeyEvent event) {

		boolean flag;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (i) {
			case KeyEvent.KEYCODE_BACK: {
				controller.hideProgramPanel();
				break;
			}
			case KeyEvent.KEYCODE_ENTER: {
				selectItem(view);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				controller.hideProgramPanel();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				selectItem(view);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				controller.programWheel
						.moveSelection(-controller.itemHeight);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				controller.programWheel
						.moveSelection(controller.itemHeight);
				break;
			}
			

			}
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Makes the browsed type and channel the playing ones and takes the item index from the view's
	 * Integer tag. It shows the item's title, sends message 42 with that title, and starts
	 * LuaUrlThread to resolve the item's url.
	 */
	private void selectItem(final View view) {
		controller.typeIndex = controller.lastTypeIndex;
		controller.channelIndex =  controller.channelFocusIndex;
		controller.lunboChannel = controller.currentChannels.get(controller.channelIndex);
		controller.lunboIndex = (Integer) view.getTag();
		if (controller.lunboList != null) {
			// The title is read from the list current before the reassignment below, so the tag
			// must be a valid index into that list.
			controller.lunboTitle =  controller.lunboList.get(controller.lunboIndex).title;
		}

		controller.markImage.setImageResource(R.drawable.load_first);
		controller.updatePlayingInfo(controller.lunboTitle);

		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("lunBoTitle", controller.lunboTitle);
		message.setData(bundle);
		
		message.what = 42;
		controller.handler.sendMessage(message);
		// lunboList becomes the typeMap entry for the chosen channel's classNumber; LuaUrlThread
		// then reads its item at lunboIndex from this new list.
		controller.lunboList = (ArrayList<AdItem>) controller.typeMap.get(controller.lunboChannel.classNumber);
		int i = controller.lunboIndex;
		(new LuaUrlThread(this, i)).start();
	}

}
