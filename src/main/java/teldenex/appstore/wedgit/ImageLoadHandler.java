/*
 * Takes icon-load requests posted by AppGridItemAdapter and passes them to the adapter's shared
 * imageLoader, asking for scaled 160-by-160 images.
 */
package teldenex.appstore.wedgit;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashMap;

import teldenex.appstore.util.DisplayUtil;

final class ImageLoadHandler extends Handler {
	final AppPageWheelAdapter adapter;

	ImageLoadHandler(AppPageWheelAdapter appPageWheelAdapter) {
		this.adapter = appPageWheelAdapter;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message message) {
		switch (message.what) {
		// Only code 1 is handled: key 0 holds the URL string and key 1 the ImageView.
		case 1:
			HashMap map  = (HashMap) message.obj;
			adapter.imageLoader.loadAsync(map.get(0).toString(), (ImageView)map.get(1), (int)DisplayUtil.scaleWidth(160), (int)DisplayUtil.scaleHeight(160));
			break;
		}
	}
}
