/*
 * Alert dialog that asks for one line of text. The constructor stores the title, message, initial
 * text and validator, and onCreate builds the view and buttons. OK goes to a
 * TextInputConfirmListener given this dialog; editText and callback are package-private so that
 * listener can reach them.
 */
package com.obdevo.tv.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obdevo.tv.R;

public class TextInputDialog extends AlertDialog {
    private Context context;
    
    private View inputView;
    private String titleText;
    private String messageText;
    
    EditText editText;
    InputValidator callback;
    
    String initialText;
    
    public TextInputDialog(Context context, String title, String message, 
            String initialText, final InputValidator callback) {
        super(context);
        
        this.titleText = title;
        this.messageText = message;
        this.callback = callback;
        this.initialText = initialText;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything is set before super.onCreate because AlertDialog installs its title, message,
        // view and buttons there.
        LayoutInflater inflater = this.getLayoutInflater();    
        inputView = inflater.inflate(R.layout.xbfile_textinput_dialog, null);
        setTitle(titleText);
        setMessage(messageText);    
        
        editText = (EditText)inputView.findViewById(R.id.text);
        editText.setText(initialText);
        
        setView(inputView);        
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), 
                new TextInputConfirmListener(this));
        // A null listener means Cancel only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener)null);
        
        super.onCreate(savedInstanceState);
    }
}
