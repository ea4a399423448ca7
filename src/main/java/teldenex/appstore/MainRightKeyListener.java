/*
 * Closes the left tool bar on a DPAD_RIGHT key-down or a BACK or ESCAPE key-up, and consumes the
 * event. Closing sets the static currentPage to 1, hides leftToolHover, and clears hasPopup so
 * MainLeftToolFocusListener restarts its slide. It then sends focus to anchorView and the home
 * page's first item, and hides the extra icons. Other keys return false.
 */
package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

import com.pelvania.store.R;

final class MainRightKeyListener implements View.OnKeyListener
{
	final MainActivity activity;
	MainRightKeyListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}
	
	public boolean onKey(View v,int keyCode,KeyEvent event)
	{
		// Never changed: handled keys return true inside the try, and an exception thrown while
		// closing is swallowed, so the method returns false.
		boolean flag1 = false;
		
		try
		{
			// Key down of DPAD_RIGHT: close the left tool bar, mark page 1 as current and give
			// focus back to the home page.
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				MainActivity.currentPage = 1;
				activity.leftToolHover.setImageResource(R.drawable.transparent);
				activity.leftToolHover.setVisibility(View.GONE);
				activity.hasPopup = false;
				
				// anchorView may be null; the home page's first item gets focus either way.
				if (activity.anchorView != null)
				{
					activity.anchorView.requestFocus();
				}
				
				activity.homePage.focusFirstItem();
				MainActivity.setLeftToolsFocusable(activity, false);
				activity.hideLeftTools();
				activity.leftFileImg.setVisibility(View.INVISIBLE);
				activity.leftPushImg.setVisibility(View.INVISIBLE);
				activity.leftSettingImg.setVisibility(View.INVISIBLE);
				return true;
			}
			
			
			// Key up of BACK or ESCAPE closes the left bar exactly as the right key
			// does.
			if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_BACK|| event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE))
			{
				MainActivity.currentPage = 1;
				activity.leftToolHover.setImageResource(R.drawable.transparent);
				activity.leftToolHover.setVisibility(View.GONE);
				activity.hasPopup = false;
				if (activity.anchorView != null)
				{
					activity.anchorView.requestFocus();
				}
				
				activity.homePage.focusFirstItem();
				MainActivity.setLeftToolsFocusable(activity, false);
				activity.hideLeftTools();
				activity.leftFileImg.setVisibility(View.INVISIBLE);
				activity.leftPushImg.setVisibility(View.INVISIBLE);
				activity.leftSettingImg.setVisibility(View.INVISIBLE);
				return true;
			}
		}
		catch(Exception ex)
		{		
		}
		
		return flag1;		
	}
}
