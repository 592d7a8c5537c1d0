// Stand-in for the old WeChat SDK's WXMediaMessage (text messages only).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public WXTextObject mediaObject;
    public String description;
}
