/*
 * Rebuilds a GeofenceList from a parcel by walking its entries up to end and filling constructor
 * arguments by field id. Ids 1 and 5 through 10 set the location request, the client list, two
 * tags and three flags; any other id goes to the default branch. A field that never appears keeps
 * its starting value: the client list stays GeofenceList.DEFAULT_CLIENTS, the tags stay null and
 * the flags stay false.
 */
package app.location.fused;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class FusedLocationRequestCreator implements Parcelable.Creator<GeofenceList> {
  @Override
  public final GeofenceList createFromParcel(Parcel parcel) {
    List<com.google.android.gms.common.internal.d> parcelableClients = GeofenceList.DEFAULT_CLIENTS;
    String tag = null;
    String secondTag = null;
    boolean firstFlag = false;
    boolean secondFlag = false;
    boolean thirdFlag = false;
    LocationRequest locationRequest = null;
    int end = com.google.android.gms.common.internal.parcel.b.native_(parcel);
    while (parcel.dataPosition() < end) {
      int header = com.google.android.gms.common.internal.parcel.b.const_(parcel);
      // Field 10 fills secondTag, which is passed to the constructor after the three flags. For
      // example, an entry with id 8 sets only secondFlag.
      switch (com.google.android.gms.common.internal.parcel.b.break_(header)) {
        case 1:
          locationRequest = com.google.android.gms.common.internal.parcel.b.for_(parcel, header, LocationRequest.CREATOR);
          break;
        case 5:
          parcelableClients = com.google.android.gms.common.internal.parcel.b.goto_(parcel, header, com.google.android.gms.common.internal.d.CREATOR);
          break;
        case 6:
          tag = com.google.android.gms.common.internal.parcel.b.new_(parcel, header);
          break;
        case 7:
          firstFlag = com.google.android.gms.common.internal.parcel.b.catch_(parcel, header);
          break;
        case 8:
          secondFlag = com.google.android.gms.common.internal.parcel.b.catch_(parcel, header);
          break;
        case 9:
          thirdFlag = com.google.android.gms.common.internal.parcel.b.catch_(parcel, header);
          break;
        case 10:
          secondTag = com.google.android.gms.common.internal.parcel.b.new_(parcel, header);
          break;
        default:
          com.google.android.gms.common.internal.parcel.b.import_(parcel, header);
          break;
      }
    }
    com.google.android.gms.common.internal.parcel.b.this_(parcel, end);
    return new GeofenceList(locationRequest, parcelableClients, tag, firstFlag, secondFlag, thirdFlag, secondTag);
  }

  @Override
  public final GeofenceList[] newArray(int size) {
    return new GeofenceList[size];
  }
}
