package app.data.db;

import com.amap.api.maps.AMap;

import java.util.regex.Pattern;

public final class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** Digits only (so Integer.parseInt can read it); false for null or "". */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    /** MapBaseView's hook after the map's UI and location style are set; nothing further to set. */
    public static void configureMap(AMap map) {
    }
}
