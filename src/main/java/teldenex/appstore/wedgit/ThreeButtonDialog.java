/*
 * A dialog with a title and three text buttons whose labels are passed to the constructor rather
 * than fixed in the layout. Callers set the yes, cancel and no-prompt click listeners before the
 * first show, and onCreate wires only the ones set by then. onCreate also scales the title bar,
 * the title image and the button bar from design sizes. It tags each button with its horizontal
 * offset in the bar.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;

/**
 *  这是通用的带有一个标题和三个按钮的对话框
 */ 
public final class ThreeButtonDialog extends Dialog {
	private Context context;

	private View.OnClickListener yesListener;

	private View.OnClickListener cancelListener;
	private View.OnClickListener noPromptListener;

	/**
	 * 对话框的控件
	 */
	private LinearLayout titleBar;
	private LinearLayout buttonBar;
	private ImageView titleImage;
	private TextView titleText;
	private TextView noPromptText;
	private TextView yesText;
	private TextView cancelText;

	/**
	 * Chooses between the three-button and the two-button layout in onCreate; the public
	 * constructor sets it true.
	 */
	private boolean threeButtons = true;

	/**
	 * 对话框的标签（这里不写死在布局文件中）
	 */
	private String yesLabel;
	private String cancelLabel;
	private String noPromptLabel;
	private String titleLabel;

	/**
	 * Base for the public constructor; it sets the dialog style and keeps the context that
	 * onCreate uses to load the background bitmap.
	 */
	private ThreeButtonDialog(final Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public final void setYesListener(
			final View.OnClickListener yesListener) {
		this.yesListener = yesListener;
	}

	public final void setCancelListener(
			final View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public final void setNoPromptListener(
			final View.OnClickListener noPromptListener) {
		this.noPromptListener = noPromptListener;
	}

	/**
	 * 这个通用的对话框中有三个按钮
	 */
	public ThreeButtonDialog(final Context context, String titleLabel,
			String yesLabel, String cancelLabel, String noPromptLabel) {
		this(context);
		this.threeButtons = true;
		this.titleLabel = titleLabel;
		this.yesLabel = yesLabel;
		this.cancelLabel = cancelLabel;
		this.noPromptLabel = noPromptLabel;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_genery);

		((RelativeLayout) findViewById(R.id.dialog_update_bg))
				.setBackgroundDrawable(new BitmapDrawable(getContext()
						.getResources(), CommonUtils.decodeRawBitmap(context,
						R.drawable.update_dialog_bg)));

		// 布局设置
		titleBar = (LinearLayout) findViewById(R.id.dialog_update_titlebar_linear);
		buttonBar = (LinearLayout) findViewById(R.id.dialog_update_button_linear);
		titleImage = (ImageView) findViewById(R.id.dialog_update_titlebar_image);
		yesText = (TextView) findViewById(R.id.dialog_update_text_yes);
		cancelText = (TextView) findViewById(R.id.dialog_update_text_cancel);
		noPromptText = (TextView) findViewById(R.id.dialog_update_text_noprompt);
		titleText = (TextView) findViewById(R.id.dialog_update_titlebar_text);

		// Text sizes here are fixed dip values, not scaled by screen size the way the layout sizes
		// are.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);

		// 标题栏的位置和大小
		android.widget.RelativeLayout.LayoutParams titleBarLayoutParams = (android.widget.RelativeLayout.LayoutParams) titleBar
				.getLayoutParams();
		// The title bar is 69 design pixels high, 100 below the top and 50 from the left, each
		// scaled by DisplayUtil.
		titleBarLayoutParams.height = (int) DisplayUtil.scaleHeight(69);
		titleBarLayoutParams.topMargin = (int) DisplayUtil.scaleHeight(100);
		titleBarLayoutParams.bottomMargin = (int) DisplayUtil.scaleHeight(20);
		titleBarLayoutParams.leftMargin = (int) DisplayUtil.scaleWidth(50);
		titleBar.setLayoutParams(titleBarLayoutParams);

		// 标题图片的位置和大小
		LinearLayout.LayoutParams titleImageLayoutParams = (LinearLayout.LayoutParams) titleImage
				.getLayoutParams();
		titleImageLayoutParams.width = (int) DisplayUtil.scaleWidth(69);
		titleImageLayoutParams.height = (int) DisplayUtil.scaleHeight(69);
		titleImageLayoutParams.rightMargin = (int) DisplayUtil.scaleWidth(20);
		titleImage.setLayoutParams(titleImageLayoutParams);

		yesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
		cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
		noPromptText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);

		// 设置Text
		titleText.setText(titleLabel);
		yesText.setText(yesLabel);
		cancelText.setText(cancelLabel);
		noPromptText.setText(noPromptLabel);

		if (threeButtons) {// 三个按钮
			// 按钮布局的位置和大小
			android.widget.RelativeLayout.LayoutParams buttonBarLayoutParams = (android.widget.RelativeLayout.LayoutParams) buttonBar
					.getLayoutParams();
			// The 708-wide bar splits into three equal slots of 236.
			buttonBarLayoutParams.width = (int) DisplayUtil.scaleWidth(708);
			buttonBarLayoutParams.height = (int) DisplayUtil.scaleHeight(125);
			buttonBarLayoutParams.leftMargin = (int) DisplayUtil.scaleWidth(61);
			buttonBarLayoutParams.bottomMargin = (int) DisplayUtil
					.scaleHeight(50);
			buttonBar.setLayoutParams(buttonBarLayoutParams);

			// The tags hold each button's offset from the first: 0, 236 and 472 design pixels, one
			// slot apart.
			yesText.setTag(0);
			// 控件的变化距离
			cancelText.setTag((int) DisplayUtil.scaleWidth(236));
			noPromptText.setTag((int) DisplayUtil.scaleWidth(472));
		} else {// 两个按钮
			// 按钮布局的位置和大小
			android.widget.RelativeLayout.LayoutParams buttonBarLayoutParams = (android.widget.RelativeLayout.LayoutParams) buttonBar
					.getLayoutParams();
			// The two-button bar is 658 wide and starts 86 from the left.
			buttonBarLayoutParams.width = (int) DisplayUtil.scaleWidth(658);
			buttonBarLayoutParams.height = (int) DisplayUtil.scaleHeight(125);
			buttonBarLayoutParams.leftMargin = (int) DisplayUtil.scaleWidth(86);
			buttonBarLayoutParams.bottomMargin = (int) DisplayUtil
					.scaleHeight(50);
			buttonBar.setLayoutParams(buttonBarLayoutParams);

			// 文字的缩放
			LinearLayout.LayoutParams yesTextLayoutParams = (LinearLayout.LayoutParams) yesText
					.getLayoutParams();
			yesTextLayoutParams.width = (int) DisplayUtil.scaleWidth(279);
			yesTextLayoutParams.rightMargin = (int) DisplayUtil.scaleWidth(100);
			yesText.setLayoutParams(yesTextLayoutParams);

			LinearLayout.LayoutParams cancelTextLayoutParams = (LinearLayout.LayoutParams) cancelText
					.getLayoutParams();
			cancelTextLayoutParams.width = (int) DisplayUtil.scaleWidth(279);
			cancelText.setLayoutParams(cancelTextLayoutParams);

			yesText.setTag(0);
			// The second button's offset is the first button's 279 width plus its 100 right
			// margin, so 379 design pixels.
			cancelText.setTag((int) DisplayUtil.scaleWidth(379));
			// 隐藏第三个按钮
			noPromptText.setVisibility(View.GONE);
		}
		// Listeners are attached only if they were set before onCreate runs; a later setter call
		// is not wired to its button.
		if (yesListener != null) {
			yesText.setOnClickListener(yesListener);
		}

		if (cancelListener != null) {
			cancelText.setOnClickListener(cancelListener);
		}

		if (noPromptListener != null) {
			noPromptText.setOnClickListener(noPromptListener);
		}
	}

	@Override
	public final void dismiss() {
		// Moves focus back to the first button before closing, so the same instance opens again
		// with focus on it. Skipped if onCreate has not run yet, because yesText is assigned there.
		if (yesText != null) {
			yesText.requestFocus();
		}
		super.dismiss();
	}
}
