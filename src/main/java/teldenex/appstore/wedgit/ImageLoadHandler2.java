/*
 * Handler for the wheel pager adapter. For message 1, obj must be a HashMap with the image url
 * under key 0 and the ImageView under key 1. owner.helper then loads the image at 260 by 340
 * design units scaled by DisplayUtil. Other message codes are ignored.
 */
package teldenex.appstore.wedgit;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashMap;

import teldenex.appstore.util.DisplayUtil;

final class ImageLoadHandler2 extends Handler {

	final WheelPagerAdapter owner;

	ImageLoadHandler2(WheelPagerAdapter wheelPagerAdapter) {
		owner = wheelPagerAdapter;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {

		case 1:
			HashMap<?, ?> hashMap =  (HashMap<?, ?>) message.obj;
			owner.helper.load(hashMap.get(Integer.valueOf(0)).toString(),
					(ImageView) hashMap.get(Integer.valueOf(1)),
					(int) DisplayUtil.scaleWidth(260.0F),
					(int) DisplayUtil.scaleHeight(340.0F));
			break;
		}
	}
}
