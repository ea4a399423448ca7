/*
 * Shows the result of a one-key optimize run as three lines of text: memory freed, cache cleared
 * and install packages removed. A button closes the dialog. A caller creates the dialog, passes
 * the three byte counts to setSizes and then shows it. onCreate inflates the layout and scales
 * margins and text sizes once, and onStart turns the stored counts into text each time the dialog
 * starts. So setSizes has to come before show for the numbers to appear.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;

/**
 * 「一键优化」结果对话框界面：显示释放的内存、清理的缓存和清除的安装包大小
 * 
 * */
public final class OneKeyOptimizeDialog extends Dialog {

	private Context context;//上下文
	private long memorySize;//用于显示的内存大小
	private long cacheSize;//用于显示的缓存大小
	private long apkSize;//用于显示的安装包大小
	
	private TextView memoryText;//用于显示的内存
	private TextView cacheText;//用于显示的缓存
	private TextView apkText;//用于显示的安装包
	private TextView completeButton;//用于显示的完成按钮
	
	private OneKeyOptimizeDialog(final Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}
	
	public OneKeyOptimizeDialog(final Context context, final byte flag) {
		this(context);
		this.context = context;
	}
	
	/**
	 * Only stores the counts; they reach the screen in the next onStart, so calling this while the
	 * dialog is already showing leaves the text unchanged.
	 */
	public void setSizes(final long cacheSize, final long memorySize, final long apkSize) {
		this.cacheSize = cacheSize;
		this.memorySize = memorySize;
		this.apkSize = apkSize;
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_onekey_optimize);
		
		RelativeLayout bgRe = (RelativeLayout) this.findViewById(R.id.dialog_onekey_bg);
		bgRe.setBackgroundDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.dialog_onekey_bg)));
		
		memoryText = (TextView) this.findViewById(R.id.aidlog_onekey_meomory);
		cacheText = (TextView) this.findViewById(R.id.aidlog_onekey_cache);
		apkText = (TextView) this.findViewById(R.id.aidlog_onekey_apk);
		completeButton = (TextView) this.findViewById(R.id.aidlog_onekey_compelete);
		
		// Margins are design pixel values converted by DisplayUtil for the current screen; the
		// views must sit in a RelativeLayout, or the LayoutParams cast fails.
		RelativeLayout.LayoutParams prams = (LayoutParams) memoryText.getLayoutParams();
		prams.topMargin = (int) DisplayUtil.scaleHeight(112);
		prams.leftMargin = (int) DisplayUtil.scaleWidth(370);
		prams.bottomMargin = (int) DisplayUtil.scaleHeight(15);
		memoryText.setLayoutParams(prams);
		
		prams = (LayoutParams) apkText.getLayoutParams();
		prams.topMargin = (int) DisplayUtil.scaleHeight(15);
		apkText.setLayoutParams(prams);
		
		prams = (LayoutParams) completeButton.getLayoutParams();
		prams.width = (int) DisplayUtil.scaleHeight(197);
		prams.rightMargin = (int) DisplayUtil.scaleWidth(60);
		prams.height = (int) DisplayUtil.scaleHeight(191);
		completeButton.setLayoutParams(prams);
		
		completeButton.setOnClickListener(new DismissOnClickListener(this));
		
		DisplayUtil.setScaledTextSize(memoryText, 25);
		DisplayUtil.setScaledTextSize(cacheText, 25);
		DisplayUtil.setScaledTextSize(apkText, 25);
		DisplayUtil.setScaledTextSize(completeButton, 28);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The green span starts at index 2, the space after the two-character verb, and ends at
		// length - 2, exclusive. It covers the size and the spaces around it, but not the
		// two-character noun; for a four-character size the string has 10 characters and the span
		// is 2 to 8.
		String memory = "释放 " + CommonUtils.formatFileSize(this.memorySize) + " 内存";
		SpannableString span = new SpannableString(memory);
		span.setSpan(new ForegroundColorSpan(Color.GREEN), 2, span.length() - 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		memoryText.setText(span);

		String cache = "清理 " + CommonUtils.formatFileSize(this.cacheSize) + " 缓存";
		span = new SpannableString(cache);
		span.setSpan(new ForegroundColorSpan(Color.GREEN), 2, span.length() - 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		cacheText.setText(span);

		String apk = "清除 " + CommonUtils.formatFileSize(this.apkSize) + " 安装包";
		span = new SpannableString(apk);
		// This noun has three characters, so the span ends at length - 3 to keep the trailing
		// space inside the green part as above.
		span.setSpan(new ForegroundColorSpan(Color.GREEN), 2, span.length() - 3,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		apkText.setText(span);
	}

}
