/*
 * Hands out tagged Printers that format a message and send it at DEBUG priority through one shared
 * adapter. Until setLogger supplies an adapter, every call is dropped silently. All the print and
 * log variants on Printer end in the same formatting method.
 */
package app.logging.core;

import android.util.Log;

/** Tag logger: Logger.tag(t).log(..); printed through the adapter set by setLogger (none set: silent). */
public final class Logger {
    /**
     * Static and read at each call, so setting it later also enables Printers created earlier;
     * passing null silences logging again.
     */
    private static DefaultLogAdapter adapter;

    private Logger() {
    }

    public static void setLogger(DefaultLogAdapter logAdapter) {
        adapter = logAdapter;
    }

    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    public static Printer forTag(String tag) {
        return tag(tag);
    }

    public static Printer withTag(String tag) {
        return tag(tag);
    }

    public static void log(String message) {
        tag("Logger").log(message);
    }

    public static final class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void log(String message, Object... args) {
            // Formats only when arguments are given: log("50%") prints 50% as is, log("%d%%", 50)
            // prints 50%, and a null message prints as null.
            if (adapter != null) adapter.log(Log.DEBUG, tag, args.length == 0 ? String.valueOf(message) : String.format(message, args));
        }

        public void log(Object object) {
            log(String.valueOf(object), new Object[0]);
        }

        public void logFormat(String message, Object... args) {
            log(message, args);
        }

        public void print(String message, Object... args) {
            log(message, args);
        }

        public void printFormat(String message, Object... args) {
            log(message, args);
        }

        public void printObject(Object object) {
            log(object);
        }

        public void debug(Object object) {
            log(object);
        }
    }
}
