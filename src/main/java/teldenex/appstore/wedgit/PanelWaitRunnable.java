/*
 * Worker started by PanelAnimationListener. It polls every 5 ms until the FunWheelAdapter reports
 * two items, then posts the entry animation set as message 24 with arg1 5, where the channel list
 * workers send 4.
 */
package teldenex.appstore.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import teldenex.appstore.util.AnimationHelper;
import teldenex.appstore.util.HorizontalScaleAnimation;

final class PanelWaitRunnable implements Runnable {

	final PanelAnimationListener parent;

	private final FunWheelAdapter panel;

	PanelWaitRunnable(PanelAnimationListener listener, FunWheelAdapter adapter) {
		super();
		parent = listener;

		this.panel = adapter;
	}

	@Override
	public final void run() {
		// wait until both items of the adapter are created
		while (panel.getCount() < 2) {
			// Interrupts are printed and ignored, so the loop ends only when getCount reaches 2,
			// whatever the adapter holds.
			try {
				Thread.sleep(5);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}

		AnimationSet animationset = AnimationHelper.createAnimationSet(-parent.controller.itemWidth * 2, 0f, 0f, 0f, 1.0f,
				1.0f, 200, new AccelerateInterpolator());
		animationset.addAnimation(new HorizontalScaleAnimation());

		Message message = parent.controller.timerHandler
				.obtainMessage(24);
		message.obj = animationset;
		message.arg1 = 5;
		parent.controller.timerHandler.sendMessage(message);
	}
}
