package teldenex.appstore.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import teldenex.appstore.util.AnimationHelper;
import teldenex.appstore.util.HorizontalScaleAnimation;

/**
 * Waits until programAdapter holds one item per entry in controller.programItems, then posts message
 * 24 with arg1 2. The programs field is reread on every check.
 */
final class ChannelWaitRunnable implements Runnable {

	final MediaControllerTV controller;

	ChannelWaitRunnable(final MediaControllerTV mediaControllerTV) {
		super();
		controller = mediaControllerTV;
	}

	@Override
	public final void run() {
		// wait until the adapter has created all program items
		while (controller.programListAdapter2.getCount() < controller.programItems.size()) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}

		AnimationSet animationset = AnimationHelper.createAnimationSet(-controller.itemWidth * 2, 0f, 0f, 0f, 1.0f,
				1.0f, 200, new AccelerateInterpolator());
		animationset.addAnimation(new HorizontalScaleAnimation());

		Message message = controller.timerHandler
				.obtainMessage(24);
		message.obj = animationset;
		message.arg1 = 2;
		controller.timerHandler.sendMessage(message);
	}
}
