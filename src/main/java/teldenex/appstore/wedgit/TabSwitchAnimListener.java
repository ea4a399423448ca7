/*
 * When a menu tab's switch animation ends, this shifts the menu layout right and shows the type
 * image and arrow, then acts on tabIndex. Indexes 0, 1, 2 and 4 size the menu channel wheel to
 * seven menu rows and give it a new FunWheelAdapter with the tab's entries and key listener. They
 * then start a worker thread that waits for enough rows before the slide-in is requested. Indexes
 * 5 and 6 instead signal the controller's handler, hide the menu and put its layout back at the
 * left edge. Any other index stops after the shared first steps.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;

// 切换标签动画监听器
final class TabSwitchAnimListener implements Animation.AnimationListener {

	/**
	 * Package-visible so the slide-in tasks started below can reach the controller through their
	 * owner.
	 */
	final MediaControllerTV controller;
	/**
	 * Chooses the switch branch. In cases 5 and 6 it also serves as the centre child position in
	 * menuTypeWheel.
	 */
	private final int tabIndex;

	TabSwitchAnimListener(MediaControllerTV teldenexMediaController, int index) {
		this.controller = teldenexMediaController;
		this.tabIndex = index;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

		// 将主菜单列表向右微调，给面板腾出空间
		RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) controller.menuLayout.getLayoutParams();
		// 80 design pixels; on a 1280-wide screen, 1280 / 1920 * 80 = 53.3, which is truncated to
		// 53.
		lp1.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 80f);
		controller.menuLayout.setLayoutParams(lp1);
		controller.menuTypeImage.clearAnimation();
		controller.menuArrow1.clearAnimation();
		controller.menuTypeImage.setVisibility(View.VISIBLE);
		controller.menuArrow1.setVisibility(View.VISIBLE);

		switch (tabIndex) {

		case 0: // 功能

			android.widget.RelativeLayout.LayoutParams layoutParams1 = (android.widget.RelativeLayout.LayoutParams) controller.menuChannelWheel.getLayoutParams();
			// The wheel is seven menu rows tall, and the top margin is half the gap between seven
			// full rows and seven menu rows. For example, itemHeight 90 and menuItemHeight 60 give
			// a height of 420 and a margin of (90 - 60) * 3.5 = 105, centring the wheel in a
			// seven-row band.
			layoutParams1.height = controller.menuItemHeight * 7;
			layoutParams1.topMargin = (int) ((controller.itemHeight - controller.menuItemHeight) * 3.5f);
			controller.menuChannelWheel.setLayoutParams(layoutParams1);

			String[] functions = controller.context.getResources().getStringArray(R.array.function);
			// Starts at entry 0 and passes false in the slots where case 2 passes sourceSelected
			// and sourceSelectable.
			controller.menuChannelAdapter = new FunWheelAdapter(controller.context, functions, controller.itemWidth, controller.menuItemHeight, 0, false,
					controller.functionKeyListener);
			controller.menuChannelWheel.setAdapter(controller.menuChannelAdapter);
			controller.menuChannelWheel.setVisibility(View.VISIBLE);
			controller.menuChannelWheel.resetToCenter();

			// The adapter and wheel are set up before the thread starts, because the task polls
			// controller.menuChannelAdapter; here it waits for three rows.
			new Thread(new SlideInAfterThreeItemsTask(TabSwitchAnimListener.this)).start();
			break;

		case 1: // 本地管理

			android.widget.RelativeLayout.LayoutParams layoutParams2 = (android.widget.RelativeLayout.LayoutParams) controller.menuChannelWheel.getLayoutParams();
			layoutParams2.height = controller.menuItemHeight * 7;
			layoutParams2.topMargin = (int) ((controller.itemHeight - controller.menuItemHeight) * 3.5f);
			controller.menuChannelWheel.setLayoutParams(layoutParams2);

			String[] locals = controller.context.getResources().getStringArray(R.array.local_management);
			controller.menuChannelAdapter = new FunWheelAdapter(controller.context, locals, controller.itemWidth, controller.menuItemHeight, 0, false,
					controller.managementKeyListener);
			controller.menuChannelWheel.setAdapter(controller.menuChannelAdapter);
			controller.menuChannelWheel.setVisibility(View.VISIBLE);
			controller.menuChannelWheel.resetToCenter();

			// This tab waits for two rows before the slide-in.
			new Thread(new LocalManageSlideInTask(TabSwitchAnimListener.this)).start();
			break;

		case 2: // 视频源

			// 调整滚轮的尺寸和边界坐标
			android.widget.RelativeLayout.LayoutParams layoutParams3 = (android.widget.RelativeLayout.LayoutParams) controller.menuChannelWheel.getLayoutParams();
			layoutParams3.height = controller.menuItemHeight * 7;
			layoutParams3.topMargin = (int) ((controller.itemHeight - controller.menuItemHeight) * 3.5f);
			controller.menuChannelWheel.setLayoutParams(layoutParams3);

			String[] sources = null;
			boolean sourceSelectable = true;
			// In record mode the list is a single fixed label and is passed as not selectable, so
			// currentChannel is not read.
			if (controller.recordMode) {
				sources = new String[] { "无法换源" };
				sourceSelectable = false;
			} else {
				sources = new String[controller.currentChannel.urlCount];
				// Without usable names the rows are numbered from 1, so urlCount 3 gives 源1, 源2,
				// 源3. Otherwise each name in urlNames fills the slot with the same index.
				if (controller.currentChannel.urlNames == null || controller.currentChannel.urlNames.size() == 0) {
					for (int i = 0; i < controller.currentChannel.urlCount; i++) {
						sources[i] = "源" + (i + 1);
					}
				} else {
					for (int i = 0; i < controller.currentChannel.urlNames.size(); i++) {
						sources[i] = controller.currentChannel.urlNames.get(i);
					}
				}
			}
			controller.menuChannelAdapter = new FunWheelAdapter(controller.context, sources, controller.itemWidth, controller.menuItemHeight, controller.sourceSelected,
					sourceSelectable, controller.sourceKeyListener);
			controller.menuChannelWheel.setAdapter(controller.menuChannelAdapter);
			controller.menuChannelWheel.setVisibility(View.VISIBLE);
			controller.menuChannelWheel.resetToCenter();

			// This task waits until the adapter count reaches urlCount.
			new Thread(new SlideInAfterAllItemsTask(TabSwitchAnimListener.this)).start();
			break;

		case 4: // 收藏

			// 调整滚轮的尺寸和边界坐标
			android.widget.RelativeLayout.LayoutParams layoutParams6 = (android.widget.RelativeLayout.LayoutParams) controller.menuChannelWheel.getLayoutParams();
			layoutParams6.height = controller.menuItemHeight * 7;
			layoutParams6.topMargin = (int) ((controller.itemHeight - controller.menuItemHeight) * 3.5f);
			controller.menuChannelWheel.setLayoutParams(layoutParams6);

			String[] favorites = null;
			boolean favoriteSelectable = true;
			int index = 1;
			// The short-circuit checks recordMode first, so currentChannel.num is only compared
			// when record mode is off. Either condition yields a single unselectable entry at
			// index 0.
			if (controller.recordMode || controller.currentChannel.num.equals("102")) {
				favorites = new String[] { "无法收藏" };
				favoriteSelectable = false;
				index = 0;
			} else {
				favorites = controller.context.getResources().getStringArray(R.array.yes_no);
				// When softMode is set, the wheel starts on entry 0 of yes_no; otherwise it starts
				// on entry 1.
				index = controller.softMode ? 0 : 1;
			}
			controller.menuChannelAdapter = new FunWheelAdapter(controller.context, favorites, controller.itemWidth, controller.menuItemHeight, index, favoriteSelectable,
					controller.favoriteKeyListener);
			controller.menuChannelWheel.setAdapter(controller.menuChannelAdapter);
			controller.menuChannelWheel.setVisibility(View.VISIBLE);
			controller.menuChannelWheel.resetToCenter();

			new Thread(new FavoriteSlideInTask(TabSwitchAnimListener.this)).start();
			break;

		case 5:
			// Empty message 25 goes to the handler before the menu is hidden; case 6 follows the
			// same steps with message 60.
			controller.handler.sendEmptyMessage(25);
			controller.menuTypeImage.clearAnimation();
			controller.menuArrow1.clearAnimation();
			controller.menuTypeImage.setVisibility(View.GONE);
			controller.menuArrow1.setVisibility(View.GONE);
			controller.hideMenuChannelPanel();
			controller.menuTitleBar.setVisibility(View.INVISIBLE);
			controller.menuLayout.setVisibility(View.GONE);
			// Covers up to seven children of menuTypeWheel, from tabIndex - 3 to tabIndex + 3 (2
			// to 8 here), skipping positions with no child.
			for (int i = -3; i < 4; i++) {
				View view = controller.menuTypeWheel.getChildAt(tabIndex + i);
				if (view != null) {
					Animation scaleAnim = AnimationUtils.loadAnimation(controller.context, R.anim.bottom_close);
					view.startAnimation(scaleAnim);
					view.clearAnimation();
				}
			}

			// 主菜单列表恢复原位
			RelativeLayout.LayoutParams lp0 = (android.widget.RelativeLayout.LayoutParams) controller.menuLayout.getLayoutParams();
			// Undoes the 80-design-pixel shift applied at the top of onAnimationEnd.
			lp0.leftMargin = 0;
			controller.menuLayout.setLayoutParams(lp0);
			break;

		case 6:
			controller.handler.sendEmptyMessage(60);
			controller.menuTypeImage.clearAnimation();
			controller.menuArrow1.clearAnimation();
			controller.menuTypeImage.setVisibility(View.GONE);
			controller.menuArrow1.setVisibility(View.GONE);
			controller.hideMenuChannelPanel();
			controller.menuTitleBar.setVisibility(View.INVISIBLE);
			controller.menuLayout.setVisibility(View.GONE);
			for (int i = -3; i < 4; i++) {
				View view = controller.menuTypeWheel.getChildAt(tabIndex + i);
				if (view != null) {
					Animation scaleAnim = AnimationUtils.loadAnimation(controller.context, R.anim.bottom_close);
					view.startAnimation(scaleAnim);
					view.clearAnimation();
				}
			}

			// 主菜单列表恢复原位
			RelativeLayout.LayoutParams lp2 = (android.widget.RelativeLayout.LayoutParams) controller.menuLayout.getLayoutParams();
			lp2.leftMargin = 0;
			controller.menuLayout.setLayoutParams(lp2);
			break;
		}
	}
}
