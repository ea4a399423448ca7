/*
 * When its panel-opening animation ends, this shows the program wheel and its mask and moves the
 * focus frame right. It looks up the list for the focused channel's classNumber in
 * controller.typeMap and shows it through a new BannerWheelAdapter. A ProgramPanelSlideInTask
 * thread then waits for that adapter to fill before requesting the slide-in. Title text and width
 * are set last, for the program level.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.ArrayList;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.model.ChannelInfo2;

// 展开节目面板动画监听器
final class ProgramPanelOpenListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	ProgramPanelOpenListener(MediaControllerTV teldenexMediaController) {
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

		// 显示面板遮罩
		controller.arrowImage2.setVisibility(View.VISIBLE);

		// 显示节目列表
		controller.programWheel.clearAnimation();
		controller.programWheel.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) controller.focusImage.getLayoutParams();
		// 450 design pixels, 50 more than the classify path uses for the same frame.
		layout.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 450f);
		controller.focusImage.setLayoutParams(layout);

		// 控制节目列表动画之后展示
		controller.lunboList = (ArrayList) controller.typeMap.get(((ChannelInfo2) controller.currentChannels.get(controller.channelFocusIndex)).classNumber);
		final BannerWheelAdapter adapter4 = new BannerWheelAdapter(controller.context, controller.lunboList, (int) (TeldenexStoreApplication.screenWidth / 1920f * 400f),
				controller.itemHeight, controller.channelListKeyListener);
		controller.programWheel.setAdapter(adapter4);
		controller.programWheel.requestFocus();
		controller.programWheel.resetToCenter();
		// lunboList is set above from the classNumber of the entry at channelFocusIndex in
		// currentChannels. It must be assigned before this thread starts, because the task waits
		// on its size.
		new Thread(new ProgramPanelSlideInTask(ProgramPanelOpenListener.this, adapter4)).start();

		// 修改主菜单标题
		controller.menuButton.setText(controller.context.getString(R.string.program));

		// 设置顶部标题栏的宽度
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) controller.titleBar.getLayoutParams();
		params.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 496f);
		controller.titleBar.setLayoutParams(params);
	}
}
