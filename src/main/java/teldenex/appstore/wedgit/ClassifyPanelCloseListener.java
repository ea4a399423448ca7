/*
 * When the classify-panel closing animation ends, this returns the view from the channel level to
 * the type level. It hides the type image and arrow and replays a return animation on the seven
 * type rows around the current index. It then refocuses the current type row, moves the focus
 * frame back to the left edge and narrows it. Finally it hides the channel wheel and sets the
 * title text and width for the type level.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.util.AnimationHelper;

// 关闭类型面板动画监听器
final class ClassifyPanelCloseListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	ClassifyPanelCloseListener(MediaControllerTV teldenexMediaController) {
		this.controller = teldenexMediaController;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// 类型图片和类型标签的特效动画关闭
		controller.typeImage.clearAnimation();
		controller.arrowImage1.clearAnimation();
		controller.typeImage.setVisibility(View.GONE);
		controller.arrowImage1.setVisibility(View.GONE);

		// 动画逐渐解除错开效果
		int pos = controller.typeWheel.getCurrentIndex();
		for (int i = -3; i < 4; i++) {
			View view = controller.typeWheel.getChildAt(pos + i);
			if (view != null) {
				// Unlike the channel close path, every row here passes 1 as the fifth argument,
				// the centre row included. The offset argument is still -i * itemHeight, so i = -2
				// gives 2 * itemHeight.
				AnimationSet set = AnimationHelper.createAnimationSet(0, 0, -i * controller.itemHeight, 0, 1, 1, 200, new AccelerateInterpolator());
				view.startAnimation(set);
			}
		}
		controller.typeWheel.getChildAt(pos).requestFocus();

		// 重置选择焦点框的宽度，边距等
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) controller.focusImage.getLayoutParams();
		layout.leftMargin = 0;
		// 426 design pixels, compared with the 540 set when the channel panel opens.
		layout.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 426f);
		controller.focusImage.setLayoutParams(layout);

		// 清除频道滚轮的动画
		controller.channelWheel.clearAnimation();

		// 隐藏滚轮
		controller.channelWheel.setVisibility(View.INVISIBLE);

		// 修改主菜单标题
		controller.menuButton.setText(controller.context.getString(R.string.classify));

		// 重设顶部标题宽度
		RelativeLayout.LayoutParams params0 = (android.widget.RelativeLayout.LayoutParams) controller.titleBar.getLayoutParams();
		// 245 design pixels, the narrowest title width these panel listeners set; the channel
		// level uses 430 and the program level 496.
		params0.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 245f);
		controller.titleBar.setLayoutParams(params0);
	}
}
