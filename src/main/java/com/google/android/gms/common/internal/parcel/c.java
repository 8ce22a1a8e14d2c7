/*
 * Writes the tagged-field layout that b reads, where every field header carries the field id in
 * its lower 16 bits. Fixed-size values pack their size into the upper 16 bits through import_.
 * Variable-size values use throw_ to write an all-ones upper half plus a placeholder size int,
 * then write the payload, then let while_ patch in the byte count. do_ opens an object envelope
 * the same way and returns its start, which must be passed to if__2 after every field is written.
 * A null reference is left out unless writeNull asks for a zero-size header.
 */
package com.google.android.gms.common.internal.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class c
{
    /**
     * The parcelable's own fields go inline with no presence marker, so the reader tells absence
     * only from a size of 0.
     */
    public static void break_(final Parcel parcel, final int fieldId, final Parcelable parcelable, final int flags, final boolean writeNull) {
        if (parcelable == null) {
            // With writeNull false the field is skipped entirely, so its id never appears; with
            // true, a size-0 header is written, which b turns back into null.
            if (writeNull) {
                import_(parcel, fieldId, 0);
            }
            return;
        }
        // The returned start is the offset just past the placeholder int, and while_ measures the
        // payload from there.
        final int start = throw_(parcel, fieldId);
        parcelable.writeToParcel(parcel, flags);
        while_(parcel, start);
    }
    
    public static void case_(final Parcel parcel, final int fieldId, final IBinder binder, final boolean writeNull) {
        if (binder == null) {
            if (writeNull) {
                import_(parcel, fieldId, 0);
            }
            return;
        }
        final int start = throw_(parcel, fieldId);
        parcel.writeStrongBinder(binder);
        while_(parcel, start);
    }
    
    public static void catch_(final Parcel parcel, final int fieldId, final String value, final boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                import_(parcel, fieldId, 0);
            }
            return;
        }
        final int start = throw_(parcel, fieldId);
        parcel.writeString(value);
        while_(parcel, start);
    }
    
    public static <T extends Parcelable> void final_(final Parcel parcel, final int fieldId, final T[] array, final int flags, final boolean writeNull) {
        if (array == null) {
            if (writeNull) {
                import_(parcel, fieldId, 0);
            }
            return;
        }
        final int start = throw_(parcel, fieldId);
        final int length = array.length;
        // The element count comes first because the platform typed-array reader reads it before
        // any element.
        parcel.writeInt(length);
        for (int i = 0; i < length; ++i) {
            final Parcelable parcelable = array[i];
            // A null element becomes a single 0 int, which the typed-array reader treats as a
            // missing element.
            if (parcelable == null) {
                parcel.writeInt(0);
            }
            else {
                native_(parcel, parcelable, flags);
            }
        }
        while_(parcel, start);
    }
    
    public static void class_(final Parcel parcel, final int fieldId, final String[] array, final boolean writeNull) {
        if (array == null) {
            if (writeNull) {
                import_(parcel, fieldId, 0);
            }
            return;
        }
        final int start = throw_(parcel, fieldId);
        parcel.writeStringArray(array);
        while_(parcel, start);
    }
    
    public static void for_(final Parcel parcel, final int fieldId, final boolean value) {
        import_(parcel, fieldId, 4);
        // Booleans take 4 bytes as 1 or 0, matching b.catch_.
        parcel.writeInt(value ? 1 : 0);
    }
    
    public static int do_(final Parcel parcel) {
        // 20293 is the envelope id that b.native_ requires, and the returned start must go to
        // if__2.
        return throw_(parcel, 20293);
    }
    
    public static void try_(final Parcel parcel, final int fieldId, final float value) {
        import_(parcel, fieldId, 4);
        parcel.writeFloat(value);
    }
    
    public static void const_(final Parcel parcel, final int fieldId, final List<String> list, final boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                import_(parcel, fieldId, 0);
            }
            return;
        }
        final int start = throw_(parcel, fieldId);
        parcel.writeStringList(list);
        while_(parcel, start);
    }
    
    public static void else_(final Parcel parcel, final int fieldId, final int value) {
        import_(parcel, fieldId, 4);
        parcel.writeInt(value);
    }
    
    public static void goto_(final Parcel parcel, final int fieldId, final int[] array, final boolean writeNull) {
        if (array == null) {
            if (writeNull) {
                import_(parcel, fieldId, 0);
            }
            return;
        }
        final int start = throw_(parcel, fieldId);
        parcel.writeIntArray(array);
        while_(parcel, start);
    }
    
    public static void if__2(final Parcel parcel, final int start) {
        // Closes an envelope opened by do_; if this call is left out, the size placeholder stays
        // 0.
        while_(parcel, start);
    }
    
    // Writes a header with the size packed into the upper 16 bits.
    private static void import_(final Parcel parcel, final int fieldId, final int size) {
        // Example: field 3 with size 4 gives 0x00040003. The field id must fit in 16 bits, and the
        // size must stay below 0xFFFF, or the reader would take it for the long form.
        parcel.writeInt(fieldId | size << 16);
    }
    
    public static void new_(final Parcel parcel, final int fieldId, final Bundle bundle, final boolean writeNull) {
        if (bundle == null) {
            if (writeNull) {
                import_(parcel, fieldId, 0);
            }
            return;
        }
        final int start = throw_(parcel, fieldId);
        parcel.writeBundle(bundle);
        while_(parcel, start);
    }
    
    public static <T extends Parcelable> void super_(final Parcel parcel, final int fieldId, final List<T> list, final boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                import_(parcel, fieldId, 0);
            }
            return;
        }
        final int start = throw_(parcel, fieldId);
        final int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; ++i) {
            final Parcelable parcelable = list.get(i);
            if (parcelable == null) {
                parcel.writeInt(0);
            }
            else {
                // List elements are written with flags 0, while final_ passes the caller's flags
                // on to each element.
                native_(parcel, parcelable, 0);
            }
        }
        while_(parcel, start);
    }
    
    public static void this_(final Parcel parcel, final int fieldId, final long value) {
        import_(parcel, fieldId, 8);
        parcel.writeLong(value);
    }
    
    // Writes a header whose size follows as a separate int, reserved here and filled in by while_.
    private static int throw_(final Parcel parcel, final int fieldId) {
        // -65536 is 0xFFFF0000, so the upper half is all ones and b.while_ reads the following int
        // as the size; field 2, for example, gives 0xFFFF0002.
        parcel.writeInt(-65536 | fieldId);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }
    
    private static void while_(final Parcel parcel, final int start) {
        final int dataPosition = parcel.dataPosition();
        // start - 4 is the placeholder int, which is overwritten with the payload length before
        // the position returns to the end; for example, start 108 with end 148 writes 40 at offset
        // 104.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(dataPosition - start);
        parcel.setDataPosition(dataPosition);
    }
    
    // Writes a presence marker, then the parcelable, then goes back to replace the marker with its size.
    private static <T extends Parcelable> void native_(final Parcel parcel, final T parcelable, final int flags) {
        final int dataPosition = parcel.dataPosition();
        parcel.writeInt(1);
        final int dataPosition2 = parcel.dataPosition();
        parcelable.writeToParcel(parcel, flags);
        final int dataPosition3 = parcel.dataPosition();
        // The presence marker 1 at the saved position is replaced by the element's byte count,
        // then writing resumes after the element; for example, a 24-byte element leaves 24 in
        // place of the 1.
        parcel.setDataPosition(dataPosition);
        parcel.writeInt(dataPosition3 - dataPosition2);
        parcel.setDataPosition(dataPosition3);
    }
}
