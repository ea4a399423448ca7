package com.obdevo.tv.business.file.opt;

import android.util.Log;

/**
 * The file operations' log.
 */
class OptLog {
    private static final String TAG = "file_opt";

    static void log(String message) {
        Log.d(TAG, message);
    }

    static void info(String what, String value) {
        Log.i(TAG, what + ": " + value);
    }

    static void error(String what, String error) {
        Log.e(TAG, what + ": " + error);
    }
}
