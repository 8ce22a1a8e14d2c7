/*
 * Looks up the address nearest a LatLng within the given radius through the settings' address
 * provider when run. It keeps the first match in result, or Address.EMPTY when the provider
 * returns null or an empty list.
 */
package lime.taxi.key.lib.service.task;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.utils.AppLogger;

public class ReverseGeocodeTask implements Runnable {

    public Address result;

    private final LatLng point;

    private AppLogger logger = AppLogger.getInstance();

    private final double radius;

    public ReverseGeocodeTask(LatLng point, double radius) {
        this.point = point;
        this.radius = radius;
    }

    /**
     * Lets a caller match a finished result to the point it asked about.
     */
    public LatLng getPoint() {
        return point;
    }

    @Override
    public void run() {
        // Passes 1 as the last argument; only the first returned element is used in any case.
        List<Address> res = ClientController.getInstance().getSettings().getAddressProvider().findAddresses(point.getLatitude(), point.getLongitude(), this.radius, 1);
        Address first;
        if (res != null && res.size() > 0)
            first = res.get(0);
        else
            first = Address.EMPTY;
        logger.info("found adr=" + first);
        result = first;
    }
}
