/*
 * Places the dialog's focus highlight on the row at position and marks that row as focused and
 * selected; StartPageDialog posts it once from onCreate. The highlight moves by a 10 ms
 * TranslateAnimation that is held at its end with setFillAfter. The target is the stored current X
 * and Y, plus one row step for each position below the first. The row is then made focusable and
 * given focus, which also triggers the dialog's onFocusChange, and its marker gets the selected
 * image.
 */
package teldenex.appstore.wedgit;

import android.graphics.drawable.BitmapDrawable;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.LoadRelativeLayout;

final class StartPageFocusRunnable implements Runnable
{
  final StartPageDialog dialog;
  private final int position;
  
  StartPageFocusRunnable(StartPageDialog dialog, int position)
  {
    this.dialog = dialog;
    this.position = position;
  }
  
  public final void run()
  {
    // TranslateAnimation deltas are offsets from the view's laid-out position; X reuses the stored
    // current X, so only Y changes between rows.
    float toXDelta = this.dialog.focusView.getCurrentX();
    float toYDelta;
    // Each option sits one 92-unit step below the previous one
      switch (this.position)
      {
      case 0: 
      	toYDelta = this.dialog.focusView.getCurrentY();
        break;
      case 1: 
        // Example: position 1 adds one scaled 92 to the stored Y, and position 2 adds two.
        toYDelta = this.dialog.focusView.getCurrentY() + DisplayUtil.scaleWidth(92.0F);
        break;
      case 2: 
        toYDelta = this.dialog.focusView.getCurrentY() + DisplayUtil.scaleWidth(92.0F) * 2.0F;
        break;
      // Any position past 2 keeps the stored Y, but the itemLayouts lookup below then throws
      // IndexOutOfBoundsException.
      default: 
        toYDelta = this.dialog.focusView.getCurrentY();
        break;
      }

    TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, toXDelta, 0.0F, toYDelta);
    // Without fill-after, the highlight would jump back to its start once the short animation
    // ends.
    localTranslateAnimation.setFillAfter(true);
    localTranslateAnimation.setDuration(10L);
    // Row focus and the selected marker follow at once, without waiting for the animation to
    // finish.
    this.dialog.focusView.startAnimation(localTranslateAnimation);
    
    ((LoadRelativeLayout)this.dialog.itemLayouts.get(this.position)).setFocusable(true);
    ((LoadRelativeLayout)this.dialog.itemLayouts.get(this.position)).setFocusableInTouchMode(true);
    ((LoadRelativeLayout)this.dialog.itemLayouts.get(this.position)).requestFocus();
    
    ((ImageView)this.dialog.itemIcons.get(this.position)).setBackgroundDrawable(new BitmapDrawable(this.dialog.getContext().getResources(), CommonUtils.decodeRawBitmap(this.dialog.context, R.drawable.startpage_select)));
  }
}
