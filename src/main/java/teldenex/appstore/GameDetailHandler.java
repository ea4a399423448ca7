package teldenex.appstore;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;

/**
 * The game detail's view updates. 1: the detail has loaded. 2: download progress in arg1; at 100 the
 * button installs. 3: the game is installed and opens. 4: a download of it has started.
 */
final class GameDetailHandler extends Handler {
	final GameDetailActivity activity;

	GameDetailHandler(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		GameDetailActivity a = activity;
		switch (msg.what) {
		case 1:
			a.imageLoader.load(a.appInfo.thumbnail, a.iconImage, (int) DisplayUtil.scaleWidth(180),
					(int) DisplayUtil.scaleHeight(180));
			a.nameText.setText(a.appInfo.id);
			a.sizeText.setText(a.appInfo.userName);
			a.versionText.setText("版本:" + a.appInfo.description);
			a.starLayout.setRating(a.appInfo.sortOrder);
			a.descriptionText.setText(CommonUtils.toHalfWidth(a.appInfo.epg));
			// the ways to play it, by the digits of style: 1 remote, 2 mouse, 3 motion, 4 gamepad
			a.remoteIcon.setVisibility(a.appInfo.language.contains("1") ? View.VISIBLE : View.GONE);
			a.mouseIcon.setVisibility(a.appInfo.language.contains("2") ? View.VISIBLE : View.GONE);
			a.bodyIcon.setVisibility(a.appInfo.language.contains("3") ? View.VISIBLE : View.GONE);
			a.handleIcon.setVisibility(a.appInfo.language.contains("4") ? View.VISIBLE : View.GONE);
			break;
		case 2:
			a.progressBar.setProgress(msg.arg1);
			a.percentageText.setText(msg.arg1 + "%");
			if (msg.arg1 == 100) {
				a.downloadTitle.setText("安装");
				showButton(a, true);
			}
			break;
		case 3:
			a.launchable = true;
			a.needsUpdate = false;
			a.downloadTitle.setText("打开");
			showButton(a, true);
			break;
		case 4:
			showButton(a, false);
			break;
		}
	}

	/** The button's title, or its progress while downloading. */
	private static void showButton(GameDetailActivity a, boolean title) {
		a.downloadTitle.setVisibility(title ? View.VISIBLE : View.GONE);
		a.progressBar.setVisibility(title ? View.GONE : View.VISIBLE);
		a.cancelText.setVisibility(title ? View.GONE : View.VISIBLE);
		a.percentageText.setVisibility(title ? View.GONE : View.VISIBLE);
		a.downloadButton.setBackgroundDrawable(new BitmapDrawable(a.getResources(), CommonUtils.decodeRawBitmap(a,
				title ? R.drawable.down_button_bg : R.drawable.downing_button_bg)));
	}
}
