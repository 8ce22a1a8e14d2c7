package com.google.firebase.messaging;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseMessaging (push service, not served here): hands out this
 * installation's push token, made on first request and dropped by deleteToken; no message is
 * ever delivered.
 */
public class FirebaseMessaging {
    private String token;

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult(token);
        return source.getTask();
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
