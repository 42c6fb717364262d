// Stand-in for EasyPhotos' ImageEngine (library not served, older String-path API): a = loadPhoto, b = loadGifAsBitmap, c = loadGif.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.ExecutionException;

public interface ImageEngine {
    void a(Context context, String photoPath, ImageView imageView);

    void b(Context context, String gifPath, ImageView imageView);

    void c(Context context, String gifPath, ImageView imageView);

    Bitmap getCacheBitmap(Context context, String path, int width, int height) throws InterruptedException, ExecutionException;
}
