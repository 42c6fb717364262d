/*
 * Wraps one private SharedPreferences file that holds only string values, and reopens it from the
 * stored context on every call.
 */
package app.data.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PrefsStore {

    /**
     * 使用shared Preference存储读取一些内容
     * sp
     */
    private Context context;
    /**
     * Every method reads and writes this single file name, so all keys share one namespace.
     */
    private String prefName ="sp";

    public PrefsStore(Context context) {
        this.context = context;
    }

    public void put(String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread before it returns.
        editor.commit();
    }

    public void putAll(Map<String, String> map) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> item : map.entrySet()) {
            editor.putString(item.getKey(), item.getValue());
        }
        // All entries are written in one commit, so they are saved together.
        editor.commit();
    }

    public boolean contains(String key) {
        try {
            String readString = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");
            // A key stored with an empty string counts as absent, the same as a missing key.
            return !readString.equals("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String get(String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Missing keys come back as an empty string.
        return prefs.getString(key, "");
    }
}
