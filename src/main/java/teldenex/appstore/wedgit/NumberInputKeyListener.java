/*
 * Collects up to three digits typed on the remote into selectedNumber. After each digit, timer
 * message 16 is restarted for 3000 ms. Center or enter key-up posts message 5 with the parsed
 * number, or message 19 if the entry is not valid. Back key-up only clears and hides the entry.
 * Other keys return false.
 */
package teldenex.appstore.wedgit;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

final class NumberInputKeyListener implements android.view.View.OnKeyListener
{
	@Override
	public final boolean onKey(View view, int i, KeyEvent keyevent)
	{
		boolean flag;

		// Judge if the press event is of '0' - '9'
		if(i > 6 && i < 17)
		{		
			// Digits (KEYCODE_0 to KEYCODE_9 are 7 to 16) act on ACTION_UP. Their key-down is
			// still consumed.
			if(keyevent.getAction() == KeyEvent.ACTION_UP)
			{
				String s = controller.selectedNumber.getText().toString();
				// A fourth digit is ignored and leaves the timer running; with "123" shown,
				// pressing 4 changes nothing.
				if(s.length() < 3)
				{
					// Removing the pending message 16 before posting a new one leaves only one,
					// due 3000 ms after the latest digit.
					controller.timerHandler.removeMessages(16);
					// The key code minus 7 is the digit, so KEYCODE_5 (12) appends 5.
					if(i - 7 >= 0 && i - 7 <= 9)
					{
						controller.selectedNumber.setText((new StringBuilder(String.valueOf(s))).append(i - 7).toString());
					}
					controller.timerHandler.sendMessageDelayed(controller.timerHandler.obtainMessage(16), 3000L);
				}			
			}
			
			// return true
			flag = true;			
		} else {
			if((i == KeyEvent.KEYCODE_DPAD_CENTER || i == KeyEvent.KEYCODE_ENTER) && keyevent.getAction() == KeyEvent.ACTION_UP) {
				String s = controller.selectedNumber.getText().toString();
	
	            // Only 1 to 3 digits reach Integer.valueOf, so it cannot throw; "042" becomes 42.
	            if(s.length() > 0 && TextUtils.isDigitsOnly(s) && s.length() < 4)
	            {
	                Message message = controller.handler.obtainMessage();
	                Bundle bundle = new Bundle();
	                bundle.putInt("number", Integer.valueOf(s).intValue());
	                message.setData(bundle);
	                message.what = 5;
	                controller.handler.sendMessage(message);
	            } else
	            {
	                // Message 19 is sent for an empty entry or text that is not digits only.
	                controller.handler.sendEmptyMessage(19);
	            }
	            // Confirm, like BACK, clears the entry and hides numberLayout.
	            MediaControllerTV.markHidden(controller);
	            controller.selectedNumber.setText("");
	            controller.numberLayout.setVisibility(View.GONE);			
				flag = true;			
			} else if (i == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_UP) {
				flag = true;
				controller.selectedNumber.setText("");
                MediaControllerTV.markHidden(controller);
                controller.numberLayout.setVisibility(View.GONE);				
			} else {
				// Key-down of center, enter and back, and both actions of other keys, are left
				// unconsumed.
				flag = false;
			}
		}
		
		return flag;
	}
	
	final MediaControllerTV controller;

	NumberInputKeyListener(MediaControllerTV mediacontrollertv)
	{
		super();
		controller = mediacontrollertv;
	}
}
