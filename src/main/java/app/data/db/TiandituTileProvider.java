/*
 * Supplies 256-pixel map tiles to the AMap SDK, first from a local file cache and otherwise by
 * downloading from a URL template routed through HttpClientUtil.route. Downloaded tiles below zoom
 * 19 are decoded and written back to the cache on a background thread. Before the write, a
 * corner-pixel check rejects any tile with a sampled corner that is pure black or mid gray. Cache
 * files are named zoom_x_y.0 in a fixed directory, and the read and write paths build that name
 * the same way. When loading fails, getTile returns NO_TILE, and an interrupted read restarts the
 * whole request.
 */
package app.data.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Random;

public class TiandituTileProvider implements TileProvider {
    private static String TAG = "TianDiTuTileProviderUtil";
    private static int TILE_SIZE = 256;
    private String urlTemplate;
    /**
     * When false, getTile skips both the cache lookup and the write-back.
     */
    private boolean cacheEnabled;

    public TiandituTileProvider(Context context, String urlTemplate, boolean cacheEnabled) {
        // Creates a DataBaseUtil with the application context and discards it; the context
        // parameter is not stored.
        new DataBaseUtil(MyApplication.getAppContext());
        this.urlTemplate = urlTemplate;
        this.cacheEnabled = cacheEnabled;
    }

    private Tile loadCachedTile(int x, int y, int zoom) {
        Tile tile = null;
        try {
            // This directory must match the one saveTileAsync writes to, or cached tiles are never
            // found.
            String path = "/storage/emulated/0/amap/myTiandituCache/";
            // Example: zoom 10, x 845, y 391 gives 10_845_391.0.
            String fileName = zoom + "_" + x + "_" + y + "." + "0";
            File file = new File(path + fileName);
            if (file.exists()) {
                byte[] cache = readFileBytes(file.getAbsolutePath());
                tile = Tile.obtain(getTileWidth(), getTileHeight(), cache);
            } else {
                Log.d(TAG, "getCacheTile: " + "NO");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null here, from a missing file or any caught exception, makes getTile fall through to
        // a download.
        return tile;
    }

    private boolean isValidImage(Bitmap bitmap) {
        try {
            // Samples the four corners of a 256x256 bitmap. A smaller bitmap makes getPixel throw.
            int[] p = {
                    bitmap.getPixel(0, 0),
                    bitmap.getPixel(255, 0),
                    bitmap.getPixel(0, 255),
                    bitmap.getPixel(255, 255)
            };
            for (int i = 0; i < p.length; i++) {
                // Alpha is masked off, so a fully transparent black corner also counts as black.
                int red = (p[i] & 0xff0000) >> 16;
                int green = (p[i] & 0x00ff00) >> 8;
                int blue = p[i] & 0x0000ff;
                Color.rgb(red, green, blue);
                // Any single corner at 0,0,0 or 128,128,128 rejects the tile, so all four must
                // pass.
                if ((red == 0 && green == 0 && blue == 0)
                        || (red == 128 && green == 128 && blue == 128)) {
                    Log.d(TAG, "getImagePixel: 颜色：" + red);
                    Log.d(TAG, "getImagePixel: 颜色：" + green);
                    Log.d(TAG, "getImagePixel: 颜色：" + blue);
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line is also reached when sampling throws, so a null or undersized bitmap counts as
        // valid.
        return true;
    }

    private byte[] readFileBytes(String filePath) {
        try {
            File f = new File(filePath);
            InputStream is = new FileInputStream(f);
            // Reads in 1000-byte chunks into a growable buffer and returns the whole file.
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream(1000);
            int ch;
            byte imgdata[] = new byte[1000];
            while ((ch = is.read(imgdata)) != -1) {
                bytestream.write(imgdata, 0, ch);
            }
            is.close();
            bytestream.close();
            return bytestream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the file is missing or a read fails.
        return null;
    }

    /**
     * Returns at once, and each call starts a new thread for its PNG write; the zoom argument is
     * only logged.
     */
    public void saveTileAsync(final Bitmap bitmap, final String fileName, final String zoom) {
        Log.d(TAG, "saveFile: " + zoom + "------" + fileName);
        // 另开线程写入缓存文件
        new Thread(new Runnable() {

            @Override
            public void run() {
                OutputStream outputStream;
                try {
                    // isValidImage treats a null bitmap as valid, so the null check that follows
                    // still decides whether to write.
                    if (isValidImage(bitmap) && bitmap != null) {
                        File file = new File("/storage/emulated/0/amap/myTiandituCache/");
                        if (!file.exists()) {
                            // mkdir creates only the last directory, so the parent amap directory
                            // must already exist; otherwise the FileOutputStream below throws and
                            // the IOException is caught.
                            file.mkdir();
                        }
                        file = new File("/storage/emulated/0/amap/myTiandituCache/" + fileName);
                        outputStream = new BufferedOutputStream(new FileOutputStream(file));
                        // PNG is lossless, so the quality value of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Grows the array on each read by copying. Returns null when the stream is empty. After an
     * exception it returns null and drops the bytes already read.
     */
    public byte[] readStream(InputStream inputStream) {
        byte[] buffer = new byte[1028];
        int len;
        byte[] data = null;
        // 读取出错时返回 null
        while (true) {
            // The outer loop never repeats, because both the normal path and the catch return.
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    int datalength = data == null ? 0 : data.length;
                    // Example: 1028 bytes already held plus a 500-byte read makes a new 1528-byte
                    // array.
                    byte[] newdata = new byte[datalength + len];
                    if (data != null) {
                        System.arraycopy(data, 0, newdata, 0, data.length);
                        System.arraycopy(buffer, 0, newdata, data.length, len);
                    } else {
                        System.arraycopy(buffer, 0, newdata, 0, len);
                    }
                    data = newdata;
                }
                return data;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // NO_TILE is returned whenever an exception other than InterruptedIOException stops the
        // load.
        Tile defaultTile = NO_TILE;
        try {
            Tile cacheTile = null;
            // 如果开启了缓存，从缓存文件中获取
            if (cacheEnabled) {
                cacheTile = loadCachedTile(x, y, zoom);
            }
            if (cacheTile != null) {
                return cacheTile;
            }
            Random random = new Random();
            // k runs from 1 to 6 and is the first format argument, before x, y and zoom, so the
            // template must take its placeholders in that order.
            int k = random.nextInt(6) + 1;
            String url = String.format(urlTemplate, k, x, y, zoom);
            Log.d(TAG, "getTile: " + url);
            // The formatted URL is rewritten by HttpClientUtil.route before it is opened.
            InputStream inputStream = new URL(HttpClientUtil.route(url)).openStream();
            // With caching on and zoom below 19, a null result makes data.length throw, which ends
            // in the generic catch and NO_TILE.
            byte[] data = readStream(inputStream);
            inputStream.close();
            // Tiles at zoom 19 and above are never written to the cache, though they are still
            // looked up there.
            if (cacheEnabled && zoom < 19) {
                String tileName = zoom + "_" + x + "_" + y + "." + "0";
                // The bytes are decoded into a Bitmap only for the save; the returned Tile wraps
                // the raw downloaded bytes.
                saveTileAsync(BitmapFactory.decodeByteArray(data, 0, data.length), tileName, "" + zoom);
            }
            defaultTile = Tile.obtain(getTileWidth(), getTileHeight(), data);
        } catch (InterruptedIOException e) {
            Log.e(TAG, "getTile: " + x + "," + y + "," + zoom);
            // Retries by recursion with no count limit, repeating the cache check and drawing a
            // fresh random k.
            defaultTile = getTile(x, y, zoom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultTile;
    }

    @Override
    public int getTileHeight() {
        return TILE_SIZE;
    }

    @Override
    public int getTileWidth() {
        return TILE_SIZE;
    }

}
