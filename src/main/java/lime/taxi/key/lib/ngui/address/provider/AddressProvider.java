package lime.taxi.key.lib.ngui.address.provider;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.LimePlaceAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.adapter.IParentToSuggestAdapter;
import lime.taxi.key.lib.ngui.address.adapter.ISuggestAddressAdapter;
import lime.taxi.key.lib.ngui.address.adapter.SuggestAddressAdapter;
import lime.taxi.key.lib.ngui.suggest.SearchMode;
import lime.taxi.key.lib.ngui.suggest.comment.frmAddressComment;
import lime.taxi.key.lib.ngui.suggest.frmBottomSuggest;
import lime.taxi.key.lib.ngui.suggest.frmSuggest;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;

/**
 * Where addresses come from (the taxi server's address base) and the address being chosen on the
 * search, map and comment screens: the selection, its comment and the favourite's name.
 */
public class AddressProvider {

    private Address lastSelectedAddress;
    private String favoriteName;

    /** Addresses of the server's base within radius (km) of the point, nearest first, at most count. */
    public List<Address> findAddresses(double lat, double lon, double radius, int count) {
        ParamReqNearestAdr request = new ParamReqNearestAdr();
        request.setAuthrec(ClientController.getInstance().getSettings().getAuthRec());
        request.setCoord(new Point(lat, lon));
        request.setRadius(radius);
        List<RespAddressInfo> found = ClientController.getInstance().getNearestAddresses(request);
        List<Address> list = new ArrayList<>();
        if (found == null) return list;
        for (RespAddressInfo info : found) {
            if (list.size() == count) break;
            list.add(LimeAddress.factory.create(info, null));
        }
        return list;
    }

    public List<Address> findNearest(double lat, double lon, double km, int count) {
        return findAddresses(lat, lon, km, count);
    }

    /** The address an order names to the server; an address the server doesn't know is no address. */
    public Address fromSerialized(SerializedAddress serialized) {
        if (serialized instanceof SerializedLimeAddress) {
            SerializedLimeAddress lime = (SerializedLimeAddress) serialized;
            RespAddressInfo info = new RespAddressInfo();
            info.setIdx(lime.getIdx());
            info.setType(lime.getType());
            return LimeAddress.factory.create(info, lime.getComment());
        }
        return Address.NULL_ADDRESS;
    }

    public frmBottomSuggest getSuggestFragment(SearchMode searchMode) {
        frmBottomSuggest fragment = new frmBottomSuggest();
        Bundle args = new Bundle();
        args.putSerializable("param_search_mode", searchMode);
        fragment.setArguments(args);
        return fragment;
    }

    public ISuggestAddressAdapter getSuggestAdapter(IParentToSuggestAdapter parent) {
        return new SuggestAddressAdapter(parent);
    }

    /**
     * The screen that goes on choosing: the comment form when the caller asks for it and the chosen
     * address still needs the comment the district asks for, else the search (which goes back to
     * backStackTag when its sheet closes).
     */
    public Fragment openSearch(String backStackTag, SearchMode searchMode, boolean needAddressComment) {
        boolean districtAsks = ClientController.getInstance().getSettings().getCurrentConfig().isNeedRequestCommentToAddress();
        if (lastSelectedAddress != null && isSelectionComplete(lastSelectedAddress, needAddressComment && districtAsks)) {
            return new frmAddressComment();
        }
        return frmSuggest.Companion.newInstance(
                new frmSuggest.frmSuggestParams(backStackTag, searchMode, true));
    }

    public Address getLastSelectedAddress() {
        return lastSelectedAddress;
    }

    public void setSelectedAddress(Address address) {
        lastSelectedAddress = address;
    }

    /**
     * True while the address still needs its comment (entrance, where in the town) before the
     * choice is done: a place is only asked when it lies in a building with details, a map point
     * counts as commented once the user has seen the form.
     */
    public boolean isSelectionComplete(Address address, boolean needComment) {
        if (!needComment || address == null) return false;
        if (address instanceof MapAddress) return !((MapAddress) address).isCommented();
        if (address instanceof LimePlaceAddress && !((LimePlaceAddress) address).getDetails().getHasDetail()) return false;
        if (address instanceof LimeAddress) {
            String comment = ((LimeAddress) address).getComment();
            return comment == null || comment.isEmpty();
        }
        return false;
    }

    /** Takes the address as the selection; true when it still needs its comment. */
    public boolean applyAddress(Address address, boolean needComment) {
        setSelectedAddress(address);
        return isSelectionComplete(address, needComment);
    }

    /** The comment the user gave the selected address. */
    public void setComment(String comment) {
        if (lastSelectedAddress instanceof LimeAddress) ((LimeAddress) lastSelectedAddress).setComment(comment);
        if (lastSelectedAddress instanceof MapAddress) ((MapAddress) lastSelectedAddress).setComment(comment);
    }

    /** The choice is stored: the selection and the favourite's name are done with. */
    public void commitSelection() {
        lastSelectedAddress = null;
        favoriteName = null;
    }

    public void reset() {
        commitSelection();
    }

    public String getFavoriteName() {
        return favoriteName;
    }

    public void setFavoriteName(String favoriteName) {
        this.favoriteName = favoriteName;
    }

    public void clearFavoriteName() {
        favoriteName = null;
    }
}
