package standin;

import android.os.Parcel;

/** Stand-in for Play services' advertising-ID service: 1 answers the ID, 2 sets whether ad tracking is limited and answers it, 6 answers it. */
public final class AdvertisingIdService extends ServiceBinder {
    private final String id;
    private boolean limitAdTracking;

    public AdvertisingIdService(String id) {
        super("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        this.id = id;
    }

    @Override
    protected boolean answer(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1:
                reply.writeString(id);
                return true;
            case 2:
                limitAdTracking = data.readInt() != 0;
                reply.writeInt(limitAdTracking ? 1 : 0);
                return true;
            case 6:
                reply.writeInt(limitAdTracking ? 1 : 0);
                return true;
            default:
                return false;
        }
    }
}
