package io.openinstall.log;

import android.util.Log;

public class Logger {
    public static boolean enabled = false;

    public static void log(String message) {
        Log.d("OpenInstall", message);
    }
}
