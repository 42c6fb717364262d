// Stand-in for XUI's IPreviewInfo (library not served): a previewable image and its url.
package com.xuexiang.xui.widget.imageview.preview.enitity;

public interface IPreviewInfo {
    String getUrl();
}
