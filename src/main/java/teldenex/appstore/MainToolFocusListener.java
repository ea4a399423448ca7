/*
 * Moves a highlight image along the bottom tool bar's icons as they gain focus, and shows or hides
 * each icon's text label. On focus it restarts the current page's player and slides
 * activity.bottomToolHover horizontally from activity.dragX to the focused icon. hasModal and
 * dragX are shared with MainUpKeyListener, which clears hasModal when the bar closes. Losing focus
 * only hides the matching label.
 */
package teldenex.appstore;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.PlayerLayout;

final class MainToolFocusListener implements View.OnFocusChangeListener
{
	final MainActivity activity;
	
	MainToolFocusListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}
		
	public final void onFocusChange(View view, boolean focused)
	{
		if(focused && view != null)
		{		
			((PlayerLayout)activity.pageViews.get(activity.selectedIndex)).play();
			
			float newLeftMargin = 0, newRightMargin = 0;
			activity.bottomToolHover.setImageResource(R.drawable.tool_bar_select);
			activity.bottomToolHover.setVisibility(View.VISIBLE);
			// The x target is the icon's parent x shifted left by 20 scaled width units;
			// newLeftMargin holds it.
			newLeftMargin = ((View)view.getParent()).getX() - (int)DisplayUtil.scaleWidth(20);
			// The y is the grandparent's y, unscaled, and stays fixed during the slide.
			newRightMargin = ((View)((View)view.getParent()).getParent()).getY();
			// The search icon also reveals the file, push and setting icons and slides them in.
			switch(view.getId()){
			case R.id.search_img:
				activity.searchText.setVisibility(View.VISIBLE);
				activity.fileImg.setVisibility(View.VISIBLE);
				activity.pushImg.setVisibility(View.VISIBLE);
	    		activity.settingImg.setVisibility(View.VISIBLE);
	    		MainActivity.showBottomTools(activity);
	    		break;
			case R.id.setting_img:
				activity.settingText.setVisibility(View.VISIBLE);
				break;
			case R.id.clean_img:
				activity.cleanText.setVisibility(View.VISIBLE);
				break;
			case R.id.down_img:
				activity.downText.setVisibility(View.VISIBLE);
                break;
			case R.id.user_img:
				activity.userText.setVisibility(View.VISIBLE);
				break;
			case R.id.file_img:
				activity.fileText.setVisibility(View.VISIBLE);
				break;
			case R.id.push_img:
				activity.pushText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			
			// The first focus since the bar opened starts dragX at the target, so the hover
			// appears there without sliding.
			if(!activity.hasModal)
			{
				activity.hasModal = true;
				activity.dragX = newLeftMargin;
			}
			
			// A horizontal-only slide over 100 ms; fill-after leaves the hover at the new x.
			TranslateAnimation tAnim = new TranslateAnimation(
					activity.dragX, newLeftMargin, newRightMargin, newRightMargin);
			tAnim.setFillAfter(true);
			tAnim.setDuration(100);
			activity.bottomToolHover.startAnimation(tAnim);
			// Saved as the start of the next slide.
			activity.dragX =newLeftMargin;
		}
		else
		{
			switch(view.getId()){
			case R.id.search_img:
				activity.searchText.setVisibility(View.INVISIBLE);
	    		break;
			case R.id.setting_img:
				activity.settingText.setVisibility(View.INVISIBLE);
				break;
			case R.id.clean_img:
				activity.cleanText.setVisibility(View.INVISIBLE);
				break;
			case R.id.down_img:
				activity.downText.setVisibility(View.INVISIBLE);
                break;
			case R.id.user_img:
				activity.userText.setVisibility(View.INVISIBLE);
				break;
			case R.id.file_img:
				activity.fileText.setVisibility(View.INVISIBLE);
				break;
			case R.id.push_img:
				activity.pushText.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}
}
