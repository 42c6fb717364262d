// Stand-in for XUI's IPreviewInfo (library not served): a previewable image, its url and on-screen bounds.
package com.xuexiang.xui.widget.imageview.preview.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IPreviewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();
}
