package teldenex.appstore.wedgit;

import android.os.Message;
import android.widget.SeekBar;

/**
 * The viewer moved the seek bar: the player seeks to that percentage (message 3 of hideHandler).
 */
final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final DianboMediaControllerTV controller;

	ProgressSeekListener(DianboMediaControllerTV controller) {
		this.controller = controller;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			Message message = controller.hideHandler.obtainMessage(3);
			message.arg1 = progress;
			controller.hideHandler.sendMessage(message);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
