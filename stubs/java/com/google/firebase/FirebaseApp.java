package com.google.firebase;

import android.content.Context;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's FirebaseApp (push service, not served here): one app per name (a second call with the same name returns it),
 * holding its options and handing out its messaging component.
 */
public final class FirebaseApp {
    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final String name;
    private final FirebaseOptions options;
    private final FirebaseMessaging messaging = new FirebaseMessaging();

    private FirebaseApp(String name, FirebaseOptions options) {
        this.name = name;
        this.options = options;
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name);
            if (app == null) {
                app = new FirebaseApp(name, options);
                APPS.put(name, app);
            }
            return app;
        }
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    /** The app's component of the given type; only messaging is offered. */
    public <T> T get(Class<T> type) {
        return type == FirebaseMessaging.class ? type.cast(messaging) : null;
    }
}
