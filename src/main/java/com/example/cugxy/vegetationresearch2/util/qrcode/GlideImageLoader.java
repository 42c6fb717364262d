/*
 * Adapts Glide to the EasyPhotos ImageEngine interface so the photo album can load its images.
 * QRCodeActivity passes the one shared instance from getInstance to EasyPhotos.createAlbum, and
 * each method starts a fresh Glide request bound to the given context.
 */
package com.example.cugxy.vegetationresearch2.util.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.huantansheng.easyphotos.engine.ImageEngine;

import java.util.concurrent.ExecutionException;

public class GlideImageLoader implements ImageEngine {

    private static GlideImageLoader INSTANCE;

    private GlideImageLoader() {}

    /**
     * Lazily creates the single instance. The second null check inside the class lock keeps two
     * threads that both saw null from each building one.
     */
    public static GlideImageLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (GlideImageLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GlideImageLoader();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String path, int width, int height) throws InterruptedException, ExecutionException {
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(path);
        // submit(width, height).get() blocks the caller until Glide finishes and rethrows load
        // failures as ExecutionException, so this must run off the main thread, where Glide
        // refuses it.
        return builder.submit(width, height).get();
    }

    @Override
    public void a(Context context, String url, ImageView imageView) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.transition(DrawableTransitionOptions.withCrossFade());
        builder.into(imageView);
    }

    @Override
    public void b(Context context, String url, ImageView imageView) {
        // Loading through asBitmap makes an animated source show as one still frame.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(url);
        builder.into(imageView);
    }

    @Override
    public void c(Context context, String s, ImageView imageView) {
        RequestBuilder<GifDrawable> gifItemBuilder = Glide.with(context).asGif();
        gifItemBuilder.load(s);
        gifItemBuilder.transition(DrawableTransitionOptions.withCrossFade());
        gifItemBuilder.into(imageView);
    }
}
