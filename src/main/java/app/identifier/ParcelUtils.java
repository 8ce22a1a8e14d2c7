/*
 * Boolean helpers for advertising ID parcels. readBoolean treats any nonzero int as true, so it
 * reads back the 1 and 0 that writeBoolean writes.
 */
package app.identifier;

import android.os.Parcel;

public final class ParcelUtils {

        // Booleans travel as ints: 1 for true, 0 for false.
        public static void writeBoolean(Parcel parcel, boolean z) {
            parcel.writeInt(z ? 1 : 0);
        }

        public static boolean readBoolean(Parcel parcel) {
           return parcel.readInt() != 0;
        }

        private ParcelUtils() {}

    static {
        ParcelUtils.class.getClassLoader();
     }
}
