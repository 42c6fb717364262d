/*
 * Carries a key and a content string; callers can only read them, since the class has getters and
 * no setters.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

/** EventBus message, e.g. ("share_to_weixin", "success"). */
public class VegeMessage {
    private String key;
    private String content;

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }
}
