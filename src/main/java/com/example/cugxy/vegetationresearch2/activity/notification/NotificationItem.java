/*
 * Holds one notice's title, time, content and sender; nothing here sets the fields, so they stay
 * null unless a reflective parser such as Gson fills them.
 */
package com.example.cugxy.vegetationresearch2.activity.notification;

/** One notice from GET /notification (data.list). */
public class NotificationItem {
    private String title;
    private String time;
    private String content;
    private String sender;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }
}
