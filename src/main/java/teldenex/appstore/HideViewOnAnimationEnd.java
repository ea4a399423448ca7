package teldenex.appstore;

import android.view.View;
import android.view.animation.Animation;

final class HideViewOnAnimationEnd implements Animation.AnimationListener
{
	final LoadingAnimationRunnable owner;
	HideViewOnAnimationEnd(LoadingAnimationRunnable loadingAnimationRunnable)
	{
		owner = loadingAnimationRunnable;	
	}

	public final void onAnimationStart(Animation an)
	{}
	
	/**
	 * Hides loadBg once the fade ends; as GONE it also stops taking layout space.
	 */
	public final void onAnimationEnd(Animation an)
	{
		owner.activity.loadBg.setVisibility(View.GONE);
	}
	
	public final void onAnimationRepeat(Animation an)
	{}
}
