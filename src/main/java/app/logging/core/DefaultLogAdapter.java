package app.logging.core;

import android.util.Log;

/** Writes Logger output to logcat. */
public class DefaultLogAdapter {
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
