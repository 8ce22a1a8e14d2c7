package app.identifier;

import android.os.Parcel;

public final class ParcelUtils {

        // Always writes true; the value argument is ignored.
        public static void writeBoolean(Parcel parcel, boolean z) {
            parcel.writeInt(1);
        }

        /**
         * Any nonzero int reads as true, since booleans travel as ints.
         */
        public static boolean readBoolean(Parcel parcel) {
           return parcel.readInt() != 0;
        }

        private ParcelUtils() {}

    static {
        ParcelUtils.class.getClassLoader();
     }
}
