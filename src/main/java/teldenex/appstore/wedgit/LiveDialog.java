/*
 * Dialog built with the dialog style resource; LiveDialogBuilder fills its content.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;

import com.pelvania.store.R;

public final class LiveDialog extends Dialog {
	public LiveDialog(Context context ) {  
		super(context,  R.style.dialog);
    } 
}
