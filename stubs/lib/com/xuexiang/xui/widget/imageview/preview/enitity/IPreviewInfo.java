// Stand-in for XUI's IPreviewInfo (library not served): a previewable image and its url.
package com.xuexiang.xui.widget.imageview.preview.enitity;

import android.os.Parcelable;

public interface IPreviewInfo extends Parcelable {
    String getUrl();
}
