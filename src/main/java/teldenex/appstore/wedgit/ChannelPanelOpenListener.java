/*
 * When the channel-panel opening animation ends, this switches the view from the type level to the
 * channel level. It widens and shifts the focus frame and shows the type image and arrow. It then
 * loads the channel group for the chosen type into controller.currentChannels and records
 * lastTypeIndex. A new ChannelWheelAdapter goes on the channel wheel, and a
 * ChannelPanelSlideInTask thread waits for that adapter to fill before requesting the slide-in.
 * Title text and width are set last.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.ArrayList;

import teldenex.appstore.TeldenexStoreApplication;

// 打开频道面板动画监听器
final class ChannelPanelOpenListener implements Animation.AnimationListener {

	/**
	 * Package-visible so ChannelPanelSlideInTask can reach the controller through its owner.
	 */
	final MediaControllerTV controller;
	/**
	 * Adapter position of the chosen type. Subtracting typeAdapter.startIndex turns it into an
	 * index into typeKeys; for example, position 5 with startIndex 3 gives index 2.
	 */
	private final int position;

	ChannelPanelOpenListener(MediaControllerTV mediaControllerTV, int pos) {
		this.controller = mediaControllerTV;
		this.position = pos;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

		// 调整焦点框的宽度，左侧边距
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) controller.focusImage.getLayoutParams();
		layout.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 110f);
		layout.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 540f);
		controller.focusImage.setLayoutParams(layout);

		// 显示类型图片和类型标签
		controller.typeImage.clearAnimation();
		controller.arrowImage1.clearAnimation();
		controller.typeImage.setVisibility(View.VISIBLE);
		controller.arrowImage1.setVisibility(View.VISIBLE);

		// 重置频道列表
		controller.currentChannels = (ArrayList) controller.channelGroups.get(controller.typeKeys.get(position - controller.typeAdapter.startIndex));
		controller.lastTypeIndex = position - controller.typeAdapter.startIndex;

		// 设置频道列表滚轮并启动滑入动画
		final ChannelWheelAdapter adapter3 = new ChannelWheelAdapter(controller.context, controller.currentChannels, (int) (TeldenexStoreApplication.screenWidth / 1920f * 330f),
				controller.itemHeight, controller.channelKeyListener, controller.epgCache, controller.longClickListener, controller.pendingTasks);
		if (controller.typeKeys.get(position - controller.typeAdapter.startIndex) == 101) {
			adapter3.enableNewestMode();
		}
		controller.channelWheel.setAdapter(adapter3);
		controller.channelWheel.setVisibility(View.VISIBLE);
		controller.channelWheel.requestFocus();
		controller.channelWheel.resetToCenter();
		new Thread(new ChannelPanelSlideInTask(ChannelPanelOpenListener.this, adapter3)).start();

		// 修改主菜单标题
		controller.menuButton.setText(controller.context.getString(R.string.channel));

		// 重设顶部标题宽度
		RelativeLayout.LayoutParams params1 = (android.widget.RelativeLayout.LayoutParams) controller.titleBar.getLayoutParams();
		params1.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 430f);
		controller.titleBar.setLayoutParams(params1);
	}
}
