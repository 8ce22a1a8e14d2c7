package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.location.fused.GeofenceList;
import app.location.fused.LocationRequestData;
import app.location.fused.StatusResult;
import app.rpc.parcel.ParcelUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.parcel.b;
import com.google.android.gms.location.LocationResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play services' location manager service: 12 sets mock mode, 21 answers the last
 * location, 59 registers (type 1) or removes (type 2) a PendingIntent or location callback and
 * answers the provider callback, 63 checks the settings (success while the device's location is
 * on, else resolution required), 75 takes orientation requests. report() hands a location to
 * every registration.
 */
public final class LocationService extends ServiceBinder {
    public static final String ACTION = "com.google.android.location.internal.GoogleLocationManagerService.START";
    public static final String EXTRA_LOCATION = "com.google.android.location.LOCATION";
    private final Context context;
    private final List<PendingIntent> intents = new ArrayList<>();
    private final List<IBinder> callbacks = new ArrayList<>();
    private Location last;
    private boolean mockMode;

    public LocationService(Context context) {
        super("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        this.context = context;
    }

    public boolean isMockMode() {
        return mockMode;
    }

    public void report(Location location) throws RemoteException, PendingIntent.CanceledException {
        last = location;
        // Registrations get locations only when report() is called. No device provider feeds them,
        // unlike Play services.
        for (PendingIntent intent : new ArrayList<>(intents)) {
            intent.send(context, 0, new Intent().putExtra(EXTRA_LOCATION, location));
        }
        for (IBinder callback : new ArrayList<>(callbacks)) {
            callBack(callback, com.google.android.gms.location.f0.DESCRIPTOR, 1,
                    parcel -> ParcelUtils.writeParcelable(parcel, new LocationResult(Collections.singletonList(location))));
        }
    }

    @Override
    protected boolean answer(int code, Parcel data, Parcel reply) throws RemoteException {
        switch (code) {
            case 12:
                mockMode = ParcelUtils.readBoolean(data);
                return true;
            case 21:
                data.readString();
                // The package name read above is ignored, so every caller gets whatever report()
                // last set.
                ParcelUtils.writeParcelable(reply, last);
                return true;
            case 59:
                if (data.readInt() != 0) {
                    update(data);
                }
                return true;
            case 63:
                ParcelUtils.readParcelable(data, com.google.android.gms.location.e_2.CREATOR);
                IBinder settingsCallback = data.readStrongBinder();
                data.readString();
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Only whether location is switched on is checked, not the requested settings.
                // Status 6 comes without a resolution intent that the app could show.
                Status status = new Status(manager.isLocationEnabled() ? 0 : 6);
                callBack(settingsCallback, "com.google.android.gms.location.internal.ISettingsCallbacks", 1,
                        parcel -> ParcelUtils.writeParcelable(parcel, new com.google.android.gms.location.g_2(status)));
                return true;
            case 75:
                ParcelUtils.readParcelable(data, LocationRequestData.CREATOR);
                // Orientation requests are read and dropped, and no orientation update is ever
                // sent back.
                return true;
            default:
                return false;
        }
    }

    private void update(Parcel data) throws RemoteException {
        int type = 1;
        PendingIntent intent = null;
        IBinder callback = null;
        IBinder providerCallback = null;
        int end = b.native_(data);
        while (data.dataPosition() < end) {
            int header = b.const_(data);
            switch (b.break_(header)) {
                case 1:
                    type = b.super_(data, header);
                    break;
                case 2:
                    // Geofences are read and dropped, so none is ever watched or triggered.
                    b.for_(data, header, GeofenceList.CREATOR);
                    break;
                case 4:
                    intent = b.for_(data, header, PendingIntent.CREATOR);
                    break;
                case 5:
                    callback = b.final_(data, header);
                    break;
                case 6:
                    providerCallback = b.final_(data, header);
                    break;
                default:
                    b.import_(data, header);
                    break;
            }
        }
        b.this_(data, end);
        if (type == 1) {
            if (intent != null) {
                intents.add(intent);
            }
            if (callback != null) {
                callbacks.add(callback);
            }
        } else {
            intents.remove(intent);
            callbacks.remove(callback);
        }
        if (providerCallback != null) {
            callBack(providerCallback, "com.google.android.gms.location.internal.IFusedLocationProviderCallback", 1,
                    parcel -> ParcelUtils.writeParcelable(parcel, new StatusResult(Status.break_)));
        }
    }
}
