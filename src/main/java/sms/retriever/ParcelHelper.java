/*
 * Static helpers that read an optional Parcelable and write an optional interface binder.
 */
package sms.retriever;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelHelper
{
  static{
      ParcelHelper.class.getClassLoader();
  }
  private ParcelHelper()
  {
  }


  public static <T extends Parcelable> T readParcelable(Parcel p, Parcelable.Creator<T> creator)
  {
    // readInt - read object header/tag
    int sz = p.readInt();
    // A zero header means no object follows and gives null; any other value lets creator read the
    // object that comes next.
    if (sz == 0)
    {
      return null;
    }
    else
    {
      return creator.createFromParcel(p);
    }
  }

  public static void writeInterface(Parcel p, IInterface iface)
  {
    // A null interface is still written, as a null binder, so the slot is always present for the
    // reader.
    if (iface == null)
    {
      p.writeStrongBinder(null);
    }
    else
    {
      p.writeStrongBinder(iface.asBinder());
    }
  }
}
