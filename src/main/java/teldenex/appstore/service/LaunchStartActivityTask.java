package teldenex.appstore.service;

import android.content.Intent;

import com.pelvania.store.StartActivity;

final class LaunchStartActivityTask implements Runnable {

	final startAppService service;

	LaunchStartActivityTask(final startAppService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		final Intent intent = new Intent(this.service, StartActivity.class);
		intent.putExtra("defaultpage", -1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.service.getApplicationContext().startActivity(intent);
	}
}
