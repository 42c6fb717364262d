// Stand-in for Xiaomi push's MiPushMessage (library not served).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content, topic, alias, userAccount;

    public String getContent() { return content; }

    public String getTopic() { return topic; }

    public String getAlias() { return alias; }

    public String getUserAccount() { return userAccount; }
}
