/*
 * Formats route durations and lengths as short Chinese text; units below the largest shown unit
 * are dropped.
 */
package lib.vege.app.common.util.route;

/** Readable route duration and length. */
public final class RouteFormat {
    private RouteFormat() {
    }

    public static String formatDuration(int seconds) {
        // For example, 3725 s gives 1 hour (3725 / 3600) and 2 minutes (125 / 60); leftover
        // seconds are dropped.
        if (seconds >= 3600) return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
        if (seconds >= 60) return seconds / 60 + "分钟";
        return seconds + "秒";
    }

    public static String formatDistance(int meters) {
        // Locale.US keeps the decimal point a dot; 2345 m gives "2.3公里", and 999 m stays "999米".
        if (meters >= 1000) return String.format(java.util.Locale.US, "%.1f公里", meters / 1000.0);
        return meters + "米";
    }
}
