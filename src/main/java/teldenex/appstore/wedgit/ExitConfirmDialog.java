/*
 * Shows a two-choice exit confirmation dialog whose layout sizes are computed from the screen size
 * in TeldenexStoreApplication. The callers set the exit and cancel callbacks first. onCreate then
 * wires click handlers only for the callbacks that are present, and attaches focus listeners that
 * work with the hover image. Closing the dialog returns focus to the cancel choice before the
 * dialog is dismissed.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;

public final class ExitConfirmDialog extends Dialog {
	/**
	 * hoverWidth, hoverImage and cancelLayout are package-visible and are filled in by onCreate.
	 */
	int hoverWidth;
	ImageView hoverImage;
	LinearLayout cancelLayout;
	DialogInterface.OnClickListener exitClickListener;
	DialogInterface.OnClickListener cancelClickListener;

	boolean exitRequested;
	private Context context;

	public ExitConfirmDialog(Context context) {
		super(context, R.style.dialog);
		exitRequested = false;
		this.context = context;
	}
	
	/**
	 * The click handler is attached in onCreate, so this setter must be called before the dialog
	 * is first shown. Setting it later has no effect on the button.
	 */
	public final void setExitClickListener(DialogInterface.OnClickListener exitClickListener) {
		this.exitClickListener = exitClickListener;
	}

	/**
	 * The same timing applies here: set this callback before the first show.
	 */
	public final void setCancelClickListener(DialogInterface.OnClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_dialog);
		cancelLayout = (LinearLayout) findViewById(R.id.back_linear_canael);
		LinearLayout exitLayout = (LinearLayout) findViewById(R.id.back_linear_exit);
		LinearLayout sumLayout = (LinearLayout) findViewById(R.id.back_sum_linear);
		RelativeLayout.LayoutParams sumLayoutParams = (RelativeLayout.LayoutParams) sumLayout.getLayoutParams();
		// Sizes scale against a 1920x1080 reference. For example, on a 1280-wide screen the width
		// becomes 1280/1920*650, which is 433.
		sumLayoutParams.width = (int) (TeldenexStoreApplication.screenWidth/1920f * 650);
		sumLayoutParams.height = (int) (TeldenexStoreApplication.screenHeight/1080f * 313);
		sumLayout.setLayoutParams(sumLayoutParams);
		ImageView cancelImage = (ImageView) findViewById(R.id.load_cancel_image);
		ImageView exitImage = (ImageView) findViewById(R.id.load_exit_image);
		LinearLayout.LayoutParams cancelImageParams = (LinearLayout.LayoutParams) cancelImage.getLayoutParams();
		cancelImageParams.width = (int) (TeldenexStoreApplication.screenWidth/1920f * 116);
		cancelImageParams.height = (int) (TeldenexStoreApplication.screenHeight/1080f * 127);
		cancelImageParams.topMargin = (int) (TeldenexStoreApplication.screenHeight/1080f * 50);
		cancelImageParams.bottomMargin = (int) (TeldenexStoreApplication.screenHeight/1080f * 20);
		cancelImage.setLayoutParams(cancelImageParams);
		// Both images share one LayoutParams instance, so they get the same size and margins.
		exitImage.setLayoutParams(cancelImageParams);
		hoverImage = (ImageView) findViewById(R.id.back_hover);
		hoverWidth = (int) (TeldenexStoreApplication.screenWidth/1920f * 312);
		RelativeLayout.LayoutParams hoverImageParams = (RelativeLayout.LayoutParams) hoverImage.getLayoutParams();
		hoverImageParams.width = hoverWidth;
		hoverImageParams.height = (int) (TeldenexStoreApplication.screenHeight/1080f * 313);
		hoverImageParams.topMargin = (int) (TeldenexStoreApplication.screenHeight/1080f * 17);
		hoverImageParams.leftMargin = (int) (TeldenexStoreApplication.screenWidth/1920f * 16);
		hoverImage.setLayoutParams(hoverImageParams);

		// The exit layout gets NegativeButtonClickListener and the cancel layout gets
		// PositiveButtonClickListener; a layout whose callback is null stays without a click
		// handler.
		if (exitClickListener != null) {
			exitLayout
					.setOnClickListener(new NegativeButtonClickListener(this));
		}

		if (cancelClickListener != null) {
			cancelLayout
					.setOnClickListener(new PositiveButtonClickListener(this));
		}

		exitLayout.setOnFocusChangeListener(new FocusSlideListener(this));
		cancelLayout.setOnFocusChangeListener(new CancelFocusSlideListener(this));
		
		TextView cancelText = (TextView) findViewById(R.id.back_cancel_text);
		TextView enterText = (TextView) findViewById(R.id.back_enter_text);
		// The size is given in dip units, scaled by the application's density value.
		cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 30);
		enterText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 30);
	}

	@Override
	public final void dismiss() {
		// cancelLayout is null if dismiss runs before onCreate, so the focus request is skipped in
		// that case.
		if (cancelLayout != null) {
			cancelLayout.requestFocus();
		}
		super.dismiss();
	}

}
