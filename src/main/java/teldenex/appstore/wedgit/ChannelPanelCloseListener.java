/*
 * When the channel-panel closing animation ends, this returns the channel wheel to its resting
 * layout. It moves the focus frame back and replays a return animation on the seven channel rows
 * around the current index. It then refocuses the current row, hides the program wheel and its
 * mask, and sets the title text and width for the channel level. All state it reads or changes
 * lives on the shared MediaControllerTV.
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

// 关闭频道面板动画监听器
final class ChannelPanelCloseListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	ChannelPanelCloseListener(MediaControllerTV teldenexMediaController) {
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
		int pos = controller.channelWheel.getCurrentIndex();

		// 重置焦点框的左侧边距
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) controller.focusImage.getLayoutParams();
		// Sizes are given in 1920-wide design pixels and scaled to the real screen width. On a
		// 1280-wide screen, 1280 / 1920 * 100 = 66.67, which is truncated to 66.
		layout.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 100f);
		controller.focusImage.setLayoutParams(layout);

		// 启动频道滚轮的尺寸还原动画
		for (int i = -3; i < 4; i++) {
			// Positions with no created child return null and are skipped, so a wheel with fewer
			// than seven visible rows still works.
			View view = controller.channelWheel.getChildAt(pos + i);
			if (view != null) {
				// Every row gets the offset argument -i * itemHeight, so rows further from the
				// centre get a larger value; i = 3 gives -3 * itemHeight. Only the centre row
				// passes 1 rather than 0 as the fifth argument.
				if (i == 0) {
					AnimationSet set = AnimationHelper.createAnimationSet(0, 0, -i * controller.itemHeight, 0, 1, 1, 200, new AccelerateInterpolator());
					view.startAnimation(set);
				} else {
					AnimationSet set = AnimationHelper.createAnimationSet(0, 0, -i * controller.itemHeight, 0, 0, 1, 200, new AccelerateInterpolator());
					view.startAnimation(set);
				}
			}
		}
		controller.channelWheel.getChildAt(pos).requestFocus();

		// 隐藏节目列表
		controller.programWheel.clearAnimation();
		controller.programWheel.setVisibility(View.GONE);

		// 隐藏面板遮罩
		controller.arrowImage2.setVisibility(View.GONE);

		// 修改主菜单标题
		controller.menuButton.setText(controller.context.getString(R.string.channel));

		// 重设顶部标题宽度
		RelativeLayout.LayoutParams params1 = (android.widget.RelativeLayout.LayoutParams) controller.titleBar.getLayoutParams();
		params1.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 430f);
		controller.titleBar.setLayoutParams(params1);
	}
}
