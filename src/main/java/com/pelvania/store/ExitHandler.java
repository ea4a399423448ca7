package com.pelvania.store;

import android.os.Handler;
import android.os.Message;

final class ExitHandler extends Handler {

	ExitHandler(StartActivity paramMainActivity) {
		activity = paramMainActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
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
