/*
 * Client for a remote location manager service. Its overrides of h_2 supply the service
 * descriptor, the start action, extra connect arguments and the conversion from binder to
 * interface. Callers get at the service through a ServiceHolderImpl bound to this client. The
 * client name given at construction travels to the service in the Bundle under client_name.
 */
package app.location.fused;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public class LocationClient extends com.google.android.gms.common.internal.h_2 {

    /**
     * The holder forwards its calls to static_ and interface_ on this client.
     */
    protected final ServiceHolder<LocationManagerService> connectionHolder = new ServiceHolderImpl(this);
    private final String clientName;

    public LocationClient(Context context,
                          Looper looper,
                          com.google.android.gms.common.api.f_2.b connectionCallbacks,
                          com.google.android.gms.common.api.f_2.c connectionFailedListener,
                          String clientName,
                          com.google.android.gms.common.internal.e_2 clientSettings) {

        super(context, looper, 23, clientSettings, connectionCallbacks, connectionFailedListener);
        this.clientName = clientName;
    }

    @Override
    public int catch_() {
        return 11925000;
    }

    @Override
    protected Bundle continue_() {
        Bundle extraArgs = new Bundle();
        extraArgs.putString("client_name", clientName);
        return extraArgs;
    }

    @Override
    protected String protected_() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    protected IInterface switch_(IBinder service) {
        // A null binder yields null rather than a proxy.
        if (service == null) {
            return null;
        }

        IInterface remoteInterface = service
                .queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");

        // queryLocalInterface returns the object itself only when the service lives in this
        // process, so calls skip parceling. Otherwise every call is marshalled through
        // LocationManagerServiceProxy.
        if (remoteInterface instanceof LocationManagerService) {
            return (LocationManagerService) remoteInterface;
        } else {
            return new LocationManagerServiceProxy(service);
        }
    }

    @Override
    protected String transient_() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }
}
