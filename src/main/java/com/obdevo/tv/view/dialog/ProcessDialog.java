/*
 * Progress dialog with a title, message, bar, percentage text and a cancel button.
 * setProgressValue moves the bar and queues one message to a ProgressTextHandler, which later
 * reads the bar and writes a bold percentage into the text view. While a message is pending no new
 * one is sent, so a burst of updates redraws the text once. percentFormat, progressBar and
 * progressTextView are package-private so that handler can read them.
 */
package com.obdevo.tv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevo.tv.R;
import com.obdevo.tv.utils.ScreenUtils;

import java.text.NumberFormat;

public class ProcessDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    ProgressBar progressBar;
    private Button cancelButton;
    TextView progressTextView;
    private ProgressTextHandler updateHandler;
    NumberFormat percentFormat;
    
    
    public ProcessDialog(Context context) {
        super(context, R.style.xbfile_DT_DIALOG_THEME);
        
        this.setContentView(R.layout.xbfile_process_dialog);
        
        // The format is built before the views and the handler, so the handler always finds it set
        // after construction.
        initPercentFormat();
        initViews();
    }

	private void initViews(){
	    progressTextView = (TextView)this.findViewById(R.id.progress_text);
	    titleView = (TextView)this.findViewById(R.id.title);
        messageView = (TextView)this.findViewById(R.id.message);
        progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);
        cancelButton = (Button)this.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new ProcessCancelListener(this));
        
        // The handler's no-argument constructor binds it to the looper of the thread creating the
        // dialog, so that thread must have one.
        updateHandler = new ProgressTextHandler(this);
                
        ScreenUtils.adjustLayout(this.getWindow().getDecorView());
	}
	
	@Override
	public void setTitle(CharSequence title){
	    titleView.setText(title);
	}
	
	public String getMessageText() {
	    CharSequence message = messageView.getText();
	    return message != null ? message.toString() : null;
	}
	
	public void setMessageText(CharSequence message) {
	    messageView.setText(message);
	}
	
	public void setProgressValue(int value) {
	    progressBar.setProgress(value);
	    scheduleProgressUpdate();
	}
	
	private void initPercentFormat() {
	    percentFormat = NumberFormat.getPercentInstance();
	    // Whole percentages only, e.g. 0.37 formats as 37%.
	    percentFormat.setMaximumFractionDigits(0);
	}
	
	private void scheduleProgressUpdate() {
	    if(updateHandler != null) {
	        // Skips sending while a what-0 message is still pending; the handler reads the bar
	        // when it runs, so the latest value is shown anyway.
	        if(!updateHandler.hasMessages(0)) {
	            updateHandler.sendEmptyMessage(0);
	        }
	    }	    
	}
	
	public Button getCancelButton() {
	    return this.cancelButton;
	}
}
