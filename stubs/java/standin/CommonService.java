package standin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.common.internal.v;

/**
 * Stand-in for Play services' common and client-telemetry services: ICommonService code 1 answers
 * ICommonCallbacks with status 0; IClientTelemetryService code 1 keeps the logged data.
 */
public final class CommonService extends ServiceBinder {
    public static final String COMMON_ACTION = "com.google.android.gms.common.service.START";
    public static final String TELEMETRY_ACTION = "com.google.android.gms.common.telemetry.service.START";
    private final boolean telemetry;
    public v lastTelemetry;

    private CommonService(String descriptor, boolean telemetry) {
        super(descriptor);
        this.telemetry = telemetry;
    }

    public static CommonService common() {
        return new CommonService("com.google.android.gms.common.internal.service.ICommonService", false);
    }

    public static CommonService telemetry() {
        return new CommonService("com.google.android.gms.common.internal.service.IClientTelemetryService", true);
    }

    @Override
    protected boolean answer(int code, Parcel data, Parcel reply) throws RemoteException {
        if (code != 1) {
            return false;
        }
        if (telemetry) {
            // Logged telemetry goes nowhere but this field, and each call replaces the one before,
            // unlike Play services, which uploads what is logged.
            lastTelemetry = data.readInt() != 0 ? v.CREATOR.createFromParcel(data) : null;
            return true;
        }
        IBinder callback = data.readStrongBinder();
        callBack(callback, "com.google.android.gms.common.internal.service.ICommonCallbacks", 1, parcel -> parcel.writeInt(0));
        return true;
    }
}
