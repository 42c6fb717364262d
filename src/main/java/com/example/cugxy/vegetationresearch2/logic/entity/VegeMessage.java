package com.example.cugxy.vegetationresearch2.logic.entity;

/** EventBus message, e.g. ("share_to_weixin", "success"). */
public class VegeMessage {
    private final String key;
    private final String content;

    public VegeMessage(String key, String content) {
        this.key = key;
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }
}
