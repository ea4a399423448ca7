/*
 * Runs on a worker thread after the channel wheel gets a new adapter. It polls every 5 ms until
 * that adapter's count reaches controller.currentChannels.size(), which passes at once for an
 * empty list. It then builds the entry animation and hands it to timerHandler as message 24 with
 * arg1 = 1, carrying the set in msg.obj and touching no view itself.
 */
package teldenex.appstore.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import teldenex.appstore.util.AnimationHelper;
import teldenex.appstore.util.HorizontalScaleAnimation;

final class ChannelPanelSlideInTask implements Runnable {

	final ChannelPanelOpenListener owner;
	private final ChannelWheelAdapter adapter;

	ChannelPanelSlideInTask(ChannelPanelOpenListener channelpanelopenlistener, ChannelWheelAdapter channelwheeladapter) {
		owner = channelpanelopenlistener;
		adapter = channelwheeladapter;
	}

	public final void run() {
		// 等待滚轮加载完毕后再进入
		while (adapter.getCount() < owner.controller.currentChannels.size()) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt is only printed; polling continues until the count catches up.
				e.printStackTrace();
			}
		}

		// 设置该滚轮的动画参数，进入
		AnimationSet set = AnimationHelper.createAnimationSet(-owner.controller.itemWidth, 0, 0, 0, 1f, 1, 200, new AccelerateInterpolator());
		set.addAnimation(new HorizontalScaleAnimation());
		Message msg = owner.controller.timerHandler.obtainMessage(24);
		msg.obj = set;
		msg.arg1 = 1;
		owner.controller.timerHandler.sendMessage(msg);
	}
}
