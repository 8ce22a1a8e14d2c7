/*
 * Client for the App Set service, built by AppSetApiBuilder. When the service connects, switch_
 * wraps the binder it returns in an AppSetServiceProxy, which AppSetTaskAdapter later gets from
 * the client to send requests. The other overrides return fixed values: the feature list, a
 * version number, the interface descriptor and the service start action.
 */
package app.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.h_2;

public final class AppSetClient extends h_2 {
    protected AppSetClient(Context context, Looper looper, com.google.android.gms.common.internal.e_2 settings,
            com.google.android.gms.common.api.internal.f_2 callbacks, com.google.android.gms.common.api.internal.m listener) {
        super(context, looper, 300, settings, callbacks, listener);
    }

    @Override
    public final com.google.android.gms.common.d[] extends_() {
        return com.google.android.gms.appset.g_2.if__2;
    }

    @Override
    protected final IInterface switch_(IBinder iBinder) {
        AppSetServiceProxy appSetServiceProxy;
        // A null binder gives null rather than a proxy.
        if (iBinder == null) {
            appSetServiceProxy = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
            // queryLocalInterface returns an object only when the service runs in this process and
            // attached itself under this descriptor; otherwise a new proxy wraps the remote
            // binder.
            if (queryLocalInterface instanceof AppSetServiceProxy) {
                appSetServiceProxy = (AppSetServiceProxy) queryLocalInterface;
            } else {
                appSetServiceProxy = new AppSetServiceProxy(iBinder);
            }
        }
        return appSetServiceProxy;
    }

    @Override
    public final int catch_() {
        // AppSetGoogleApi passes the same number as the minimum version to its availability check,
        // so the two values should change together.
        return 212800000;
    }

    @Override
    public final boolean i() {
        return true;
    }

    @Override
    protected final String protected_() {
        // This must match the descriptor that AppSetBaseProxy writes as its interface token.
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    protected final boolean synchronized_() {
        return true;
    }

    @Override
    protected final String transient_() {
        return "com.google.android.gms.appset.service.START";
    }
}
