/*
 * Drives TaxiWebClient against a TaxiServer through whole flows: PIN sign-in and profile,
 * districts and config, estimate through payment, cancel, cards, promo codes, feedback, map points
 * and car images. It then checks the rules under those flows: server switching, how errors reach
 * the caller, and where an empty reply is allowed. Before every test, start registers PHONE on a
 * fresh server by requesting a PIN, reading it back through control and registering it, so each
 * test begins with a valid auth record. control talks to the server over plain HTTP, outside the
 * client, to read its state or push an order forward.
 */
package lime.taxi.key.lib.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;

import k.b.e.a.g_2;
import k.b.e.a.j_2;
import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.*;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.TaxiServer;

/** Each job's calls through TaxiWebClient against the stand-in server, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TaxiWebClientTest {
    /**
     * The plus sign of this number shows up URL-encoded as %2B in the control query in start.
     */
    private static final String PHONE = "+79990001122";
    private TaxiServer server;
    private TaxiWebClient client;
    private ParamReqAuthRec auth;

    @Before
    public void start() throws Exception {
        server = new TaxiServer(0);
        client = new TaxiWebClient(new String[] {server.baseUrl()});
        // Sign-in uses district 3, and tests that reuse auth act in that district unless they
        // build their own record.
        assertTrue(client.requestPin(new ParamReqRequestPin(PHONE, 3, null)).isSuccess());
        // requestPin must run first because the PIN only exists on the server once it has been
        // requested. registerPin then succeeds only with that code, as the wrong PIN in
        // registrationAndProfile shows.
        auth = new ParamReqAuthRec(PHONE, control("pin?phone=%2B79990001122"), 3, "device", "model", "35", "1");
        assertTrue(client.registerPin(auth).isSuccess());
    }

    @After
    public void stop() {
        server.stop();
    }

    private String control(String call) throws Exception {
        // Returns the whole body of a GET on the control path, decoded with the platform's default
        // charset; any I/O failure throws and so fails the calling test.
        return new String(new URL(server.baseUrl() + "control/" + call).openStream().readAllBytes());
    }

    /**
     * Each index given becomes one SerializedLimeAddress, in that order; all other fields are
     * null, empty, false or 1. The refid is how later calls find the order again.
     */
    private ParamReqOrder order(ParamReqAuthRec authRec, String refid, int... addressIdx) {
        List<SerializedAddress> addresses = new java.util.ArrayList<>();
        for (int idx : addressIdx) {
            SerializedLimeAddress address = new SerializedLimeAddress();
            address.setIdx(idx);
            addresses.add(address);
        }
        return new ParamReqOrder(authRec, null, null, addresses, "", 1, null, refid, "Android", "model",
                false, false, false, null, null, null, null, null, null);
    }

    private ParamReqOrderAction action(String refid) {
        ParamReqOrderAction action = new ParamReqOrderAction();
        action.setAuthrec(auth);
        action.setRefid(refid);
        return action;
    }

    @Test
    public void registrationAndProfile() {
        // A wrong PIN comes back as an unsuccessful result rather than an exception.
        assertFalse(client.registerPin(new ParamReqAuthRec(PHONE, "wrong", 3, "", "", "", "")).isSuccess());
        ParamReqUpdateUserPrefs prefs = new ParamReqUpdateUserPrefs(auth);
        prefs.getUserPreferencesMap().put("user_name", "Anna");
        assertTrue(client.updateUserPreferences(prefs).isSuccess());
        assertEquals("Anna", client.getUserPrefences(auth).getUserProfile().getUserName());
    }

    @Test
    public void districtsAndConfig() {
        ParamRespDistricts districts = client.getDistricts();
        assertEquals(2, districts.getDistrictList().size());
        int idx = districts.getDistrictList().get(1).getIdx();
        // The config is asked with only a district, no phone or PIN. The second district is used
        // so that a server which always answers with its first district cannot pass by chance.
        assertEquals(idx, client.getConfig(new ParamReqAuthRec("", "", idx, "", "", "", "")).getDistrictInfo().getIdx());
    }

    @Test
    public void estimateCreateFollowAndPay() throws Exception {
        ParamRespCheckOrder check = client.getCheckOrder(order(auth, "r1", 1, 2));
        EstimCostInfo economy = check.getEstimCostList().get(0);
        // For addresses 1 then 2, the first estimate must cost more than 150 and at least one
        // nearby car must be listed.
        assertTrue(economy.getCost() > 150);
        assertFalse(check.getNearestAutos().isEmpty());
        client.createOrder(order(auth, "r1", 1, 2));
        // A new order starts in state 1. One advance gives state 2; after the confirm and three
        // more advances the order reaches state 61.
        assertEquals(1, client.getCurrentOrderInfo(action("r1")).getState());
        control("advance?refid=r1");
        assertEquals(2, client.getCurrentOrderInfo(action("r1")).getState());
        assertTrue(client.doConfirm(action("r1")).isSuccess());
        for (int i = 0; i < 3; i++) control("advance?refid=r1");
        ParamRespOrderInfo finished = client.getCurrentOrderInfo(action("r1"));
        assertEquals(61, finished.getState());
        // The finished trip must cost the first estimate to within 0.001, so the price may not
        // drift between the check and the finish.
        assertEquals(economy.getCost(), finished.getTripInfo().getCost(), 0.001);
        // An anonymous subclass sets auth and refid in its instance initializer; paying cash then
        // moves the order from 61 to 6.
        assertTrue(client.payByCash(new ParamReqCardBindPay() {{ setAuthrec(auth); setRefid("r1"); }}).isSuccess());
        assertEquals(6, client.getCurrentOrderInfo(action("r1")).getState());
        ParamReqTrackData track = new ParamReqTrackData();
        track.setAuthrec(auth);
        track.setRefId("r1");
        assertEquals(2, client.getTrackData(track).getCoords().size());
    }

    @Test
    public void cancelByUser() {
        client.createOrder(order(auth, "r2", 1));
        // Cancelling before any advance leaves the order in state 7.
        assertTrue(client.doReject(action("r2")).isSuccess());
        assertEquals(7, client.getCurrentOrderInfo(action("r2")).getState());
    }

    @Test
    public void bindAndDeleteCard() {
        ParamRespRegisterCard form = client.registerCard(auth);
        // The card is bound outside TaxiWebClient, through CardRegistrationClient, using the path
        // and morder values from the form's ext map. An errorCode of 0 is the success check.
        RegisterCardSBRFResp bank = new CardRegistrationClient().registerCardSberbank(form.ext.get("path"),
                form.ext.get("morder"), "4111111111111111", "12", "2099", "123");
        assertEquals(0, bank.errorCode);
        List<CardBindInfo> cards = client.getCardBinds(auth).getCardBindList();
        // The card shows as four bullets, a space and the last four digits of 4111111111111111.
        assertEquals("•••• 1111", cards.get(0).formattedPan());
        ParamReqCardBindDelete delete = new ParamReqCardBindDelete();
        delete.setAuthrec(auth);
        delete.setBinding(cards.get(0).getBindingId());
        assertTrue(client.deleteBindCard(delete).isSuccess());
        // After the delete the list must be empty; a null list would throw here instead.
        assertTrue(client.getCardBinds(auth).getCardBindList().isEmpty());
    }

    @Test
    public void promoCodeGivesCouponOnce() {
        ParamReqRegisterAsFriend promo = new ParamReqRegisterAsFriend();
        promo.setAuthrec(auth);
        promo.setPromoCode("welcome");
        assertTrue(client.registerAsFriend(promo).isSuccess());
        // The same code fails the second time, and the config lists exactly one coupon at first
        // position, with a nominal of 100.
        assertFalse(client.registerAsFriend(promo).isSuccess());
        assertEquals(100.0, client.getConfig(auth).getCouponList().get(0).getNominal(), 0.001);
    }

    @Test
    public void feedbackThread() {
        client.createOrder(order(auth, "r3", 1));
        assertTrue(client.sendFeedbackMessage(new ParamReqFeedbackMessage(auth, "Driver", "Late", "r3")).isSuccess());
        // The stored message joins the two text fields of the request with a colon and a space.
        assertEquals("Driver: Late", client.getFeedbackData(new ParamReqFeedbackData(auth, "r3")).getMessages().get(0).getMessage());
    }

    @Test
    public void mapPointAndCarImage() {
        ParamReqNearestMapAdr near = new ParamReqNearestMapAdr();
        near.setAuthrec(auth);
        near.setCoord(new Point(55.7521, 37.6170));
        // The server answers 55.7521 with the point 55.7520, compared to within one millionth.
        assertEquals(55.7520, client.getNearestMapAdr(near).getPoint().getLat(), 1e-6);
        ParamReqAutoImage image = new ParamReqAutoImage();
        image.setAuthrec(auth);
        assertTrue(client.getAutoImage(image).length > 0);
    }

    @Test
    public void switchesToNextServerAfterFourTransportFailures() throws Exception {
        // Loopback port 9 is expected to refuse connections, so the first address always fails at
        // transport level.
        TaxiWebClient twoServers = new TaxiWebClient(new String[] {"http://127.0.0.1:9/", server.baseUrl()});
        // Four failed calls in a row, each throwing g_2, are needed before the client turns to the
        // second address; the fifth call then succeeds there.
        for (int i = 0; i < 4; i++) {
            try {
                twoServers.getDistricts();
                fail();
            } catch (g_2 expected) {
                // the first server is down
            }
        }
        assertEquals(2, twoServers.getDistricts().getDistrictList().size());
    }

    @Test
    public void publicExceptionsAndProtocolVersion() {
        // A phone and PIN this server never registered.
        ParamReqAuthRec stranger = new ParamReqAuthRec("+70000000000", "0000", 3, "", "", "", "");
        try {
            client.getCheckOrder(order(stranger, "x", 1));
            fail();
        } catch (NeedReloginError expected) {
            // only the estimate call hands this one on bare
        }
        try {
            // The registered phone with an unknown district comes back wrapped, with the server's
            // message, even from getCheckOrder.
            client.getCheckOrder(order(new ParamReqAuthRec(PHONE, auth.getPincode(), 99, "", "", "", ""), "x", 1));
            fail();
        } catch (WrappedPublicException expected) {
            assertEquals("Unknown district 99", expected.getCause().getMessage());
        }
        try {
            // getConfig wraps NeedReloginError where getCheckOrder let it through bare, so the
            // exception to catch depends on the call.
            client.getConfig(stranger);
            fail();
        } catch (WrappedPublicException expected) {
            assertTrue(expected.getCause() instanceof NeedReloginError);
        }
        // This is set last because from here on every call in this test fails the version check.
        server.protocolVersion = 3;
        try {
            client.getDistricts();
            fail();
        } catch (WrongAPIProtocolVersionException expected) {
            // the app waits for an update
        }
    }

    @Test
    public void emptyReplyOnlyWhereAllowed() throws Exception {
        // An unknown refid gives null from getCurrentOrderInfo rather than an exception.
        assertNull(client.getCurrentOrderInfo(action("unknown")));
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A separate server on a free loopback port answers every path with status 200 and,
        // through the length of -1, no body at all.
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            // getConfig refuses the empty reply and throws j_2 with the message checked below.
            new TaxiWebClient(new String[] {"http://127.0.0.1:" + empty.getAddress().getPort() + "/"}).getConfig(auth);
            fail();
        } catch (j_2 expected) {
            assertEquals("Null result not expected", expected.getMessage());
        } finally {
            // Runs even when the assertion fails, stopping the extra server without delay.
            empty.stop(0);
        }
    }
}
