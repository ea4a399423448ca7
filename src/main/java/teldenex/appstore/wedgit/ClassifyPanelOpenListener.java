/*
 * When its panel-opening animation ends, this shows the program wheel and its mask and moves the
 * focus frame right. It builds a ProgramWheelAdapter from controller.programList, then starts a
 * ClassifyPanelSlideInTask thread that waits for the adapter to fill before requesting the
 * slide-in. Title text and width are then set for the program level.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;

// 展开节目面板动画监听器
final class ClassifyPanelOpenListener implements Animation.AnimationListener {

	final MediaControllerTV controller;
	/**
	 * Forwarded unchanged as the last argument of the ProgramWheelAdapter.
	 */
	private final boolean enabled;

	ClassifyPanelOpenListener(MediaControllerTV teldenexMediaController, boolean flag) {
		this.controller = teldenexMediaController;
		this.enabled = flag;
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
		layout.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 400f);
		controller.focusImage.setLayoutParams(layout);

		// 控制节目列表动画之后展示
		controller.programListAdapter2 = new ProgramWheelAdapter(controller.context, controller.programList, (int) (TeldenexStoreApplication.screenWidth / 1920f * 400f),
				controller.itemHeight, controller.programSelected, controller.programKeyListener, enabled);
		controller.programWheel.setAdapter(controller.programListAdapter2);
		controller.programWheel.requestFocus();
		controller.programWheel.resetToCenter();
		// Started only after programListAdapter2 is assigned on the controller.
		// ClassifyPanelSlideInTask reads the adapter from there rather than receiving it.
		new Thread(new ClassifyPanelSlideInTask(ClassifyPanelOpenListener.this)).start();

		// 修改主菜单标题
		controller.menuButton.setText(controller.context.getString(R.string.program));

		// 设置顶部标题栏的宽度
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) controller.titleBar.getLayoutParams();
		// 496 design pixels; on a 1280-wide screen this becomes 330.
		params.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 496f);
		controller.titleBar.setLayoutParams(params);
	}
}
