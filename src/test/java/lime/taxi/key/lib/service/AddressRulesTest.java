package lime.taxi.key.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the address screens rest on: history and favourites, the comment step, stored addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressRulesTest {
    private StandInSession session;

    @Before
    public void start() throws Exception {
        session = new StandInSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    private static LimeAddress lime(int idx, String type, String comment, int buildingId) {
        RespAddressInfo info = new RespAddressInfo();
        info.setIdx(idx);
        info.setType(type);
        info.setFirstLine("Address " + idx);
        info.setBuildingId(buildingId);
        return LimeAddress.fromRespAddressInfo(info, comment);
    }

    @Test
    public void aFavouriteKeepsItsNameWhenUsedAgainAndStaysInTheHistoryWithoutItsMark() {
        AddressHistoryProvider history = AddressHistoryProvider.getInstance();
        history.save(new HistoryAddressRec(lime(1, "street", null, 0), "Home", true));
        history.save(new HistoryAddressRec(lime(2, "street", null, 0)));
        history.save(new HistoryAddressRec(lime(1, "street", "Entrance 1", 0)));

        List<HistoryAddressRec> list = history.getHistory();
        assertEquals(2, list.size());
        assertEquals("Home", list.get(0).getFavoriteName());
        assertTrue(list.get(0).getDisplayAddress().isFavorite());
        assertEquals("Entrance 1", ((LimeAddress) list.get(0).getAddress()).getComment());

        history.removeFavorite(list.get(0));
        assertFalse(history.getHistory().get(0).isFavorite());
        history.remove(list.get(0));
        assertEquals(1, history.getHistory().size());
    }

    @Test
    public void aCommentIsAskedOnlyWhereTheAddressLacksOne() {
        AddressProvider provider = new AddressProvider();
        assertTrue(provider.isSelectionComplete(lime(1, "street", null, 0), true));
        assertFalse(provider.isSelectionComplete(lime(1, "street", "Entrance 1", 0), true));
        assertFalse(provider.isSelectionComplete(lime(1, "street", null, 0), false));
        assertFalse(provider.isSelectionComplete(lime(5, "place", null, 0), true));
        assertTrue(provider.isSelectionComplete(lime(5, "place", null, 9), true));
        MapAddress point = new MapAddress(55.7, 37.6, null, 0, false);
        assertTrue(provider.applyAddress(point, true));
        point.setCommented(true);
        assertFalse(provider.isSelectionComplete(point, true));
    }

    @Test
    public void storedAddressesComeBackAsTheirKindAndEveryEmptyAddressIsTheOne() {
        Address restored = lime(5, "place", "Gate", 9).toStoreSerialized().toAddress();
        assertEquals("LimePlaceAddress", restored.getClass().getSimpleName());
        assertEquals("Gate", ((LimeAddress) restored).getComment());
        assertTrue(new MapAddress(55.7, 37.6, "Cafe", 0, true).toStoreSerialized().toAddress() instanceof MapAddress);

        assertSame(Address.NULL_ADDRESS, new AddressProvider().fromSerialized(new SerializedEmptyAddress()));
        assertSame(Address.NULL_ADDRESS, Address.EMPTY);
        assertSame(Address.NULL_ADDRESS, Address.NONE);
        assertSame(Address.NULL_ADDRESS, Address.NOT_CHOSEN);
        assertSame(Address.NULL_ADDRESS, Address.instance);
        assertSame(Address.NULL_ADDRESS, Address.noAddress);
    }
}
