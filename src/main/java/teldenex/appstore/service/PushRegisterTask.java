package teldenex.appstore.service;

import com.selmetra.appstore.push.client.PushClient;

import teldenex.appstore.util.CommonUtils;

final class PushRegisterTask implements Runnable {

	final PushCallback listener;

	PushRegisterTask(final PushCallback listener) {
		this.listener = listener;
	}

	public final void run() {
		PushClient.register(CommonUtils.count);
	}
}
