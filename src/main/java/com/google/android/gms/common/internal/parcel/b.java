/*
 * Reads the tagged-field layout that c writes. Each field starts with an int header whose lower 16
 * bits carry the field id and whose size is packed into the upper bits or into the next int.
 * native_ checks an object envelope and returns its end offset, and this_ later confirms that
 * reading stopped exactly there. Every field reader needs the position to sit just after its
 * header int, because while_ may read one more int. Variable-size readers return null for size 0
 * and afterwards jump to payload start plus size. Fixed-size readers go through public_, which
 * rejects any size other than the one expected.
 */
package com.google.android.gms.common.internal.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class b
{
    public static ArrayList<String> case_(final Parcel parcel, final int header) {
        // while_ must run before the position is saved, because for a long-form header it reads
        // the extra size int; the saved position is then the first byte of the payload.
        final int size = while_(parcel, header);
        final int dataPosition = parcel.dataPosition();
        // Size 0 is what c writes for a null reference when writeNull is set, so null is returned
        // and the payload is not touched.
        if (size == 0) {
            return null;
        }
        final ArrayList<String> stringArrayList = parcel.createStringArrayList();
        // Jumping to payload start plus size, rather than trusting where the platform reader
        // stopped, keeps the next header read aligned even if the payload holds bytes this reader
        // did not consume.
        parcel.setDataPosition(dataPosition + size);
        return stringArrayList;
    }
    
    public static boolean catch_(final Parcel parcel, final int header) {
        public_(parcel, header, 4);
        // Booleans are stored as a 4-byte int, and any non-zero value reads as true.
        return parcel.readInt() != 0;
    }
    
    public static float class_(final Parcel parcel, final int header) {
        public_(parcel, header, 4);
        return parcel.readFloat();
    }
    
    /**
     * Returns the raw header int and leaves the position right after it, which is where while_ and
     * the field readers expect it.
     */
    public static int const_(final Parcel parcel) {
        return parcel.readInt();
    }
    
    // The size is kept in the upper 16 bits of the header, or in the following int when those bits are all set.
    public static int while_(final Parcel parcel, final int header) {
        // Example: header 0x00040003 does not have all upper bits set, so the size is 4 and the
        // field id is 3, while header 0xFFFF0002 has them all set, so the size comes from the next
        // int.
        if ((0xFFFF0000 & header) != 0xFFFF0000) {
            return header >> 16 & 0xFFFF;
        }
        // This read moves the position past the size int, so while_ must be called only once per
        // header.
        return parcel.readInt();
    }
    
    public static IBinder final_(final Parcel parcel, final int header) {
        final int size = while_(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        final IBinder strongBinder = parcel.readStrongBinder();
        parcel.setDataPosition(dataPosition + size);
        return strongBinder;
    }
    
    public static long throw_(final Parcel parcel, final int header) {
        // A long must have been written with size 8; anything else throws before the value is
        // read.
        public_(parcel, header, 8);
        return parcel.readLong();
    }
    
    public static Bundle do_(final Parcel parcel, final int header) {
        final int size = while_(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        final Bundle bundle = parcel.readBundle();
        parcel.setDataPosition(dataPosition + size);
        return bundle;
    }
    
    public static String[] try_(final Parcel parcel, final int header) {
        final int size = while_(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        final String[] stringArray = parcel.createStringArray();
        parcel.setDataPosition(dataPosition + size);
        return stringArray;
    }
    
    public static <T> T[] else_(final Parcel parcel, final int header, final Parcelable.Creator<T> creator) {
        final int size = while_(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // createTypedArray reads a count, then an int marker per element: c.final_ writes 0 for a
        // null element and otherwise a size written over its marker, and a non-zero marker is read
        // as a present element.
        final Object[] typedArray = parcel.createTypedArray(creator);
        parcel.setDataPosition(dataPosition + size);
        return (T[])typedArray;
    }
    
    public static <T extends Parcelable> T for_(final Parcel parcel, final int header, final Parcelable.Creator<T> creator) {
        final int size = while_(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // The object is read directly, with no presence marker, which matches c.break_; an absent
        // object shows up only as size 0.
        final Parcelable parcelable = creator.createFromParcel(parcel);
        parcel.setDataPosition(dataPosition + size);
        return (T)parcelable;
    }
    
    public static <T> ArrayList<T> goto_(final Parcel parcel, final int header, final Parcelable.Creator<T> creator) {
        final int size = while_(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        final ArrayList<T> typedArrayList = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(dataPosition + size);
        return typedArrayList;
    }
    
    public static int super_(final Parcel parcel, final int header) {
        public_(parcel, header, 4);
        return parcel.readInt();
    }
    
    public static int[] if__2(final Parcel parcel, final int header) {
        final int size = while_(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        final int[] intArray = parcel.createIntArray();
        parcel.setDataPosition(dataPosition + size);
        return intArray;
    }
    
    public static void import_(final Parcel parcel, final int header) {
        // Passes over a field this reader does not handle, using the same size rule, so the next
        // header can be read.
        parcel.setDataPosition(parcel.dataPosition() + while_(parcel, header));
    }
    
    public static int native_(final Parcel parcel) {
        final int header = const_(parcel);
        final int size = while_(parcel, header);
        final int dataPosition = parcel.dataPosition();
        // The id must be 20293, the value c.do_ writes when opening an envelope; anything else
        // means the position is not at an object start.
        if (break_(header) != 20293) {
            final String value = String.valueOf(Integer.toHexString(header));
            String concat;
            if (value.length() != 0) {
                concat = "Expected object header. Got 0x".concat(value);
            }
            else {
                concat = new String("Expected object header. Got 0x");
            }
            throw new a(concat, parcel);
        }
        // end < dataPosition catches an int overflow from a huge size, and end > dataSize catches
        // a size running past the parcel; for example, start 100 with size 40 and dataSize 120
        // gives end 140, which throws.
        final int end = size + dataPosition;
        if (end < dataPosition || end > parcel.dataSize()) {
            throw new a(new StringBuilder(54).append("Size read is invalid start=").append(dataPosition).append(" end=").append(end).toString(), parcel);
        }
        // Callers pass this end to this_ once all fields are read.
        return end;
    }
    
    public static String new_(final Parcel parcel, final int header) {
        final int size = while_(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        final String string = parcel.readString();
        parcel.setDataPosition(dataPosition + size);
        return string;
    }
    
    private static void public_(final Parcel parcel, final int header, final int expectedSize) {
        final int size = while_(parcel, header);
        // Example: a boolean field whose header says 8 fails with "Expected size 4 got 8 (0x8)".
        if (size != expectedSize) {
            final String hexString = Integer.toHexString(size);
            throw new a(new StringBuilder(46 + String.valueOf(hexString).length()).append("Expected size ").append(expectedSize).append(" got ").append(size).append(" (0x").append(hexString).append(")").toString(), parcel);
        }
    }
    
    public static void this_(final Parcel parcel, final int end) {
        // Any difference, too far or too short, throws, so a reader that consumes more or less
        // than the envelope holds is caught here.
        if (parcel.dataPosition() != end) {
            throw new a(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
        }
    }
    
    // The field id is kept in the lower 16 bits of the header.
    public static int break_(final int header) {
        // The char cast keeps the low 16 bits as an unsigned value from 0 to 65535; for example,
        // 0xFFFF0002 gives 2.
        return (char)header;
    }
    
    public static class a extends RuntimeException
    {
        public a(final String message, final Parcel parcel) {
            super(new StringBuilder(41 + String.valueOf(message).length()).append(message).append(" Parcel: pos=").append(parcel.dataPosition()).append(" size=").append(parcel.dataSize()).toString());
        }
    }
}
