// Stand-in for the old WeChat SDK's WXMediaMessage (library not served): no request is ever delivered, so the media and thumbnail are not kept.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public interface IMediaObject { }

    public String title;
    public String description;

    public WXMediaMessage(IMediaObject mediaObject) { }

    public void setThumbImage(Bitmap bitmap) { }
}
