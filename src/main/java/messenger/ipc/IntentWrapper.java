package messenger.ipc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcels only the wrapped intent, under field id 1.
 */
public final class IntentWrapper extends AbstractSafeParcelable {

    private Intent intent;

    public IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    public final Intent getIntent() {
        return intent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int pos = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 1 must match the id IntentWrapperCreator reads back.
        SafeParcelWriter.writeParcelable(parcel, 1, intent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, pos);
    }

    public static final Parcelable.Creator<IntentWrapper> CREATOR = new IntentWrapperCreator();
}
