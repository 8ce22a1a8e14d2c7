/*
 * Finds the nearest map address point to a LatLng through ClientController when run, and publishes
 * it in result as a MapAddress, or as Address.EMPTY when the lookup returns null.
 */
package lime.taxi.key.lib.service.task;

import com.mapbox.mapboxsdk.geometry.LatLng;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.taxiclient.webAPIv2.Point;

public class MapPointAddressTask implements Runnable {

    public Address result;

    private final LatLng point;

    private AppLogger logger = AppLogger.getInstance();

    public MapPointAddressTask(LatLng point) {
        this.point = point;
    }

    @Override
    public void run() {
        final Point nearestMapAddrPoint = new Point();
        nearestMapAddrPoint.setLat(this.point.getLatitude());
        nearestMapAddrPoint.setLon(this.point.getLongitude());
        Point nearestMapAddress = ClientController.getInstance().getNearestMapAddress(nearestMapAddrPoint);
        // The address takes the coordinates of the point the lookup returned, not the requested
        // point, so the result sits on the nearest known address.
        Address first = nearestMapAddress != null ? new MapAddress(nearestMapAddress.getLat(), nearestMapAddress.getLon(), null, 0, false) : Address.EMPTY;
        logger.info("found adr=" + first);
        result = first;
    }
}
