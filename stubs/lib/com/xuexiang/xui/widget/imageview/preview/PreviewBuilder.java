// Stand-in for XUI's PreviewBuilder (library not served): a full-screen dialog showing the images one by one (tap for the next) with an "i/n" indicator.
package com.xuexiang.xui.widget.imageview.preview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

import java.util.ArrayList;
import java.util.List;

public class PreviewBuilder {
    public enum IndicatorType { Number }

    private final Activity activity;
    private final List<IPreviewInfo> images = new ArrayList<>();
    private int index;
    private IndicatorType type;

    private PreviewBuilder(Activity activity) { this.activity = activity; }

    public static PreviewBuilder a(Activity activity) { return new PreviewBuilder(activity); }

    public <T extends IPreviewInfo> PreviewBuilder a(List<T> imgs) { images.addAll(imgs); return this; }

    public PreviewBuilder a(int currentIndex) { index = currentIndex; return this; }

    /** setSingleFling */
    public PreviewBuilder a(boolean singleFling) { return this; }

    /** setProgressColor */
    public PreviewBuilder b(int colorRes) { return this; }

    public PreviewBuilder a(IndicatorType type) { this.type = type; return this; }

    public void a() {
        if (images.isEmpty()) return;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        root.addView(image, -1, -1);
        root.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        Runnable show = () -> {
            Glide.with(activity).load(images.get(index).getUrl()).into(image);
            indicator.setText(type == IndicatorType.Number ? (index + 1) + "/" + images.size() : "");
        };
        image.setOnClickListener(v -> {
            // Tapping moves to the next image, and tapping past the last one closes the dialog.
            // The library's preview pages by swiping and closes on a tap.
            if (++index < images.size()) show.run(); else dialog.dismiss();
        });
        show.run();
        dialog.setContentView(root);
        dialog.show();
    }
}
