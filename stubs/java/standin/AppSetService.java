package standin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' app set service: code 1 answers the callback with a status and an ID. */
public final class AppSetService extends ServiceBinder {
    public static final String ACTION = "com.google.android.gms.appset.service.START";
    private final Status status;
    private final String id;

    public AppSetService(Status status, String id) {
        super("com.google.android.gms.appset.internal.IAppSetService");
        this.status = status;
        this.id = id;
    }

    @Override
    protected boolean answer(int code, Parcel data, Parcel reply) throws RemoteException {
        if (code != 1) {
            return false;
        }
        if (data.readInt() != 0) {
            // The request read here is discarded, and every caller gets the status and ID given to
            // the constructor, unlike Play services, which issues the app's own ID.
            com.google.android.gms.appset.c.CREATOR.createFromParcel(data);
        }
        IBinder callback = data.readStrongBinder();
        callBack(callback, "com.google.android.gms.appset.internal.IAppSetIdCallback", 1, parcel -> {
            parcel.writeInt(1);
            status.writeToParcel(parcel, 0);
            parcel.writeInt(1);
            new com.google.android.gms.appset.e_2(id, 2).writeToParcel(parcel, 0);
        });
        return true;
    }
}
