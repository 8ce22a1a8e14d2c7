/*
 * Rebuilds a ConsentResponse by reading fields until the position reaches end: id 1 fills scopes,
 * id 2 fills errorMessage, and other ids fall to the default branch.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.b;

import java.util.ArrayList;

public final class ConsentResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b.native_(parcel);
        // Both start null, so a parcel without field 2 gives a response whose try_ returns
        // Status.final_.
        ArrayList<String> scopes = null;
        String errorMessage = null;
        while (parcel.dataPosition() < end) {
            int i = b.const_(parcel);
            switch (b.break_(i)) {
                case 1:
                    scopes = b.case_(parcel, i);
                    break;
                case 2:
                    errorMessage = b.new_(parcel, i);
                    break;
                default:
                    b.import_(parcel, i);
            }
        }
        b.this_(parcel, end);
        return new ConsentResponse(scopes, errorMessage);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConsentResponse[size];
    }
}
