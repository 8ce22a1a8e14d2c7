/*
 * Play services route for getting the app set ID. do_ first checks availability against a minimum
 * version. If the check passes, it builds a call whose body is an AppSetTaskAdapter and submits it
 * through else_; if not, it returns a task that has already failed with status 17. The static
 * fields give every instance the same API name, client factory and client key.
 */
package app.appset;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.s;

public final class AppSetGoogleApi extends com.google.android.gms.common.api.e_2<com.google.android.gms.common.api.a.d.d_2>
        implements com.google.android.gms.appset.a {
    private static final com.google.android.gms.common.api.a.g_2<AppSetClient> clientKey = new com.google.android.gms.common.api.a.g_2<>();
    private static final com.google.android.gms.common.api.a.a_2<AppSetClient, com.google.android.gms.common.api.a.d.d_2> callbackFactory = new AppSetApiBuilder();
    /**
     * clientKey and callbackFactory are declared above this line because static initializers run
     * in order; if either came later it would still be null here.
     */
    private static final com.google.android.gms.common.api.a<com.google.android.gms.common.api.a.d.d_2> appSetApi = new com.google.android.gms.common.api.a<>("AppSet.API",
            callbackFactory, clientKey);
    private final com.google.android.gms.common.e_2 apiAvailability;
    private final Context context;

    AppSetGoogleApi(Context context, com.google.android.gms.common.e_2 availability) {
        super(context, appSetApi, com.google.android.gms.common.api.a.d.if__2, com.google.android.gms.common.api.e_2.a.for_);
        this.context = context;
        this.apiAvailability = availability;
    }

    @Override
    public final app.tasks.Task<com.google.android.gms.appset.b> do_() {
        // Only a result of 0 lets the request go ahead; any other value leads to the failed task
        // below.
        if (this.apiAvailability.this_(this.context, 212800000) == 0) {
            s.a builder = s.do_();
            builder.new_(com.google.android.gms.appset.g_2.do_);
            builder.if__2(new AppSetTaskAdapter(this));
            builder.for_(false);
            builder.try_(27601);
            return else_(builder.do_());
        }
        // AppSetManager sends status 17 on to the fallback client, so this failure is retried
        // there instead of reaching the caller.
        return app.tasks.Tasks.forException(new com.google.android.gms.common.api.b(new Status(17)));
    }
}
