/*
 * Closes the bottom tool bar on a DPAD_UP key-down or a BACK or ESCAPE key-up, and consumes the
 * event. Closing hides bottomToolHover and clears hasModal so MainToolFocusListener restarts its
 * slide. It then focuses the control view of the page at selectedIndex and hides the extra icons.
 * Other keys return false.
 */
package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

import com.pelvania.store.R;

import teldenex.appstore.wedgit.PlayerLayout;

final class MainUpKeyListener implements View.OnKeyListener
{	
	final MainActivity activity;
		
	MainUpKeyListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}
	
	public final boolean onKey(View v,int keyCode,KeyEvent event)
	{
		// Stays false; handled keys return true, and any exception while closing is swallowed and
		// reported as unhandled.
		boolean flag1 = false;
		
		try
		{
			// Key down of DPAD_UP: close the bottom tool bar and return focus to the current
			// page's player control.
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP)
			{
			
				activity.bottomToolHover.setImageResource(R.drawable.transparent);
				activity.bottomToolHover.setVisibility(View.GONE);
				activity.hasModal = false;
				// The page at selectedIndex must be a PlayerLayout, or the cast throws into the
				// catch below.
				PlayerLayout playerLayout = (PlayerLayout)activity.pageViews.get(activity.selectedIndex);
				playerLayout.getControlView().requestFocus();
				activity.hideBottomTools();
				activity.fileImg.setVisibility(View.INVISIBLE);
				activity.pushImg.setVisibility(View.INVISIBLE);
	    		activity.settingImg.setVisibility(View.INVISIBLE);
				return true;
			}
			
			// Key up of BACK or ESCAPE closes the bar the same way; INVISIBLE
			// keeps the icons' layout space.
			if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_BACK|| event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE))
			{
				activity.bottomToolHover.setImageResource(R.drawable.transparent);
				activity.bottomToolHover.setVisibility(View.GONE);
				activity.hasModal = false;
				PlayerLayout playerLayout = (PlayerLayout)activity.pageViews.get(activity.selectedIndex);
				playerLayout.getControlView().requestFocus();
				activity.hideBottomTools();
				activity.fileImg.setVisibility(View.INVISIBLE);
				activity.pushImg.setVisibility(View.INVISIBLE);
	    		activity.settingImg.setVisibility(View.INVISIBLE);
				return true;
			}
		}
		catch(Exception e)
		{		
		}
		
		return flag1;
	}
}
