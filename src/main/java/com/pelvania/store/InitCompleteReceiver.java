package com.pelvania.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * com.selmetra.init.compelete: the home screen has its data, so the splash closes.
 */
final class InitCompleteReceiver extends BroadcastReceiver {

	InitCompleteReceiver(StartActivity startActivity) {
		activity = startActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}

	final StartActivity activity;
}
