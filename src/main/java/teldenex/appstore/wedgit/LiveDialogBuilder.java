/*
 * Collects a title, two button texts and two click listeners through chained setters. create()
 * then inflates the dialog layout into a LiveDialog, scales margins and text to the screen size,
 * and wires or hides each button depending on which listeners are set. The customLabels flag
 * chooses between caller texts on matching buttons and fixed yes/no resource texts whose views
 * trigger the listeners crosswise. Clicks reach the stored listeners through small listener
 * classes that read this builder's fields when pressed. The number of shown buttons decides where
 * the hover image sits.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.util.CommonUtils;

public final class LiveDialogBuilder {
	private String nativeText = null;
	private String positiveText = null;
	private String title = null;
	private Context context = null;
	/**
	 * When true, create() uses the texts set here; when false, it uses the yes and no string
	 * resources.
	 */
	private boolean customLabels = true;
	/**
	 * Package-private so the click listener classes can read it when a button is pressed.
	 */
	DialogInterface.OnClickListener positiveListener = null;
	DialogInterface.OnClickListener nativeListener = null;
	int buttonCount = 0; 
    TextView nativeView = null;
    TextView positiveView = null;
    ImageView hoverImage = null;
	public LiveDialogBuilder(final Context c, final boolean labels){
		context=  c;
		customLabels = labels;
	}
	
	public final LiveDialogBuilder setNativeText( final String text ) {  
		nativeText = text ;
		return this ;
    } 
	
	public final LiveDialogBuilder setPositiveText( final String text ) {  
		positiveText = text ;
		return this ;
    } 
	
	public final LiveDialogBuilder setTitle( final String text ) {  
		title = text;
		return this ;
    } 
	
	public final LiveDialogBuilder setPositiveListener( final DialogInterface.OnClickListener listener ) {  
		positiveListener = listener ;
    	return this ;
    } 
	
	public final LiveDialogBuilder setNativeListener( final DialogInterface.OnClickListener listener ) {  
		nativeListener = listener ;
    	return this ;
    } 
	
	/**
	 * Each call builds a new dialog and layout; call it after the setters, since their values are
	 * read only here.
	 */
	public final LiveDialog create() {
		
		LiveDialog mDialog ;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		
		mDialog = new LiveDialog(context);
		
		View layout = inflater.inflate(R.layout.live_dialog, null);
		RelativeLayout.LayoutParams layoutParams ;
		
		Bitmap dialog_background = CommonUtils.decodeRawBitmap(context, 
				R.drawable.dialog_bg); 
		
		BitmapDrawable dialog_bitmap = new BitmapDrawable(context.getResources(), dialog_background);
		
		layout.setBackgroundDrawable(dialog_bitmap);
		
		mDialog.addContentView(layout, 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView dialogText = (TextView)layout.findViewById(R.id.tv_dialog_title);
	    dialogText.setText(title);

		positiveView = (TextView)layout.findViewById(R.id.ibt_dialog_positive);
	    nativeView = (TextView)layout.findViewById(R.id.ibt_dialog_native);
	    
	    /*信息框高度适配*/
	    LinearLayout linearParent = (LinearLayout)layout.findViewById(R.id.dialog_button_linear);
	    layoutParams = (RelativeLayout.LayoutParams)linearParent.getLayoutParams();
	    // Design values assume a 1080-pixel-high screen: with screenHeight 720, 720 / 1080 * 60
	    // gives a 40-pixel margin.
	    layoutParams.bottomMargin = (int) ((float)TeldenexStoreApplication.screenHeight / 1080 * 60);
	    linearParent.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams)dialogText.getLayoutParams();
	    textLayoutParams.topMargin = (int) ((float)TeldenexStoreApplication.screenHeight / 1080 * 60);
	    dialogText.setLayoutParams(textLayoutParams);
	    
	    // Density multiplies the dip size: at density 1.5 the title is 34.5 dip and the buttons
	    // 37.5 dip.
	    dialogText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23 * TeldenexStoreApplication.density);
	    positiveView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25* TeldenexStoreApplication.density);
	    nativeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25* TeldenexStoreApplication.density);
	    
	    int count = 0;
	    
	    if (customLabels){
		    // A null or empty text leaves the label the layout already holds.
		    if (positiveText != null && !positiveText.equals(""))
		    	positiveView.setText(positiveText);
		    if (nativeText != null && !nativeText.equals(""))
		    	nativeView.setText(nativeText);

		    if (positiveListener != null){//没找到对应事件就隐藏
		    	positiveView.setOnClickListener(new PositiveClickListener(this, mDialog));
		    	// count tracks how many buttons stay visible, for placing the hover image.
		    	count ++;
		    }
		    else
		    	positiveView.setVisibility(View.GONE);
		    if (nativeListener != null){//没找到对应事件就隐藏
		    	nativeView.setOnClickListener(new NativeClickListener(this, mDialog));
		    	count ++;
		    }
		    else
		    	nativeView.setVisibility(View.GONE);
	    }
	    else{
	    	// Labels are fixed here: the native view reads yes and triggers positiveListener,
	    	// while the positive view reads no and triggers nativeListener.
	    	nativeView.setText(context.getResources().getString(R.string.yes));
	    	positiveView.setText(context.getResources().getString(R.string.no));

		    if (positiveListener != null){//没找到对应事件就隐藏
		    	nativeView.setOnClickListener(new YesClickListener(this, mDialog));
		    	count ++;
		    }
		    else
		    	nativeView.setVisibility(View.GONE);
		    if (nativeListener != null){//没找到对应事件就隐藏
		    	positiveView.setOnClickListener(new NoClickListener(this, mDialog));
		    	count ++;
		    }
		    else
		    	positiveView.setVisibility(View.GONE);
	    }
	    
	    hoverImage = (ImageView)layout.findViewById(R.id.dialog_hover);
	    layoutParams = (RelativeLayout.LayoutParams)hoverImage.getLayoutParams();

	    // With one button the hover sits 195 design pixels from the left; at screenWidth 1280 that
	    // is 1280 / 1920 * 195 = 130 pixels, and the 210 width becomes 140.
	    if (count == 1){
		    layoutParams.width = (int) ((float) TeldenexStoreApplication.screenWidth / 1920 * 210);
		    layoutParams.height = (int) ((float)TeldenexStoreApplication.screenHeight / 1080 * 107);
		    layoutParams.leftMargin =(int)((float)TeldenexStoreApplication.screenWidth / 1920 * 195);
		    layoutParams.bottomMargin = (int) ((float)TeldenexStoreApplication.screenHeight / 1080 * 35);
		    hoverImage.setLayoutParams(layoutParams);
	    }
	    else if (count == 2){
		    layoutParams.width = (int) ((float) TeldenexStoreApplication.screenWidth / 1920 * 210);
		    layoutParams.height = (int) ((float)TeldenexStoreApplication.screenHeight / 1080 * 107);
		    layoutParams.leftMargin =(int)((float)TeldenexStoreApplication.screenWidth / 1920 * 45);
		    layoutParams.bottomMargin = (int) ((float)TeldenexStoreApplication.screenHeight / 1080 * 35);
		    hoverImage.setLayoutParams(layoutParams);
		    
		    positiveView.setOnFocusChangeListener(new HoverFocusListener(this));
		    nativeView.setOnFocusChangeListener(new HoverFocusListener(this));
	    }
	    
		mDialog.setContentView(layout);
		
			    
		return mDialog;
    } 
}
