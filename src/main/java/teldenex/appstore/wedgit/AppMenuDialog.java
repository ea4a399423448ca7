/*
 * Shows a two-button menu for an app: an uninstall button and an add or cancel button whose image
 * and label follow addMode. Callers set the positive and negative listeners and then show the
 * dialog. onCreate reads those listeners once, so a listener set after the first show is never
 * wired. Clicks go through AppMenuPositiveClickListener and AppMenuNegativeClickListener, which
 * call back with this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Focus changes on each button
 * go to a listener built with this dialog.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;

public final class AppMenuDialog extends Dialog {
	private Context context;

	/**
	 * Fixed at construction; in onCreate it picks both the image and the label of the second
	 * button.
	 */
	private boolean addMode = false;

	/**
	 * 卸载按钮的点击事件
	 */
	DialogInterface.OnClickListener positiveListener;

	/**
	 * 加入/取消按钮的点击事件
	 */
	DialogInterface.OnClickListener negativeListener;

	ImageView hoverImage;

	/**
	 * 对话框的控件
	 */
	private ImageView uninstallImage;
	private ImageView commonImage;

	int menuState = 0;

	public AppMenuDialog(final Context context, final boolean addMode) {
		super(context, R.style.dialog);
		this.context = context;
		this.addMode = addMode;
	}

	public final void setPositiveListener(
			final DialogInterface.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public final void setNegativeListener(
			final DialogInterface.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_app_menu);
		((RelativeLayout) findViewById(R.id.dialog_app_menu_bg))
				.setBackgroundDrawable(new BitmapDrawable(getContext()
						.getResources(), CommonUtils.decodeRawBitmap(context,
						R.drawable.dialog_app_menu_bg)));

		// 初始化控件
		uninstallImage = (ImageView) findViewById(R.id.dialog_app_menu_uninstall);
		commonImage = (ImageView) findViewById(R.id.dialog_app_menu_common);
		hoverImage = (ImageView) findViewById(R.id.dialog_app_menu_hover);

		// 控件缩放
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (uninstallImage.getLayoutParams());
		// Both buttons get the same 244x235 design size, scaled by DisplayUtil.
		layoutParams.width = (int) DisplayUtil.scaleWidth(244);
		layoutParams.height = (int) DisplayUtil.scaleHeight(235);
		// x轴方向上左边间距
		layoutParams.leftMargin = (int) DisplayUtil.scaleWidth(30);
		uninstallImage.setLayoutParams(layoutParams);
		// The hover image gets the very same LayoutParams object as the uninstall button, so it
		// starts over that button with its size and left margin.
		hoverImage.setLayoutParams(layoutParams);
		layoutParams = (RelativeLayout.LayoutParams) (commonImage
				.getLayoutParams());
		layoutParams.width = (int) DisplayUtil.scaleWidth(244);
		layoutParams.height = (int) DisplayUtil.scaleHeight(235);
		// 加入/取消按钮的左侧间距
		layoutParams.leftMargin = (int) DisplayUtil.scaleWidth(283);
		commonImage.setLayoutParams(layoutParams);

		// 设置图片
		uninstallImage.setImageResource(R.drawable.dialog_uninstall);
		if (addMode) {
			commonImage.setImageResource(R.drawable.dialog_add_common);
		} else {
			commonImage.setImageResource(R.drawable.dialog_cancel_common);
		}
		((TextView) findViewById(R.id.dialog_app_menu_common_word)).setText(addMode ? R.string.add_common : R.string.cancel_common);

		// 注册监听器
		if (positiveListener != null) {
			uninstallImage
					.setOnClickListener(new AppMenuPositiveClickListener(this));
		}

		if (negativeListener != null) {
			commonImage
					.setOnClickListener(new AppMenuNegativeClickListener(this));
		}

		// 设置标签并注册焦点监听器
		uninstallImage.setTag(0);
		commonImage.setTag((int) DisplayUtil.scaleWidth(253));
		uninstallImage.setOnFocusChangeListener(new PackageAddedReceiver(this));
		commonImage.setOnFocusChangeListener(new RecommendLoader(this));
	}

	@Override
	public final void dismiss() {
		super.dismiss();
	}

}
