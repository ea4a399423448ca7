/*
 * Receives the seek bar events of a DianboMediaControllerTV and ignores all three, so dragging
 * moves only the bar itself and starts no seek.
 */
package teldenex.appstore.wedgit;

import android.widget.SeekBar;

final class SilentSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final DianboMediaControllerTV controller;

    SilentSeekBarListener(DianboMediaControllerTV controller1) {
        super();
        controller = controller1;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromuser) {
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
