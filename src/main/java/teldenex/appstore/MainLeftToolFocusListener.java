/*
 * Moves a highlight image over the left tool bar's icons as they gain focus, and shows or hides
 * each icon's text label. On focus it restarts the current page's player, works out the target
 * from the icon's parent views, and slides activity.leftToolHover vertically from activity.dragY
 * to that target. hasPopup and dragY are shared with MainRightKeyListener, which clears hasPopup
 * when the bar closes. Losing focus only hides the matching label.
 */
package teldenex.appstore;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.PlayerLayout;

final class MainLeftToolFocusListener implements View.OnFocusChangeListener
{
	final MainActivity activity;
	
	MainLeftToolFocusListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}
		
	public final void onFocusChange(View view, boolean focused)
	{
		if(focused && view != null)
		{		
			((PlayerLayout)activity.pageViews.get(activity.selectedIndex)).play();

			float newLeftMargin = 0, newRightMargin = 0;
			activity.leftToolHover.setImageResource(R.drawable.tool_bar_select);
			activity.leftToolHover.setVisibility(View.VISIBLE);
			// The hover x is the icon's grandparent x, shifted left by 20 scaled width units.
			newLeftMargin = ((View)((View)view.getParent()).getParent()).getX() - (int)DisplayUtil.scaleWidth(20);
			// The y target is the icon's parent y plus 140 scaled height units; newRightMargin
			// carries this y.
			newRightMargin = ((View)view.getParent()).getY() + (int)DisplayUtil.scaleHeight(140);
			switch(view.getId()){
			// The search icon also reveals the file, push and setting icons and slides them in.
			case R.id.left_search_img:
				activity.leftSearchText.setVisibility(View.VISIBLE);
				activity.leftFileImg.setVisibility(View.VISIBLE);
				activity.leftPushImg.setVisibility(View.VISIBLE);
				activity.leftSettingImg.setVisibility(View.VISIBLE);
	    		MainActivity.showLeftTools(activity);
	    		break;
			case R.id.left_clean_img:
				activity.leftCleanText.setVisibility(View.VISIBLE);
				break;
			case R.id.left_setting_img:
				activity.leftSettingText.setVisibility(View.VISIBLE);
				break;
			case R.id.left_down_img:
				activity.leftDownText.setVisibility(View.VISIBLE);
                break;
			case R.id.left_user_img:
				activity.leftUserText.setVisibility(View.VISIBLE);
				break;
			case R.id.left_file_img:
				activity.leftFileText.setVisibility(View.VISIBLE);
				break;
			case R.id.left_push_img:
				activity.leftPushText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			
			// On the first focus since the bar opened, dragY is set to the target so the animation
			// does not slide, e.g. a target of 300 animates from 300 to 300.
			if (!activity.hasPopup)
			{
				activity.hasPopup = true;
				activity.dragY = newRightMargin;
			}
			
			// Vertical slide only, from dragY to the new y; x stays fixed.
			TranslateAnimation tAnim = new TranslateAnimation(
					newLeftMargin, newLeftMargin, activity.dragY, newRightMargin);
			// Fill-after holds the hover at the end point, since the animation does not change its
			// layout position.
			tAnim.setFillAfter(true);
			tAnim.setDuration(100);
			activity.leftToolHover.startAnimation(tAnim);
			// Saved so the next focus change slides from here.
			activity.dragY = newRightMargin;
		}
		else
		{
			switch(view.getId()){
			case R.id.left_search_img:
				activity.leftSearchText.setVisibility(View.INVISIBLE);
	    		break;
			case R.id.left_clean_img:
				activity.leftCleanText.setVisibility(View.INVISIBLE);
				break;
			case R.id.left_setting_img:
				activity.leftSettingText.setVisibility(View.INVISIBLE);
				break;
			case R.id.left_down_img:
				activity.leftDownText.setVisibility(View.INVISIBLE);
                break;
			case R.id.left_user_img:
				activity.leftUserText.setVisibility(View.INVISIBLE);
				break;
			case R.id.left_file_img:
				activity.leftFileText.setVisibility(View.INVISIBLE);
				break;
			case R.id.left_push_img:
				activity.leftPushText.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}
}
