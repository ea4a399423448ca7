/*
 * Background wait for the favourite channel adapter. Once the adapter reports at least as many
 * items as controller.favoriteChannels, it builds the entry animation set and posts it to the
 * timer handler as message 24 with arg1 4.
 */
package teldenex.appstore.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import teldenex.appstore.util.AnimationHelper;
import teldenex.appstore.util.HorizontalScaleAnimation;

final class ItemsAnimationTask implements Runnable {

    private final ChannelWheelAdapter adapter;
    final MediaControllerTV controller;

	ItemsAnimationTask(MediaControllerTV mediaControllerTV, ChannelWheelAdapter tvWheelAdapter) {
		super();
		controller = mediaControllerTV;

		this.adapter = tvWheelAdapter;
	}

	@Override
	public final void run() {
		// wait until the adapter has created all items
		while (adapter.getCount() < controller.favoriteChannels.size()) {
			// The loop sleeps in 5 ms steps on this worker thread; an interrupt is only printed,
			// so the thread keeps polling until the count is reached.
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
		// The animation set travels in obj; arg1 4 is the same code ListWaitRunnable sends for its
		// channel list.
		message.obj = animationset;
		message.arg1 = 4;
		controller.timerHandler.sendMessage(message);
	}
}
