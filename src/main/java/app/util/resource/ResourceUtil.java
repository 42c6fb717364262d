/*
 * Reads a whole file from the application's assets into a string.
 */
package app.util.resource;

import android.util.Log;

import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceUtil {
    private ResourceUtil() {
    }

    /** The UTF-8 text of an asset, or null when it cannot be read. */
    public static String readAsset(String name) {
        try (InputStream in = MyApplication.getAppContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reads in 8 KB chunks until read returns -1; try-with-resources closes the stream on
            // every path.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding once at the end keeps multi-byte UTF-8 characters that were split across
            // chunks intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("ResourceUtil", "readAsset " + name, e);
            return null;
        }
    }
}
