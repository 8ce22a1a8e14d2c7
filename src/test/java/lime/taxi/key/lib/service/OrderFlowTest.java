/*
 * Takes an order from composing through to payment or cancellation against the server run by
 * StandInSession, with every test starting signed in. composeAndEstimate takes two addresses from
 * the nearest-address search and waits for the estimate to arrive. create then starts the order
 * and waits until the controller holds an OrderFlowController under its refid. State changes come
 * from the server side, through the session's control channel or a Firebase push, and each test
 * waits for the held order to reach the expected state class.
 */
package lime.taxi.key.lib.service;

import static lime.taxi.key.lib.service.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.messaging.RemoteMessage;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.service.order.events.data.AutoArrivedState;
import lime.taxi.key.lib.service.order.events.data.AutoArrivingState;
import lime.taxi.key.lib.service.order.events.data.AutoConfirmState;
import lime.taxi.key.lib.service.order.events.data.CheckTripAskPaymentState;
import lime.taxi.key.lib.service.order.events.data.ProgressTripState;
import lime.taxi.key.lib.service.order.events.data.SearchingAutoState;
import lime.taxi.key.lib.service.order.events.state.CostState;
import lime.taxi.key.lib.service.orderstate.OrderFlowController;
import lime.taxi.key.lib.web.TaxiWebClient;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Composing, creating, following, cancelling and paying an order, through the order flow against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    /**
     * Built again for each test; because start signs in, every test begins with an auth record and
     * an order session.
     */
    private StandInSession session;

    @Before
    public void start() throws Exception {
        session = new StandInSession();
        session.signIn();
    }

    @After
    public void stop() {
        session.stop();
    }

    /** Central Square to Station Road, as the address search offers them; returns the order once estimated. */
    private ComposingOrderData composeAndEstimate() throws Exception {
        // Searches within radius 10 of this point; the first result becomes the pickup and the
        // second goes into the second address slot.
        ParamReqNearestAdr near = new ParamReqNearestAdr();
        near.setAuthrec(session.controller.getSettings().getAuthRec());
        near.setCoord(new Point(55.752, 37.6175));
        near.setRadius(10);
        List<RespAddressInfo> addresses = session.controller.getNearestAddresses(near);
        ComposingOrderData order = session.controller.getOrderSession().getComposingOrder();
        order.setAddressFrom(LimeAddress.fromRespAddressInfo(addresses.get(0), null));
        // The test does not request an estimate itself; it waits until getEstimCostInfo stops
        // returning null.
        order.setAddressByIdent(LimeAddress.fromRespAddressInfo(addresses.get(1), null), order.getNthIdent(2));
        await(() -> order.getEstimCostInfo() != null);
        return order;
    }

    private OrderFlowController create() throws Exception {
        // The refid is read before startOrder so the order holder can be looked up by it once the
        // order exists.
        String refId = composeAndEstimate().getRefid();
        session.controller.getOrderSession().startOrder();
        // The holder is not necessarily registered when startOrder returns, so the lookup is
        // polled until it appears.
        await(() -> session.controller.getOrderHolder(refId) != null);
        return session.controller.getOrderHolder(refId);
    }

    private void advanceTo(OrderFlowController order, Class<?> state) throws Exception {
        // Tells the server to move this order one step on; the client only sees the change on its
        // next poll.
        session.control("advance?refid=" + order.getRefId());
        // asks for the next poll now, again while waiting: a poll already under way reschedules its successor
        await(() -> {
            order.updateElapsedTime(0);
            return order.isStateOfType(state);
        });
    }

    @Test
    public void theEstimateIsTheServersPriceForTheRoute() throws Exception {
        ComposingOrderData order = composeAndEstimate();
        // Besides being positive, the estimate must equal the first cost in the server's
        // check-order estimate list, within 0.001.
        assertTrue(order.getEstimCostInfo().getCost() > 0);
        assertEquals(order.getRespCheckOrder().getEstimCostList().get(0).getCost(), order.getEstimCostInfo().getCost(), 0.001);
    }

    @Test
    public void anAddressTheServerDoesNotKnowIsDroppedFromTheOrder() throws Exception {
        ComposingOrderData order = composeAndEstimate();
        RespAddressInfo otherDistrict = new RespAddressInfo();
        // An address with idx 6 is one the server does not know. After the check it must be gone,
        // leaving the pickup as the only LimeAddress in the list.
        otherDistrict.setIdx(6);
        otherDistrict.setType("street");
        otherDistrict.setFirstLine("Market Street 3");
        order.setAddressByIdent(LimeAddress.fromRespAddressInfo(otherDistrict, null), order.getNthIdent(2));
        await(() -> order.getAddressList().stream().noneMatch(a -> a instanceof LimeAddress && ((LimeAddress) a).getAddressInfo().getIdx() == 6));
        assertEquals(1, order.getAddressList().stream().filter(a -> a instanceof LimeAddress).count());
    }

    @Test
    public void aCreatedOrderFollowsTheServerAndIsPaidInCash() throws Exception {
        OrderFlowController order = create();
        assertTrue(order.isStateOfType(SearchingAutoState.class));
        // A fresh Settings reads from storage, so this checks that the order was saved, not only
        // held in memory.
        await(() -> new Settings(session.app).readLastSavedOrdersData().getValue().containsKey(order.getRefId()));
        // Each call waits for exactly the next state, so these calls must keep the server's order;
        // a skipped step would leave an await waiting on a state that never arrives.
        advanceTo(order, AutoConfirmState.class);
        advanceTo(order, AutoArrivingState.class);
        advanceTo(order, AutoArrivedState.class);
        advanceTo(order, ProgressTripState.class);
        advanceTo(order, CheckTripAskPaymentState.class);
        // Paying in cash must switch the order to CostState at once; the server then reports state
        // 6 for it.
        order.payByCash();
        assertTrue(order.isStateOfType(CostState.class));
        await(() -> session.controller.fetchOrderInfo(order.getRefId()).getState() == 6);
    }

    @Test
    public void anOrderPushInTheServersFormatMovesTheHeldOrderOn() throws Exception {
        OrderFlowController order = create();
        // only the push carries the car: newer than anything the unchanged server answers the polls
        ParamRespOrderInfo pushed = session.controller.fetchOrderInfo(order.getRefId());
        // State 2 with a timestamp 60 000 newer than the server's copy makes the pushed info newer
        // than anything the polls return.
        pushed.setState(2);
        pushed.setTimestamp(pushed.getTimestamp() + 60_000);
        Map<String, String> data = new HashMap<>();
        // Payload type 3, with the order info serialized by the client's own ObjectMapper, is the
        // form of the push handled here.
        data.put("payloadtype", "3");
        data.put("payload", TaxiWebClient.createObjectMapper().writeValueAsString(pushed));
        // Robolectric builds the messaging service, and the message is handed to it the way
        // Firebase delivers one.
        Robolectric.setupService(LimeFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("server", data, null));
        await(() -> order.isStateOfType(AutoConfirmState.class));
    }

    @Test
    public void aCancelledOrderLeavesTheListAndTheServerHasItCancelled() throws Exception {
        OrderFlowController order = create();
        // After a user cancel the holder must disappear, the server must report state 7, and a
        // composing order must still be there for a new order.
        order.cancelOrderByUser();
        await(() -> session.controller.getOrderHolder(order.getRefId()) == null);
        assertEquals(7, session.controller.fetchOrderInfo(order.getRefId()).getState());
        assertNotNull(session.controller.getOrderSession().getComposingOrder());
    }
}
