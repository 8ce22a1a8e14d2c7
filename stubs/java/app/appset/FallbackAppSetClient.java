package app.appset;

import android.content.Context;
import android.content.SharedPreferences;
import app.tasks.TaskCompletionSource;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app set library's local client: an app-scoped ID kept in this app's
 * preferences, renewed once it has gone unused past its expiration time (TimeoutRunnable).
 */
final class FallbackAppSetClient implements com.google.android.gms.appset.a {
    private static final long LIFETIME = TimeUnit.DAYS.toMillis(390);
    private static FallbackAppSetClient instance;
    private final SharedPreferences preferences;

    private FallbackAppSetClient(Context context) {
        this.preferences = context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
    }

    static synchronized FallbackAppSetClient getInstance(Context context) {
        if (instance == null) {
            instance = new FallbackAppSetClient(context.getApplicationContext());
        }
        return instance;
    }

    long getExpirationTime() {
        return preferences.getLong("app_set_id_expiration", -1);
    }

    static SharedPreferences stateOf(FallbackAppSetClient client) {
        return client.preferences;
    }

    static void resetId(SharedPreferences preferences) {
        preferences.edit().remove("app_set_id").remove("app_set_id_expiration").apply();
    }

    @Override
    public app.tasks.Task<com.google.android.gms.appset.b> do_() {
        new TimeoutRunnable(this, null).run();
        String id = preferences.getString("app_set_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        preferences.edit().putString("app_set_id", id)
                .putLong("app_set_id_expiration", com.google.android.gms.common.util.g_2.if__2().do_() + LIFETIME).apply();
        TaskCompletionSource<com.google.android.gms.appset.b> source = new TaskCompletionSource<>();
        // The scope is fixed at 1, the app scope, while Play services' AppSetIdClient can also
        // report the developer scope, 2.
        source.setResult(new com.google.android.gms.appset.b(id, 1));
        return source.getTask();
    }
}
