/*
 * Appends one line to adsalilive.txt in the activity's files directory: the given label and the
 * current local time as yyyy-MM-dd HH:mm:ss, separated by a comma. When the file does not yet
 * exist, it is first created and passed to UpdateChecker.chmod.
 */
package teldenex.appstore.live;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.UpdateChecker;

final class LiveAdsLogWriter implements Runnable {
    final VideoPlayerActivity activity;
    private final String logLabel;

    LiveAdsLogWriter(VideoPlayerActivity activity, String logLabel) {
        this.activity = activity;
        this.logLabel = logLabel;
    }

    @Override
    public final void run() {
        File adsLogFile = new File(this.activity.filesDir, "adsalilive.txt");
        Calendar cal = Calendar.getInstance();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
        // An existing file takes the short path, with no create or chmod step.
        if (adsLogFile.exists()) {
            AppUtils.appendToFile(adsLogFile.getAbsolutePath(), logLabel + "," + timestamp + "\n");
            return;
        }
        try {
            adsLogFile.createNewFile();
            UpdateChecker.chmod(adsLogFile.getAbsolutePath());
            AppUtils.appendToFile(adsLogFile.getAbsolutePath(), logLabel + "," + timestamp + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
