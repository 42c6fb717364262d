// Stand-in for the old WeChat SDK's BaseReq (library not served).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
