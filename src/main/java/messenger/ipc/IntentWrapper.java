/*
 * Wraps a single Intent so it can travel through a Parcel. writeToParcel passes the intent to c
 * under field number 1, and the CREATOR rebuilds the wrapper by reading that same field number
 * back.
 */
package messenger.ipc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.a;
import com.google.android.gms.common.internal.parcel.c;

public final class IntentWrapper extends a {

    private Intent intent;

    public IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    public final Intent getIntent() {
        return intent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int pos = c.do_(parcel);
        c.break_(parcel, 1, intent, flags, false);
        c.if__2(parcel, pos);
    }

    public static final Parcelable.Creator<IntentWrapper> CREATOR = new IntentWrapperCreator();
}
