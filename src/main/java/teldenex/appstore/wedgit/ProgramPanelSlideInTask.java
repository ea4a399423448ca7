/*
 * Runs on a worker thread after the program wheel gets a BannerWheelAdapter. It polls every 5 ms
 * until that adapter's count reaches controller.lunboList.size(). It then sends the entry
 * animation, built with twice the item width as the first argument, to timerHandler as message 24
 * with arg1 = 2, the same value ClassifyPanelSlideInTask sends.
 */
package teldenex.appstore.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import teldenex.appstore.util.AnimationHelper;
import teldenex.appstore.util.HorizontalScaleAnimation;

final class ProgramPanelSlideInTask implements Runnable {

	final ProgramPanelOpenListener owner;
	private final BannerWheelAdapter adapter;

	ProgramPanelSlideInTask(ProgramPanelOpenListener programpanelopenlistener, BannerWheelAdapter bannerwheeladapter) {
		owner = programpanelopenlistener;
		adapter = bannerwheeladapter;
	}

	public final void run() {
		// 等待滚轮加载完毕后再进入
		while (adapter.getCount() < owner.controller.lunboList.size()) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// 设置该滚轮的动画参数，进入
		AnimationSet set = AnimationHelper.createAnimationSet(-owner.controller.itemWidth * 2, 0, 0, 0, 1f, 1, 200, new AccelerateInterpolator());
		set.addAnimation(new HorizontalScaleAnimation());
		Message msg = owner.controller.timerHandler.obtainMessage(24);
		msg.obj = set;
		msg.arg1 = 2;
		owner.controller.timerHandler.sendMessage(msg);
	}
}
