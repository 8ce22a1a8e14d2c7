/*
 * Parcelable that carries one Status, which try_ returns and writeToParcel writes as field 1 for
 * StatusResultCreator to read back. FusedLocationCallbackStub unparcels it, and
 * LocationStatusCallback takes its Status out.
 */
package app.location.fused;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusResult extends com.google.android.gms.common.internal.parcel.a
        implements com.google.android.gms.common.api.l {

    public static final Parcelable.Creator<StatusResult> CREATOR;

    /**
     * This is null when StatusResultCreator builds the object from a parcel without field 1.
     */
    private final Status status;

    static {
        Status unusedHack = Status.break_;
        CREATOR = new StatusResultCreator();
    }

    public StatusResult(Status status) {
        this.status = status;
    }

    @Override
    public final Status try_() {
        return this.status;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int inner = com.google.android.gms.common.internal.parcel.c.do_(parcel);
        com.google.android.gms.common.internal.parcel.c.break_(parcel, 1, try_(), flags, false);
        com.google.android.gms.common.internal.parcel.c.if__2(parcel, inner);
    }
}
