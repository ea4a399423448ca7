package teldenex.appstore.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import teldenex.appstore.util.AnimationHelper;
import teldenex.appstore.util.HorizontalScaleAnimation;

/**
 * The same wait as ItemsAnimationTask, reached through the listener's controller. Once there is
 * one item per favorite channel, it posts message 24 with arg1 4.
 */
final class ListWaitRunnable implements Runnable {

	private final ChannelWheelAdapter adapter;
	final ListAnimationListener owner;

	ListWaitRunnable(ListAnimationListener listener, ChannelWheelAdapter channelAdapter) {
		super();
		owner = listener;
		adapter = channelAdapter;
	}

	@Override
	public final void run() {
		// wait until the adapter has created all items
		while (adapter.getCount() < owner.controller.favoriteChannels.size()) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		
		}

		AnimationSet animationset = AnimationHelper.createAnimationSet(-owner.controller.itemWidth * 2, 0f, 0f, 0f, 1.0f,
				1.0f, 200, new AccelerateInterpolator());
		animationset.addAnimation(new HorizontalScaleAnimation());

		Message message = owner.controller.timerHandler
				.obtainMessage(24);
		message.obj = animationset;
		message.arg1 = 4;
		owner.controller.timerHandler.sendMessage(message);
	}
}
