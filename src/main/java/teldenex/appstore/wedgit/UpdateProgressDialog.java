/*
 * Shows an update dialog with a title, a progress bar, an update button and a background-download
 * button, laying every part out from design sizes scaled by DisplayUtil. The setters store the
 * title text and update listener, and onCreate reads them once, so they must be set before the
 * dialog is first shown. The update button calls positiveListener through UpdateConfirmListener,
 * and the other button just dismisses via UpdateCancelListener. setProgress writes to the bar
 * created in onCreate.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;

public final class UpdateProgressDialog extends Dialog {
	private Context context = null;//上下文信息
	private TextView titleView = null;//标题标签
	private SeekBar progressBar = null;//进度条
	private LinearLayout titleBar = null;//标题区域
	private ImageView titleImage = null;//标题图标
	
	private String titleText = null;
	/**
	 * Package-private so UpdateConfirmListener can call it on click.
	 */
	DialogInterface.OnClickListener positiveListener = null;

	private UpdateProgressDialog(Context context) {  
		super(context,  R.style.dialog);
        this.context=context;
    } 

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	public UpdateProgressDialog(Context context, byte unused) {
		this(context);
	}
	
	/**
	 * progressBar is null until onCreate has run, so call this only after the dialog has been
	 * shown.
	 */
	public final void setProgress(int progress) {
		progressBar.setProgress(progress);
	}
	
	public final void setTitleText(String text){
		titleText = text;
	}
	
	public final void setPositiveListener(DialogInterface.OnClickListener listener){
		positiveListener = listener;
	}

	@Override
    protected final void onCreate(Bundle savedInstanceState) {
		// Everything below runs once, when the dialog is first created, so later setTitleText or
		// setPositiveListener calls do not change the built views.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  

		View layout = inflater.inflate(R.layout.dialog_update_progress, null);
		// Content is set before the findViewById lookups below, which search the dialog's content.
		this.setContentView(layout);
		
		RelativeLayout.LayoutParams layoutParams0;
		LinearLayout.LayoutParams layoutParams1;
		
		Bitmap dialog_background = CommonUtils.decodeRawBitmap(context, 
				R.drawable.update_dialog_bg); 
		
		BitmapDrawable dialog_bitmap = new BitmapDrawable(context.getResources(), dialog_background);
		layout.setBackgroundDrawable(dialog_bitmap);
		
		titleBar = (LinearLayout)findViewById(R.id.dialog_update_titlebar_linear);
		titleImage = (ImageView)findViewById(R.id.dialog_update_titlebar_image);
		/*标题栏布局调整*/
		layoutParams0 = (RelativeLayout.LayoutParams)titleBar.getLayoutParams();
		layoutParams0.height = (int) DisplayUtil.scaleHeight(109.0F);
	    layoutParams0.topMargin = (int)DisplayUtil.scaleHeight(18.0F);
	    layoutParams0.rightMargin = (int)DisplayUtil.scaleWidth(24.0F);
	    layoutParams0.leftMargin = (int)DisplayUtil.scaleWidth(24.0F);
	    
	    titleBar.setLayoutParams(layoutParams0);
	    titleBar.setPadding((int)DisplayUtil.scaleWidth(50.0F), 
	    		(int)DisplayUtil.scaleHeight(20.0F), 0,
	    		(int)DisplayUtil.scaleHeight(20.0F));
	    layoutParams1 = (LinearLayout.LayoutParams)titleImage.getLayoutParams();
	    layoutParams1.width = (int)DisplayUtil.scaleWidth(69.0F);
	    layoutParams1.height = (int)DisplayUtil.scaleHeight(69.0F);
	    layoutParams1.rightMargin = (int)DisplayUtil.scaleWidth(20.0F);
	    titleImage.setLayoutParams(layoutParams1);
		/*标题栏布局调整结束*/
	    
		titleView = (TextView)layout.findViewById(R.id.dialog_progress_title);
		progressBar = (SeekBar)layout.findViewById(R.id.dialog_progress_bar);
		layoutParams0 = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
		layoutParams0.width = (int)DisplayUtil.scaleWidth(585.0F);
		layoutParams0.height = (int)DisplayUtil.scaleHeight(67.0F);
		layoutParams0.topMargin = (int)DisplayUtil.scaleHeight(40.0F);
		progressBar.setLayoutParams(layoutParams0);
		// A null or empty title keeps the layout's own text.
		if (titleText != null && !titleText.equals("")){
			titleView.setText(titleText);
		}
		
        TextView updateView = (TextView) layout.findViewById(R.id.update_dialog_positive);
        // Without a listener the update button gets no click handler at all.
        if (positiveListener != null){
        	updateView.setOnClickListener(new UpdateConfirmListener(this));
        }
        
        TextView backgoundUpdateView = (TextView) layout.findViewById(R.id.update_dialog_bg_download);
    	// Always attached, so this button dismisses the dialog even when no listener is set.
    	backgoundUpdateView.setOnClickListener(new UpdateCancelListener(this));
    	
		// Both buttons get a 30-design-pixel right margin here. The later block edits the same
		// params object and replaces it with 27 on the update button, while the background button
		// keeps 30.
		applyButtonMargin(updateView);
		applyButtonMargin(backgoundUpdateView);
		
		/*按钮布局调整*/
		layoutParams0 = (RelativeLayout.LayoutParams)backgoundUpdateView.getLayoutParams();
		layoutParams0.width = (int)DisplayUtil.scaleWidth(279.0F);
		layoutParams0.height = (int)DisplayUtil.scaleHeight(80.0F);
		layoutParams0.topMargin = (int)DisplayUtil.scaleHeight(60.0F);
		layoutParams0.leftMargin = (int)DisplayUtil.scaleWidth(120.0F);
		backgoundUpdateView.setLayoutParams(layoutParams0);
		
		layoutParams0 = (RelativeLayout.LayoutParams)updateView.getLayoutParams();
		layoutParams0.width = (int)DisplayUtil.scaleWidth(279.0F);
		layoutParams0.height = (int)DisplayUtil.scaleHeight(80.0F);
		layoutParams0.topMargin = (int)DisplayUtil.scaleHeight(60.0F);
		layoutParams0.rightMargin = (int)DisplayUtil.scaleWidth(27.0F);
		updateView.setLayoutParams(layoutParams0);
		/*按钮布局调整结束*/
		
        DisplayUtil.setScaledTextSize(updateView, 25.0F);
        DisplayUtil.setScaledTextSize(backgoundUpdateView, 25.0F);
        DisplayUtil.setScaledTextSize(titleView, 30.0F);
	} 
	
	/**
	 * Reads the button's RelativeLayout params, so the button must sit in a RelativeLayout.
	 */
	private static void applyButtonMargin(TextView button) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)button.getLayoutParams();
		lp.rightMargin = (int)DisplayUtil.scaleWidth(30.0F);
		button.setLayoutParams(lp);
	}
}
