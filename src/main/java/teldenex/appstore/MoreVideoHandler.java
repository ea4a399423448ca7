/*
 * Main-thread handler for the more-video screen. Message 1 reports a loaded list, with arg1 as its
 * index. The first such message (adapter null) builds the paged wheel adapter, page count, label
 * and blink tip; later ones realign the wheel, sync the secondary grid or slide the indicator, and
 * make neighbouring wheel pages focusable. Message 2 is one step of the tip blink, reposted
 * through activity.tipHandler.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.PageWheelAdapter3;

final class MoreVideoHandler extends Handler
{
	final MoreVideoActivity activity;
	
	MoreVideoHandler (MoreVideoActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1:
			// Ignores a result for any list other than the current listIndex.
			if (msg.arg1 != activity.listIndex)
			{
				return;
			}

			if (activity.adapter == null)
			{
				// Six items per page, rounded up: 13 items give 3 pages, 12 give 2, and 0 give 0.
				activity.pageCount = activity.itemCounts[activity.listIndex] % 6 == 0 ? 
						activity.itemCounts[activity.listIndex] / 6 : activity.itemCounts[activity.listIndex] / 6 + 1;
				activity.adapter = new PageWheelAdapter3(activity, activity.itemLists.get(activity.listIndex),
						activity, activity, activity, activity, activity.pageCount);
				activity.allWheel.setAdapter(activity.adapter);
				activity.pageText.setText("1/" + activity.pageCount + "页");
				
				if (activity.showTip && activity.pageCount > 1)
				{
					activity.tipImage.setVisibility(View.VISIBLE);
					activity.startTipBlink();
					activity.tipHandler.sendEmptyMessage(2);
				}
				
				// With one page or none, any pending blink step is dropped and the tip is hidden.
				if (activity.pageCount <= 1)
				{
					activity.tipHandler.removeMessages(2);
					activity.tipImage.clearAnimation();
					activity.tipImage.setVisibility(View.GONE);
				}
			}
			else
			{
				activity.allWheel.setWheelPosition((int)DisplayUtil.scaleWidth(activity.getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
				try
				{
					final int selIndex = MoreVideoActivity.clampSelection(activity.primaryGrid.getSelectedItemPosition(), activity.pageIndex, activity.itemCounts[activity.listIndex]);
					// Only moves the selection when it differs and forceSelect is off. Otherwise
					// the indicator slides over 300 ms from lastSelected, or from 0,0 if there is
					// none, to the selected view.
					if (activity.secondaryGrid.getSelectedItemPosition() != selIndex
							&& !activity.forceSelect)
					{
						activity.secondaryGrid.setSelection(selIndex);
					}
					else
					{
						final View selectedView = activity.secondaryGrid.getSelectedView();
						float lastLeft = 0, lastTop = 0;
						if(activity.lastSelected == null)
						{
							lastLeft = 0;
							lastTop = 0;
						}
						else
						{
							lastLeft = activity.lastSelected.getX();
							lastTop = activity.lastSelected.getY();
						}
						TranslateAnimation tAnim = new TranslateAnimation(
								lastLeft, selectedView.getX(), lastTop, selectedView.getY());
						tAnim.setFillAfter(true);
						tAnim.setDuration(300);
						activity.indicator.startAnimation(tAnim);
						activity.lastSelected = selectedView;
					}
				}
				catch(Exception ex)
				{}
				
				activity.refreshFocus();
				final int wheelPosition = activity.pageWheel.getWindowPosition();
				// Makes the first child of the wheel child on each side of the window position
				// focusable; the left one only above position 0.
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
				catch(Exception ex)
				{}
			}
			break;
		case 2:
			AlphaAnimation anim = null;
			// Even steps fade the tip out and odd steps fade it in, 500 ms each.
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
			// Reposts while tipStep was below 9 before incrementing; starting at 0 this gives ten
			// fades, ending on a fade-in.
			if (activity.tipStep++ < 9)
			{
				activity.tipHandler.sendMessageDelayed(activity.tipHandler.obtainMessage(2), 500);
			}
			break;
		}
	}
}
