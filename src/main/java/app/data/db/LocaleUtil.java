/*
 * Switches the app's resources between US English and Chinese locales and records the chosen
 * language name in a caller-supplied ThreadLocal. A lazily created shared ThreadLocal is available
 * for that purpose.
 */
package app.data.db;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class LocaleUtil {

    private static WeakReference<Context> activityRef;

    public static String setLanguage(Context context, ThreadLocal threadLocal, String language) {
        activityRef = new WeakReference<>(context);

        Resources resources = activityRef.get().getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        //应用用户选择语言
        String languageName;
        // Only English or en selects Locale.US; any other value, including null, falls back to
        // Locale.CHINESE. The name stored in the ThreadLocal is visible only to the calling
        // thread.
        if ("English".equals(language) || "en".equals(language)) {
            config.locale = Locale.US;
            languageName = "English";
            threadLocal.set(languageName);
        } else {
            config.locale = Locale.CHINESE;
            languageName = "Chinese";
            threadLocal.set(languageName);
        }
        Log.e("TAG", languageName);
        resources.updateConfiguration(config, dm);

        // Returns the argument unchanged, not the normalized name.
        return language;
    }

    private static class LocaleHolder {
        private static ThreadLocal localeThreadLocal = new ThreadLocal();
    }

    public static ThreadLocal getLocaleThreadLocal() {
        return LocaleHolder.localeThreadLocal;
    }
}
