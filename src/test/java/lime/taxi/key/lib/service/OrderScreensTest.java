package lime.taxi.key.lib.service;

import static lime.taxi.key.lib.service.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.frmErrorChooseCoupon;
import lime.taxi.key.lib.ngui.frmFromMap;
import lime.taxi.key.lib.ngui.frmMainWithMap;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.ngui.frmSearchingForAutoChoose;
import lime.taxi.key.lib.ngui.frmSearchingForAutoChooseConfirm;
import lime.taxi.key.lib.ngui.frmWaitAutoPayment;
import lime.taxi.key.lib.ngui.orderprogress.frmAlternateOption;
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap;
import lime.taxi.key.lib.ngui.widgets.OrderOptionsWidget;
import lime.taxi.key.lib.service.order.events.data.AutoArrivedState;
import lime.taxi.key.lib.service.order.events.data.AutoArrivingState;
import lime.taxi.key.lib.service.order.events.data.AutoConfirmState;
import lime.taxi.key.lib.service.order.events.data.ProgressTripState;
import lime.taxi.key.lib.service.model.TypedCommand;
import lime.taxi.key.lib.service.order.ActiveOrderInfo;
import lime.taxi.key.lib.service.orderstate.OrderFlowController;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ordering screens (order form, car choice, order progress, payment, bonus, forms) driven against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    private StandInSession session;
    /**
     * Set only by openOrderForm. screen(), shows() and estimate() all read it, so a test must open
     * the order form before calling them.
     */
    private ActivityController<frmRedirect> host;

    @Before
    public void start() throws Exception {
        session = new StandInSession();
        session.signIn();
        // The controller outlives a test in this JVM: orders other tests left behind are dropped.
        for (ActiveOrderInfo left : session.controller.getSessionHandler().orderService.getOrderInfoList()) {
            // The list is read once, and then each leftover order is replaced by its refid.
            session.controller.getSessionHandler().orderService.replaceOrder(left.getOrderRefId());
        }
    }

    @After
    public void stop() {
        // JUnit runs this after every test, pass or fail, so the server started in start() is
        // always stopped before the next test builds its own.
        session.stop();
    }

    private ComposingOrderData order() {
        // The composing order lives in the controller's order session, not in the activity. That
        // lets fillOrder change it before the form exists and lets tests read it across screen
        // changes.
        return session.controller.getOrderSession().getComposingOrder();
    }

    /** The price shows and no newer check is on its way, as a user sees it before the next tap. */
    private boolean priced() {
        // A stale estimate stays non-null while a recount runs, so checking for null alone would
        // pass before a changed option or route is priced.
        return order().getEstimCostInfo() != null && !order().isEstimCostListUpdateInProggress();
    }

    /** The order form with the pickup Central Square and, if asked, the destination Station Road. */
    private frmRedirect openOrderForm(boolean withDestination) {
        // The order is filled before the activity is built, so its setup already finds the pickup
        // and, if asked, the destination.
        fillOrder(withDestination);
        host = Robolectric.buildActivity(frmRedirect.class).setup();
        return showOrderForm();
    }

    private frmRedirect showOrderForm() {
        host.get().openMainWithMap(order().getRefid());
        // Idling the main looper runs whatever openMainWithMap posted to the main thread before
        // the activity is handed back.
        shadowOf(host.get().getMainLooper()).idle();
        return host.get();
    }

    private void fillOrder(boolean withDestination) {
        ParamReqNearestAdr near = new ParamReqNearestAdr();
        near.setAuthrec(session.controller.getSettings().getAuthRec());
        near.setCoord(new Point(55.752, 37.6175));
        near.setRadius(10);
        List<RespAddressInfo> addresses = session.controller.getNearestAddresses(near);
        order().setAddressFrom(LimeAddress.fromRespAddressInfo(addresses.get(0), null));
        // getNthIdent(2) names the route's second point. Some tests later set that point to the
        // pickup address itself, which gives a route whose two ends are the same.
        if (withDestination) order().setAddressByIdent(LimeAddress.fromRespAddressInfo(addresses.get(1), null), order().getNthIdent(2));
    }

    /** Hands the redirect screen the intents the app sent it (the app's own navigation). */
    private Fragment screen() {
        Intent next;
        // Drains every intent the app started, but only those aimed at frmRedirect reach
        // host.newIntent. Any other activity started meanwhile is dropped, which is why a test
        // that needs such an intent peeks at it before calling this.
        while ((next = shadowOf(session.app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && frmRedirect.class.getName().equals(next.getComponent().getClassName())) host.newIntent(next);
        }
        // Returns whatever fragment holds fragment_content once those intents are applied. This is
        // null if none has been shown yet.
        return host.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private boolean shows(String text) {
        // Searches only the redirect activity's window. A dialog has its own window, so dialog
        // text is checked through that dialog's decor view instead.
        return StandInSession.shows(host.get().getWindow().getDecorView(), text);
    }

    private String estimate() {
        // Formats the current estimate the way the options widget does, so the create button's
        // text can be compared by its suffix.
        return OrderOptionsWidget.Companion.getCostText(host.get(), order().getEstimCostInfo(), true);
    }

    private void chooseOption(int position) {
        RecyclerView options = host.get().findViewById(R.id.rvOptions);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be visible. In the first test, position 2 leads to an estimate with option
        // id 3.
        options.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llContainer).performClick();
    }

    private OrderFlowController createOrder() throws Exception {
        // The refid is read before the tap, so the holder is looked up by the id the order was
        // created with, whatever the composing order becomes afterwards.
        String refId = order().getRefid();
        host.get().findViewById(R.id.btnCreateOrder).performClick();
        await(() -> screen() instanceof frmOrderProgressOnMap);
        return session.controller.getOrderHolder(refId);
    }

    private ParamRespOrderInfo advance(OrderFlowController order, String status) throws Exception {
        session.control("advance?refid=" + order.getRefId());
        order.updateElapsedTime(0);
        await(() -> screen() instanceof frmOrderProgressOnMap && shows(status));
        return session.controller.fetchOrderInfo(order.getRefId());
    }

    /** The stand-in moves the order on to the trip, one state at a time as the app follows it. */
    private void toTrip(OrderFlowController order) throws Exception {
        // Four advances, each awaited by the flow controller's state type rather than by screen
        // text. This way a test reaches the trip without depending on each screen's wording, and a
        // state that never arrives fails the await.
        for (Class<?> state : List.of(AutoConfirmState.class, AutoArrivingState.class, AutoArrivedState.class, ProgressTripState.class)) {
            session.control("advance?refid=" + order.getRefId());
            order.updateElapsedTime(0);
            await(() -> order.isStateOfType(state));
        }
    }

    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A waiting button as a user sees it: labelled, whole inside the window, on a background that is not see-through. */
    private static void assertSeen(View waiting) {
        // The looper is idled so layout is current before any sizes are read.
        shadowOf(waiting.getContext().getMainLooper()).idle();
        Button button = waiting.findViewById(R.id.btnOk);
        Rect seen = new Rect();
        // The visible rectangle must be as tall as the button itself, so a button clipped by the
        // window edge or by a parent fails even when it is shown and labelled.
        assertTrue(button.isShown() && button.getText().length() > 0 && Color.alpha(button.getCurrentTextColor()) > 0
                && button.getGlobalVisibleRect(seen) && seen.height() == button.getHeight());
        ColorStateList tint = button.getBackgroundTintList();
        // A missing tint list counts as opaque. With a tint, its colour for the button's current
        // drawable state must have non-zero alpha.
        assertTrue(button.getBackground() != null && (tint == null || Color.alpha(tint.getColorForState(button.getDrawableState(), 0)) > 0));
    }

    @Test
    public void theFormShowsTheEstimateOnItsButtonAndAsksForAMissingDestination() throws Exception {
        frmRedirect redirect = openOrderForm(false);
        Button create = redirect.findViewById(R.id.btnCreateOrder);
        // endsWith lets the button hold a label in front of the price.
        await(() -> order().getEstimCostInfo() != null && create.getText().toString().endsWith(estimate()));
        chooseOption(2);
        await(() -> order().getEstimCostInfo().getOptionid() == 3 && create.getText().toString().endsWith(estimate()));
        create.performClick();
        // A tap with no destination brings up the prompt asking for one, and no order is created.
        await(() -> shows(redirect.getString(R.string.frmmain_needspecifyto)));
        // The pickup is reused as the destination. The estimate awaited next must then be a fixed
        // cost.
        order().setAddressByIdent(order().getAddressFrom(), order().getNthIdent(2));
        await(() -> order().getEstimCostInfo() != null && order().getEstimCostInfo().isFixedCost() && create.getText().toString().endsWith(estimate()));
        // a longer route, then the shorter one again: the chosen class's price follows the route both ways
        double shorter = order().getEstimCostInfo().getCost();
        // Sets the pickup again and puts the second nearby address back as the destination.
        fillOrder(true);
        await(() -> order().getEstimCostInfo() != null && order().getEstimCostInfo().getCost() > shorter);
        order().setAddressByIdent(order().getAddressFrom(), order().getNthIdent(2));
        // Exact double equality holds because the same route and class are expected to yield the
        // very same cost.
        await(() -> order().getEstimCostInfo() != null && order().getEstimCostInfo().getCost() == shorter && create.getText().toString().endsWith(estimate()));
        // the wishes sheet lists the option's features
        redirect.findViewById(R.id.orderWishes).findViewById(R.id.llContainer).performClick();
        shadowOf(redirect.getMainLooper()).idle();
        // The wishes sheet is a dialog, so its text is looked up in the dialog's own window.
        assertTrue(StandInSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Child seat"));
    }

    @Test
    public void anOrderIsFollowedToItsCostAndASearchIsOfferedAnotherOptionAndCancelled() throws Exception {
        frmRedirect redirect = openOrderForm(true);
        await(this::priced);
        OrderFlowController order = createOrder();
        session.control("alternate?refid=" + order.getRefId() + "&name=Comfort&cost=400");
        order.updateElapsedTime(0);
        await(() -> {
            // peek rather than getNext, so the intent stays queued for the buildActivity call
            // below.
            Intent next = shadowOf(session.app).peekNextStartedActivity();
            return next != null && frmAlternateOption.class.getName().equals(next.getComponent().getClassName());
        });
        // The offer activity is built from the very intent the app sent, with the extras the app
        // set.
        frmAlternateOption offer = Robolectric.buildActivity(frmAlternateOption.class, shadowOf(session.app).getNextStartedActivity()).setup().get();
        assertEquals(redirect.getString(R.string.app_accept), ((Button) offer.findViewById(R.id.btnOkWaiting).findViewById(R.id.btnOk)).getText().toString());
        assertSeen(offer.findViewById(R.id.btnOkWaiting));
        assertTrue(StandInSession.shows(offer.getWindow().getDecorView(), "Comfort is free now for 400"));
        // The same offer text also appears on the progress screen behind the offer activity.
        await(() -> shows("Comfort is free now for 400"));
        ViewGroup actions = redirect.findViewById(R.id.llActions);
        // Taps the first action in llActions and then OK on the dialog it raises. The wait below
        // expects the server to report state 7 for the order after that.
        actions.getChildAt(0).findViewById(R.id.llContainer).performClick();
        positive();
        // The cancelled order either leaves at once for the order form, or shows its reason until confirmed.
        await(() -> session.controller.fetchOrderInfo(order.getRefId()).getState() == 7
                && (!(screen() instanceof frmOrderProgressOnMap) || shows("Cancelled at your request")));
        // Only when the progress screen stays is the first action tapped again, to leave it.
        if (screen() instanceof frmOrderProgressOnMap) actions.getChildAt(0).findViewById(R.id.llContainer).performClick();
        await(() -> !(screen() instanceof frmOrderProgressOnMap));

        // A new order is filled and shown in the same activity, because host is not rebuilt.
        fillOrder(true);
        showOrderForm();
        await(this::priced);
        OrderFlowController next = createOrder();
        advance(next, redirect.getString(R.string.autoconfirm_approve));
        // the collapsed panel shows the car's confirmation, and the user confirms the car with it
        assertSeen(redirect.findViewById(R.id.btnWaiting));
        // This confirms the car from the collapsed panel. The state awaited next is arriving, with
        // the plate shown.
        redirect.findViewById(R.id.btnWaiting).findViewById(R.id.btnOk).performClick();
        await(() -> next.isStateOfType(AutoArrivingState.class) && shows("A101AA"));
        advance(next, redirect.getString(R.string.state_autoarrived_descr, "white", "Sedan", "A101AA"));
        advance(next, redirect.getString(R.string.frmprogress_progress));
        // The fourth advance reaches payment, where the server reports state 61 for the order.
        assertEquals(61, advance(next, redirect.getString(R.string.pay_order)).getState());
        assertSeen(redirect.findViewById(R.id.btnWaiting));
    }

    @Test
    public void aCarIsChosenFromTheNearestAndConfirmed() throws Exception {
        frmRedirect redirect = openOrderForm(true);
        // Waits for both the order check and the estimate before the choose-car button is used.
        await(() -> order().getRespCheckOrder() != null && order().getEstimCostInfo() != null);
        String refId = order().getRefid();
        // Drains the intents left from opening the form, so later waits only see new ones.
        screen();
        // the title's back arrow, then the device's Back, return to the order form with the order kept
        for (Runnable back : List.<Runnable>of(() -> redirect.findViewById(R.id.llBack).performClick(), redirect::onBackPressed)) {
            // Each pass opens the car list and leaves it by one of the two back routes. Both
            // passes then check that the refid and the destination, at index 1 of the address
            // list, are kept.
            redirect.findViewById(R.id.btnChooseAuto).performClick();
            cars();
            back.run();
            await(() -> screen() instanceof frmMainWithMap && shows("Park Lane 7"));
            assertEquals(refId, order().getRefid());
            assertEquals("Park Lane 7", order().getAddressList().get(1).getDisplayAddress().getTitle());
        }
        redirect.findViewById(R.id.btnChooseAuto).performClick();
        // Row 1 is the second car in the list. The final check expects the server to hold car idx
        // 101 for the order.
        cars().findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> screen() instanceof frmSearchingForAutoChooseConfirm);
        // Back from the confirmation returns to the car list
        redirect.onBackPressed();
        // The car list has to reload after Back, so cars() waits for it again before the row texts
        // are checked.
        RecyclerView autos = cars();
        assertTrue(shows("Sedan, white, 2019") && shows("0.9 km away"));
        autos.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> screen() instanceof frmSearchingForAutoChooseConfirm);
        assertEquals(redirect.getString(R.string.app_accept), ((Button) redirect.findViewById(R.id.btnAccept).findViewById(R.id.btnOk)).getText().toString());
        assertSeen(redirect.findViewById(R.id.btnAccept));
        redirect.findViewById(R.id.btnAccept).findViewById(R.id.btnOk).performClick();
        await(() -> screen() instanceof frmOrderProgressOnMap);
        // The car accepted on the confirmation screen is the one the server records for the order.
        assertEquals(101, session.controller.fetchOrderInfo(refId).getAutoinfo().getIdx());
    }

    /** The car choice screen's list, once the nearest cars are loaded. */
    private RecyclerView cars() {
        // Waits for the choose screen, then for more than three rows, so at least four cars are
        // loaded before any row is clicked.
        await(() -> screen() instanceof frmSearchingForAutoChoose);
        RecyclerView autos = screen().requireView().findViewById(R.id.rvAutos);
        await(() -> autos.getAdapter().getItemCount() > 3);
        return autos;
    }

    /** A card bound through the stand-in bank's form; the user's last payment is that card. */
    private void bindCard() throws Exception {
        ParamRespRegisterCard form = session.controller.registerCard2();
        HttpURLConnection post = (HttpURLConnection) new URL(session.server.baseUrl() + "bank/processform.do").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("MDORDER=" + form.ext.get("morder") + "&%24PAN=4111111111111111&MM=12&YYYY=2030&%24CVC=123").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the whole response makes the bank call finish before the bound cards are read.
        post.getInputStream().readAllBytes();
        CardBindInfo card = session.controller.readCardBinds().get(0);
        UserInfo user = session.controller.getSettings().getUserInfo();
        // Saving variant 3 together with the card is what makes the order form take this card as
        // the last payment.
        user.setLastPaymentVariant(3);
        user.setLastCardUsed(card);
        session.controller.getSettings().setAndSaveUserInfo(user);
    }

    @Test
    public void anOrderIsMadeRightAfterChoosingACardAndItsMapShowsBothEnds() throws Exception {
        bindCard();
        UserInfo user = session.controller.getSettings().getUserInfo();
        // The card stays bound but the last payment goes back to variant 1, so choosing the card
        // in the sheet is a change the app has to price.
        user.setLastPaymentVariant(1);
        session.controller.getSettings().setAndSaveUserInfo(user);
        frmRedirect redirect = openOrderForm(true);
        await(this::priced);
        redirect.findViewById(R.id.liPayType).performClick();
        shadowOf(redirect.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.rgCostVariants)).getChildAt(1).performClick();
        // the price for the card comes while the app waits for it, with no error
        await(() -> order().getEstimCostInfo() != null
                && !(session.controller.getSessionHandler().orderService.findOrder(order().getRefid()).getState() instanceof TypedCommand));
        // The sheet must not show the common error text while the card price is fetched.
        assertFalse(StandInSession.shows(sheet.getWindow().getDecorView(), redirect.getString(R.string.app_error_common)));
        sheet.findViewById(R.id.llBack).performClick();
        OrderFlowController order = createOrder();
        // The created order has to carry the binding id of the chosen card.
        assertEquals(user.getLastCardUsed().getBindingId(), session.controller.fetchOrderInfo(order.getRefId()).getBindingid());
        // the progress map, left on the pickup, fits the pickup and the destination on the order's next update
        MapboxMap[] map = new MapboxMap[1];
        redirect.getMap().getMapAsync(ready -> map[0] = ready);
        await(() -> map[0] != null);
        // The camera is put on the pickup alone at zoom 16. Both ends fit in the view only after
        // the app moves the camera on the order's update.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.752, 37.6175), 16));
        order.updateElapsedTime(0);
        await(() -> List.of(new LatLng(55.752, 37.6175), new LatLng(55.73, 37.6)).stream().allMatch(end -> {
            // Each end is projected to screen pixels and must lie within the map view's bounds,
            // edges included.
            PointF at = map[0].getProjection().toScreenLocation(end);
            return at.x >= 0 && at.y >= 0 && at.x <= redirect.getMap().getWidth() && at.y <= redirect.getMap().getHeight();
        }));
    }

    @Test
    public void theTripIsPaidByCardWithATip() throws Exception {
        bindCard();
        frmRedirect redirect = openOrderForm(true);
        await(() -> priced() && order().getCard() != null);
        OrderFlowController order = createOrder();
        toTrip(order);
        advance(order, redirect.getString(R.string.pay_order));
        redirect.findViewById(R.id.btnTips).findViewById(R.id.btnOk).performClick();
        RadioGroup tips = ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup);
        // Picks tip child 1 and confirms it. The server is then expected to hold the tip "10".
        tips.getChildAt(1).performClick();
        positive();
        await(() -> "10".equals(session.controller.fetchOrderInfo(order.getRefId()).getTip()));
        redirect.findViewById(R.id.btnWaiting).findViewById(R.id.btnOk).performClick();
        // Paying through the waiting button moves the server's order to state 6.
        await(() -> session.controller.fetchOrderInfo(order.getRefId()).getState() == 6);
        // OK closes the trip; the order form keeps its addresses, Back opens the pickup screen, whose map moves the pickup
        order.updateElapsedTime(0);
        await(() -> shows(redirect.getString(R.string.app_ok)));
        assertSeen(redirect.findViewById(R.id.btnWaiting));
        redirect.findViewById(R.id.btnWaiting).findViewById(R.id.btnOk).performClick();
        await(() -> screen() instanceof frmMainWithMap);
        // Back from the order form opens the pickup screen.
        redirect.onBackPressed();
        await(() -> screen() instanceof frmFromMap);
        MapboxMap[] map = new MapboxMap[1];
        redirect.getMap().getMapAsync(ready -> map[0] = ready);
        map[0].moveCamera(CameraUpdateFactory.newLatLng(new LatLng(55.7766, 37.655)));
        // An ACTION_UP at (10, 10) ends the gesture on the map. Idling 500 ms runs the timed work
        // posted after it, and then the pickup becomes the address at the new map centre.
        redirect.getMap().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(redirect.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> "Station Road 12".equals(order().getAddressFrom().getDisplayAddress().getTitle()));
    }

    @Test
    public void automaticPaymentShowsTheWaitScreen() throws Exception {
        frmRedirect redirect = openOrderForm(true);
        await(this::priced);
        OrderFlowController order = createOrder();
        toTrip(order);
        session.control("autopay?refid=" + order.getRefId());
        order.updateElapsedTime(0);
        await(() -> screen() instanceof frmWaitAutoPayment && shows(redirect.getString(R.string.frmwaitautopayment_title)));
        // The wait screen shows the trip cost rounded to a whole number, so a cost of 349.6 must
        // appear as 350.
        assertTrue(shows(String.valueOf(Math.round(order.getOrderInfo().getTripInfo().getCost()))));
        // the server pays the trip itself and the wait screen gives way to the paid trip
        session.control("advance?refid=" + order.getRefId());
        order.updateElapsedTime(0);
        await(() -> screen() instanceof frmOrderProgressOnMap);
        // The paid trip ends in the same server state 6 that the card payment reaches.
        assertEquals(6, session.controller.fetchOrderInfo(order.getRefId()).getState());
    }

    @Test
    public void theBonusBalancePaysPartOfATrip() throws Exception {
        frmRedirect redirect = openOrderForm(true);
        await(this::priced);
        redirect.findViewById(R.id.liBonusAccount).performClick();
        AlertDialog bonus = (AlertDialog) ShadowDialog.getLatestDialog();
        // The bonus dialog shows the balance 100 before the switch is turned on.
        assertTrue(StandInSession.shows(bonus.getWindow().getDecorView(), "100"));
        bonus.findViewById(R.id.swUseBonus).performClick();
        bonus.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The order must carry the bonus flag, and be priced again with it, before it is created.
        await(() -> order().getWithbonus() && priced());
        OrderFlowController order = createOrder();
        toTrip(order);
        ParamRespOrderInfo paid = advance(order, redirect.getString(R.string.pay_order));
        // The paid cost must be 100 below the cost without the bonus, within 0.01. For example,
        // 450.0 without the bonus gives 350.0.
        assertEquals(paid.getTripInfo().getCostWithoutBonus() - 100, paid.getTripInfo().getCost(), 0.01);
    }

    @Test
    public void aCouponForOtherClassesIsRefusedAndTheOrderGoesOnWithoutIt() throws Exception {
        frmRedirect redirect = openOrderForm(true);
        // the promo code goes in once the start's own config loads are done: none of them puts back a config without its coupon
        session.awaitTasksDone();
        // The promo code must register successfully before the coupons are listed.
        assertTrue(session.controller.registerPromoCode("FRIEND").isSuccess());
        await(this::priced);
        redirect.findViewById(R.id.liPayType).performClick();
        shadowOf(redirect.getMainLooper()).idle();
        ViewGroup coupons = ShadowDialog.getLatestDialog().findViewById(R.id.llCoupons0);
        // Picks coupon row 1 from the first coupon list in the payment sheet.
        coupons.getChildAt(1).performClick();
        // the refusal screen, among the activities the app started (the order's redirects too)
        Intent[] refusal = new Intent[1];
        // This loop drains every started intent and keeps only the refusal. The rest are
        // discarded, which is why screen() is not used for this.
        await(() -> {
            for (Intent next; (next = shadowOf(session.app).getNextStartedActivity()) != null; )
                if (next.getComponent() != null && frmErrorChooseCoupon.class.getName().equals(next.getComponent().getClassName())) refusal[0] = next;
            return refusal[0] != null;
        });
        ActivityController<frmErrorChooseCoupon> screen = Robolectric.buildActivity(frmErrorChooseCoupon.class, refusal[0]).setup();
        assertTrue(StandInSession.shows(screen.get().getWindow().getDecorView(), "The coupon is not valid for Economy"));
        screen.get().findViewById(R.id.btnContinue).performClick();
        // Continue ends the refusal screen with result code 3, and the order's coupon is cleared.
        assertEquals(3, shadowOf((Activity) screen.get()).getResultCode());
        assertEquals(null, order().getCouponId());
    }

    @Test
    public void aCargoOrderAsksForItsFormAndCarriesIt() throws Exception {
        frmRedirect redirect = openOrderForm(true);
        await(() -> order().getRespCheckOrder() != null && order().getEstimCostInfo() != null);
        // Option 3 carries the form id cargo, so creating the order needs that form filled first.
        chooseOption(3);
        await(() -> "cargo".equals(order().getEstimCostInfo().getFormId()));
        String refId = order().getRefid();
        redirect.findViewById(R.id.btnCreateOrder).performClick();
        shadowOf(redirect.getMainLooper()).idle();
        // Creating the order opens the form dialog instead of creating it. The dialog's field
        // shows the need-enter error before anything is typed.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.descriptionInput) != null);
        EditText description = ShadowDialog.getLatestDialog().findViewById(R.id.descriptionInput);
        assertEquals(redirect.getString(R.string.frm_form_data_1_need_enter), String.valueOf(description.getError()));
        description.setText("Two boxes");
        // Dismissing the dialog keeps the typed text on the order, as the server's form data later
        // shows.
        ShadowDialog.getLatestDialog().dismiss();
        await(this::priced);
        // After the text is in, the test waits for a settled price and a further second of
        // main-thread time before tapping create again.
        shadowOf(redirect.getMainLooper()).idleFor(Duration.ofSeconds(1));
        redirect.findViewById(R.id.btnCreateOrder).performClick();
        shadowOf(redirect.getMainLooper()).idle();
        await(() -> screen() instanceof frmOrderProgressOnMap);
        // The typed text reaches the server under the key cargo_descr.
        assertEquals("Two boxes", session.controller.fetchOrderInfo(refId).getFormData().getData().get("cargo_descr"));
    }
}
