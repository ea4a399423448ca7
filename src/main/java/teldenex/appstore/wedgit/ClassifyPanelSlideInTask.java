/*
 * Runs on a worker thread and polls every 5 ms until controller.programListAdapter2 holds as many
 * items as controller.programList. It then builds the entry animation with twice the item width as
 * the first argument. It sends that animation to timerHandler as message 24 with arg1 = 2.
 */
package teldenex.appstore.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import teldenex.appstore.util.AnimationHelper;
import teldenex.appstore.util.HorizontalScaleAnimation;

final class ClassifyPanelSlideInTask implements Runnable {

	final ClassifyPanelOpenListener owner;

	ClassifyPanelSlideInTask(ClassifyPanelOpenListener classifypanelopenlistener) {
		owner = classifypanelopenlistener;
	}

	public final void run() {
		// 等待滚轮加载完毕后再进入
		while (owner.controller.programListAdapter2.getCount() < owner.controller.programList.size()) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt is only printed. Both controller fields are re-read on each pass,
				// so replacing either on the controller changes what is waited for.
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
