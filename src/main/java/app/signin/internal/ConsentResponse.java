package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.parcel.a;
import com.google.android.gms.common.internal.parcel.c;

import java.util.List;

public final class ConsentResponse extends a
        implements Result {
    public static final Parcelable.Creator<ConsentResponse> CREATOR = new ConsentResponseCreator();
    private final List<String> scopes;
    private final String errorMessage;

    /**
     * Stores the given list reference, so later changes to that list show up when this object is
     * written.
     */
    public ConsentResponse(List<String> scopes, String errorMessage) {
        this.scopes = scopes;
        this.errorMessage = errorMessage;
    }

    /**
     * A non-null errorMessage maps to Status.break_, and null maps to Status.final_.
     */
    @Override
    public final Status getStatus() {
        return errorMessage != null ? Status.break_ : Status.final_;
    }

    /**
     * Field 1 holds the scopes and field 2 the message. The ids must match ConsentResponseCreator,
     * and null values are left out.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int i = c.do_(parcel);
        c.const_(parcel, 1, scopes, false);
        c.catch_(parcel, 2, errorMessage, false);
        c.if__2(parcel, i);
    }
}
