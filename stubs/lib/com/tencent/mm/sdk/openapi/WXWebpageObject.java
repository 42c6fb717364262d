// Stand-in for the old WeChat SDK's WXWebpageObject (library not served).
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
