/*
 * Keeps an ordered set of addresses for a form in a map keyed by one-character identifiers taken
 * in order from a resource string; that string's length caps how many there can be. The first slot
 * is read and set as the 'from' address, and the later slots are checked for being empty. Every
 * change that adds, removes or repacks slots ends in recalcAllFlags, which tells each
 * AddressForMainForm its position so it knows whether it is first, last or undeletable. The code
 * relies on keys staying contiguous from the first identifier: addAddress picks the next key from
 * the map size, so deleteAddress and shrinkAddressMap repack entries after removing any.
 */
package lime.taxi.key.lib.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

public class AddressMapHelper {
    public static final String IDENT = "ident";
    /**
     * Values must sit under the first size identifiers with no gaps.
     */
    private Map<String, AddressForMainForm> addressMap = new HashMap<>();
    /**
     * Each character is one slot identifier, read by 1-based position in getNthIdent; the no-list
     * constructor and shrinkAddressMap need at least two characters.
     */
    private String idents = ClientApplication.getInstance().getResources().getString(R.string.adr_title_idents);

    public AddressMapHelper() {
        this(null);
    }

    public AddressMapHelper(List<Address>addressList) {
        addressMap.clear();
        // Without a list the form starts with two empty slots; an empty list gives an empty map,
        // and a list longer than idents is cut to idents.length() entries.
        if (addressList == null) {
            addressMap.put(getNthIdent(1), new AddressForMainForm(Address.NULL_ADDRESS));
            addressMap.put(getNthIdent(2), new AddressForMainForm(Address.NULL_ADDRESS));
        } else {
            for (int i = 1; i <= idents.length() && i <= addressList.size(); i++ ) {
                lime.taxi.key.lib.ngui.address.Address addrBean = addressList.get(i - 1);
                addressMap.put(getNthIdent(i), new AddressForMainForm(addrBean));
            }
        }
        recalcAllFlags();
    }


    public AddressForMainForm addAddress( ) {
        int counter = addressMap.size() + 1;
        // Returns null when multiple addresses are off in the current config or every identifier
        // is in use; with three slots filled, the new one gets the fourth identifier.
        if (!ClientController.getInstance().getSettings().getCurrentConfig().isManyAddresesEnabled() || counter > idents.length())
            return null;
        String ii = getNthIdent(counter);
        AddressForMainForm addr = new AddressForMainForm(Address.NULL_ADDRESS);
        addressMap.put(ii, addr);
        recalcAllFlags();
        return addr;
    }


    /**
     * Example: removing the second of three slots moves the third entry under the second
     * identifier; an unknown ident removes nothing but still repacks.
     */
    public void deleteAddress(String ident) {
        addressMap.remove(ident);
        reorderAddressMap();
    }


    protected void reorderAddressMap() {
        // A new map replaces the field, so a map obtained earlier from getAddressMap keeps the old
        // layout.
        Map<String, AddressForMainForm> map = new HashMap<>();
        int realIndex = 1;
        for (int i = 1; i <= idents.length(); i++) {
            String ii = getNthIdent(i);
            String ri = getNthIdent(realIndex);
            AddressForMainForm addressForMainForm = addressMap.get(ii);
            if (addressForMainForm == null) {
                continue;
            }
            else {
                map.put(ri, addressForMainForm);
                realIndex++;
            }
        }
        addressMap = map;
        recalcAllFlags();
    }


    public List<Address> getAddressList( ) {
        List<Address> list = new ArrayList<>();
        for (int i = 1; i <= idents.length(); i++) {
            String ii = getNthIdent(i);
            AddressForMainForm addressForMainForm = addressMap.get(ii);
            if (addressForMainForm != null) {
                Address serializedAddress = addressForMainForm.getAddress();
                list.add(serializedAddress);
            }
        }
        return list;
    }
    public List<SerializedAddress> getAddressListSerializable( ) {
        List<SerializedAddress> list = new ArrayList<>();
        for (int i = 1; i <= idents.length(); i++) {
            String ii = getNthIdent(i);
            AddressForMainForm addressForMainForm = addressMap.get(ii);
            if (addressForMainForm != null) {
                Address addressDetails = addressForMainForm.getAddress();
                SerializedAddress serializedAddress = addressDetails.toSerializedAddress();
                list.add(serializedAddress);
            }
        }
        return list;
    }
    /**
     * Requires the first slot to exist; after construction with an empty list the lookup is null
     * and getAddress throws.
     */
    public Address getAddressFrom() {
        String ii = getNthIdent(1);
        AddressForMainForm addressForMainForm = addressMap.get(ii);
        return addressForMainForm.getAddress();
    }
    public void setAddressFrom(lime.taxi.key.lib.ngui.address.Address addrBean) {
        setAddressByIdent(addrBean, getNthIdent(1));
    }

    /**
     * An identifier with no slot is ignored; storing an address clears any earlier check failure.
     */
    public void setAddressByIdent(Address addrBean, String idx) {
        AddressForMainForm addr = addressMap.get(idx);
        if (addr != null) {
            addr.setAddress(addrBean);
            addr.setCheckFailed(false);
        }
    }
    public void shrinkAddressMap() {

        Map<String, AddressForMainForm> map = new HashMap<>();
        // The first slot is kept even when it holds the empty address.
        map.put(getNthIdent(1), addressMap.get(getNthIdent(1)));

        int realIndex = 2;
        // Looping to the current size reaches the last key only while keys are contiguous; later
        // slots holding NULL_ADDRESS, compared by identity, are dropped. Example: from, empty, X,
        // empty becomes from, X.
        for (int i = 2; i <= addressMap.size(); i++) {
            String ii = getNthIdent(i);
            String ri = getNthIdent(realIndex);
            AddressForMainForm addressForMainForm = addressMap.get(ii);
            if (addressForMainForm == null ||addressForMainForm.getAddress() == Address.NULL_ADDRESS) {
                continue;
            }
            else {
                map.put(ri, addressForMainForm);
                realIndex++;
            }
        }
        // If only the first slot survives, an empty second slot is added so at least two remain.
        if (map.size() == 1) {
            map.put(getNthIdent(2), new AddressForMainForm(Address.NULL_ADDRESS));
        }

        addressMap = map;
        recalcAllFlags();
    }

    /**
     * Positions are 1-based and passed with the map size, so isLast is right only while keys are
     * contiguous.
     */
    public void recalcAllFlags( ) {
        for (int i = 1; i <= idents.length(); i++) {
            String ii = getNthIdent(i);
            AddressForMainForm addressForMainForm = addressMap.get(ii);
            if (addressForMainForm != null) {
                addressForMainForm.recalcFlags(i, addressMap.size());
            }
        }
    }

    public void setAddressFromCheckFailed(boolean checkFailed) {
        AddressForMainForm addressForMainForm = addressMap.get(getNthIdent(1));
        if (addressForMainForm != null) {
            addressForMainForm.setCheckFailed(checkFailed);
        }
    }


    /**
     * Checks slots from the second on, marking each empty one as failed and clearing the rest, and
     * returns true if any was marked; the first slot is left to setAddressFromCheckFailed.
     */
    public boolean checkAddressToAndSetCheckFailed( ) {
        boolean failed = false;
        for (int i = 2; i <= idents.length(); i++) {
            String ii = getNthIdent(i);
            AddressForMainForm addressForMainForm = addressMap.get(ii);
            if (addressForMainForm != null) {
                if (addressForMainForm.getAddress() == Address.NULL_ADDRESS) {
                    addressForMainForm.setCheckFailed(true);
                }
                else {
                    addressForMainForm.setCheckFailed(false);
                }
                failed = failed || addressForMainForm.isCheckFailed();
            }
        }
        return failed;
    }
    public String getNthIdent(int i) {
        // substring(i-1, i) yields the i-th character; i below 1 or above idents.length() throws
        // StringIndexOutOfBoundsException.
        return idents.substring(i-1,i);
    }


    public AddressForMainForm getAddressByIdent(String idx) {
        return addressMap.get(idx);
    }

    public Map<String, AddressForMainForm> getAddressMap() {
        // Returns the live field, not a copy; the repacking methods replace it instead of changing
        // it.
        return addressMap;
    }


    public static class AddressForMainForm {
        Address address;
        boolean checkFailed = false;
        /**
         * Starts true, so an entry blocks deletion until recalcFlags has run.
         */
        boolean noDelete = true;
        boolean isFirst = false;
        boolean isLast = false;

        public AddressForMainForm(Address addr) {
            this.address = addr;
        }

        /**
         * Example: with size 3, position 1 is first and undeletable, and position 3 is last and
         * deletable; with size 1 the only entry is first, last and undeletable.
         */
        public void recalcFlags(int i, int size) {
            isFirst = i == 1;
            isLast = i == size;
            noDelete = isFirst || size < 2;
        }

        public String getFirstLine(Context context) {
            // The empty marker is compared by identity and shown as the not-specified string
            // instead of its display lines.
            if (address == Address.NULL_ADDRESS)  return context.getString(R.string.address_not_specified);
            return address.getDisplayLines().getFirstLine();
        }
        public String getSecondLine() {
            return address.getDisplayLines().getSecondLine();
        }

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public boolean isCheckFailed() {
            return checkFailed;
        }

        public void setCheckFailed(boolean checkFailed) {
            this.checkFailed = checkFailed;
        }

        public boolean isNoDelete() {
            return noDelete;
        }

        public void setNoDelete(boolean noDelete) {
            this.noDelete = noDelete;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setLast(boolean last) {
            isLast = last;
        }
    }
}
