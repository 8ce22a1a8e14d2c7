package lime.taxi.key.lib.dao;

import java.util.ArrayList;
import java.util.List;
import lime.taxi.key.lib.ngui.address.Address;

/**
 * The addresses of one history trip, first the pickup, last the destination.
 */
public class HistoryTripAddresListRec {
    private List<Address> addressList = new ArrayList<>();

    public List<Address> getAddressList() {
        return addressList;
    }
}
