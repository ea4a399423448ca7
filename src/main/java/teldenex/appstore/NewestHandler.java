/*
 * Main-thread handler for the newest-apps screen. Message 1 builds the app page wheel from
 * appItems, records the page count and label, starts the tip blink, and launches a thread that
 * waits for the wheel before sending message 3. Message 3 resets the label to page 1 and the
 * wheel's scroll. Message 4 makes the first child of the wheel children on each side of the window
 * position focusable.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import teldenex.appstore.wedgit.AppPageWheelAdapter;

final class NewestHandler extends Handler
{
	final NewestActivity activity;
	
	NewestHandler(NewestActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1:
			AppPageWheelAdapter adapter = new AppPageWheelAdapter(
					activity, activity.appItems, activity, activity, activity, activity);
			activity.pageWheel.setAdapterAndReset(adapter, true, 0);
			activity.pageCount = adapter.getCount();
			activity.pageText.setText("1/" + activity.pageCount + "页");
			activity.handler.sendEmptyMessage(2);
			// The waiting loop sleeps, so it runs on its own thread instead of blocking this
			// handler.
			Thread t = new Thread(new NewestWaitRunnable(this));
			t.start();
			break;
		case 2:
			AlphaAnimation anim = null;
			if (activity.tipStep % 2 == 0)
			{
				anim = new AlphaAnimation(1.0f, 0.0f);
			}
			else
			{
				anim = new AlphaAnimation(0.0f, 1.0f);
			}
			anim.setFillAfter(true);
			anim.setDuration(500);
			activity.tipImage.startAnimation(anim);
			// Reposts while tipStep was below 9 before incrementing.
			if (activity.tipStep++ < 9)
			{
				activity.handler.sendMessageDelayed(activity.handler.obtainMessage(2), 500);
			}
			break;
		case 3:
			activity.pageText.setText("1/" + activity.pageCount + "页");
			activity.pageWheel.resetScroll();
			break;
		case 4:
			int wheelPosition = activity.pageWheel.getWindowPosition();
			if (wheelPosition > 0)
			{
				ViewGroup vg = (ViewGroup)activity.pageWheel.getChildAt(wheelPosition - 1);
				if (vg != null)
				{
					View child = vg.getChildAt(0);
					child.setFocusable(true);
				}
			}
			
			try
			{
				ViewGroup vg = (ViewGroup)activity.pageWheel.getChildAt(wheelPosition + 1);
				if (vg != null)
				{
					View child = vg.getChildAt(0);
					child.setFocusable(true);
				}
			}
			catch(Exception e)
			{}
			break;
		}
	}
}
