package com.pelvania.store;

import android.os.Handler;
import android.os.Message;

final class ExitHandler extends Handler {

	ExitHandler(StartActivity startActivity) {
		activity = startActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Matches exitMessageId and ends the double-press exit window.
		case 3:
			activity.exitPending = false;
			break;
		default:
			break;
		}
	}

	final StartActivity activity;
}
