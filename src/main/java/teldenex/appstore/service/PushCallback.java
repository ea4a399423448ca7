package teldenex.appstore.service;

import android.content.Intent;
import android.os.Message;

import com.pelvania.store.R;
import com.selmetra.appstore.push.PushListener;

import java.util.Map;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.MainActivity;
import teldenex.appstore.RemoteInstallActivity;
import teldenex.appstore.util.CommonUtils;

final class PushCallback implements PushListener {

	final TuisongService service;

	PushCallback(final TuisongService service) {
		this.service = service;
	}

	@Override
	public final void onStarted(final String address, final int count, final int status) {
		CommonUtils.count = count;
		new Thread(new PushRegisterTask(this)).start();
		switch (status) {
		case 0:
			TeldenexStoreApplication.channel = address;
			break;
		case 1:
			TeldenexStoreApplication.channel = this.service.getResources()
					.getString(R.string.param_error);
			break;
		case 2:
			TeldenexStoreApplication.channel = this.service.getResources()
					.getString(R.string.get_ip_failed);
			break;
		case 3:
			TeldenexStoreApplication.channel = this.service.getResources()
					.getString(R.string.port_exit);
			break;
		}
		this.service.sendBroadcast(new Intent(RemoteInstallActivity.runServiceAction));
	}

	@Override
	public final void onUpload(final String s, final Map map) {
		if (map.containsKey("type")) {
			if (MainActivity.isAlive) {
				final Intent intent = new Intent(
						"teldenex.appstore.download.tuisong.down");
				MainActivity.setSharedMap(map);
				this.service.sendBroadcast(intent);
			} else {
				final Message message = this.service.handler
						.obtainMessage(3);
				message.obj = map;
				this.service.handler.sendMessage(message);
			}
		} else {
			final Message message = this.service.handler
					.obtainMessage(4);
			message.obj = map;
			this.service.handler.sendMessage(message);
		}
	}
}
