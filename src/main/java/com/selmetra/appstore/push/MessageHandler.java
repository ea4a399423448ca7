/*
 * Runs messages on the activity's handler: what 0 carries a file path and calls installApk, and
 * any other what with a non-null obj shows that string in a TextView of the activity.
 */
package com.selmetra.appstore.push;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.pelvania.store.R;

/**
 * 
 * <b>功能：</b>消息处理组件<br>
 */

final class MessageHandler extends Handler {

	final MainActivity activity;

	MessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			MainActivity.installApk(activity, (String) msg.obj);
		} else {
			if(msg.obj != null){
				((TextView) this.activity.findViewById(R.string.xbfile_activity))
				.setText((String) msg.obj);
			}
		}
	}

}
