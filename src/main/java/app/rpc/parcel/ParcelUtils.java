package app.rpc.parcel;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Utility methods for Parcelable. */
public final class ParcelUtils {

  static {
    ParcelUtils.class.getClassLoader();
  }

  /**
   * Static helpers only, so the class cannot be instantiated.
   */
  private ParcelUtils() {}

  /**
   * Read the Parcelable data from {@code in}. If the parcelable was null, null will be returned.
   */
  public static <T extends Parcelable> T readParcelable(
      Parcel in, Parcelable.Creator<T> creator) {
    // A zero int marks null. Any other value means the creator's data follows directly after it.
    if (in.readInt() == 0) {
      return null;
    } else {
      return creator.createFromParcel(in);
    }
  }

  /**
   * Write the binder data for {@code source} to {@code parcel}. If the source is null, null will be
   * written instead.
   */
  public static void writeStrongInterface(Parcel parcel, IInterface source) {
    // Writing a null binder keeps this slot present in the parcel, so the reader gets null here.
    if (source == null) {
      parcel.writeStrongBinder(null);
    } else {
      parcel.writeStrongBinder(source.asBinder());
    }
  }

  /** Writes the given boolean value to a Parcel, where 'false' is 0 and 'true' is 1. */
  public static void writeBoolean(Parcel out, boolean value) {
    out.writeInt(value ? 1 : 0);
  }

  /** Writes a non-null marker and then the Parcelable, or a zero marker for null. */
  public static void writeParcelable(Parcel parcel, Parcelable value) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      value.writeToParcel(parcel, 0);
    }
  }

  /** Reads a boolean written by writeBoolean. */
  public static boolean readBoolean(Parcel in) {
    return in.readInt() != 0;
  }
}
