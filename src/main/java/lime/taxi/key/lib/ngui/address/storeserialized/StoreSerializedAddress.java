/*
 * Turns a LimeAddress or a MapAddress into a flat bean of public fields that the history can
 * store, and back again. Each of() factory sets kind and fills only the fields its kind uses.
 * key() builds the row key from kind plus either type and idx or the coordinates. toAddress()
 * reads kind to choose which address to rebuild, and any kind other than lime or map yields
 * Address.NULL_ADDRESS.
 */
package lime.taxi.key.lib.ngui.address.storeserialized;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;

/**
 * An address as the history stores it (a JSON bean): kind "lime" (the server's address base),
 * "map" (a point) or "" (no address).
 */
public class StoreSerializedAddress {

    /**
     * Starts empty, so a bean made by the no-argument constructor and never filled by of()
     * rebuilds to Address.NULL_ADDRESS.
     */
    public String kind = "";
    public double lat;
    public double lon;
    public int idx;
    public String type;
    public String firstLine;
    public String secondLine;
    public int buildingId;
    public String title;
    public String comment;
    public int pointKind;
    public boolean commented;

    public static StoreSerializedAddress of(LimeAddress address) {
        StoreSerializedAddress s = new StoreSerializedAddress();
        RespAddressInfo info = address.getInfo();
        s.kind = "lime";
        s.idx = info.getIdx();
        s.type = info.getType();
        s.firstLine = info.getFirstLine();
        s.secondLine = info.getSecondLine();
        s.buildingId = info.getBuildingId();
        // A lime address without a coordinate leaves lat and lon at 0, and toAddress() reads that
        // back as no coordinate.
        if (info.getCoord() != null) {
            s.lat = info.getCoord().getLat();
            s.lon = info.getCoord().getLon();
        }
        s.comment = address.getComment();
        return s;
    }

    public static StoreSerializedAddress of(MapAddress address) {
        StoreSerializedAddress s = new StoreSerializedAddress();
        s.kind = "map";
        s.lat = address.getLat();
        s.lon = address.getLon();
        s.title = address.getTitle();
        s.pointKind = address.getKind();
        s.commented = address.isCommented();
        s.comment = address.getComment();
        return s;
    }

    /** The key the history keeps the address under: one row per address and district. */
    public String key() {
        // A lime address is keyed only by type and idx, e.g. lime:street:42, so a changed comment
        // or coordinate still lands on the same row.
        if ("lime".equals(kind)) return "lime:" + type + ":" + idx;
        // A map point at 55.75, 37.61 keys as map:55.75,37.61, so two points differing in any
        // decimal get separate rows.
        return kind + ":" + lat + "," + lon;
    }

    public Address toAddress() {
        if ("lime".equals(kind)) {
            RespAddressInfo info = new RespAddressInfo();
            info.setIdx(idx);
            info.setType(type);
            info.setFirstLine(firstLine);
            info.setSecondLine(secondLine);
            info.setBuildingId(buildingId);
            // Both being zero is taken as no stored coordinate, so a point at exactly 0,0 is never
            // restored.
            if (lat != 0 || lon != 0) {
                info.setCoord(new Point(lat, lon));
            }
            return LimeAddress.factory.create(info, comment);
        }
        if ("map".equals(kind)) {
            MapAddress address = new MapAddress(lat, lon, title, pointKind, commented);
            address.setComment(comment);
            return address;
        }
        return Address.NULL_ADDRESS;
    }
}
