package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

/**
 * On a DPAD_RIGHT key-down, calls enterGrid and consumes the event; every other key or action
 * returns false, so normal handling continues.
 */
final class MoreVideoRightKeyListener implements View.OnKeyListener
{
	final MoreVideoActivity activity;
	MoreVideoRightKeyListener(MoreVideoActivity activity)
	{
		this.activity = activity;
	}
	
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		boolean flag = false;
		
		if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT  && event.getAction() == KeyEvent.ACTION_DOWN)
    	{
    		activity.enterGrid();
    		flag = true;
    	}
		
		return flag;
	}
}
