package com.google.firebase.messaging;

import android.util.ArrayMap;

import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage (push service, not served here): a received message's
 * sender, data and optional notification part. The data is held in an ArrayMap, as a device
 * delivers it (its keys come in the order of their hash codes).
 */
public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = new ArrayMap<>();
        this.data.putAll(data);
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
