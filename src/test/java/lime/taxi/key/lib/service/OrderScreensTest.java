package lime.taxi.key.lib.service;

import static lime.taxi.key.lib.service.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.frmErrorChooseCoupon;
import lime.taxi.key.lib.ngui.frmExternalLinkReceiver;
import lime.taxi.key.lib.ngui.frmMainWithMap;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.ngui.frmSearchingForAutoChoose;
import lime.taxi.key.lib.ngui.frmSearchingForAutoChooseConfirm;
import lime.taxi.key.lib.ngui.frmUseBonusDialog;
import lime.taxi.key.lib.ngui.frmWaitAutoPayment;
import lime.taxi.key.lib.ngui.orderprogress.frmAlternateOption;
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap;
import lime.taxi.key.lib.ngui.widgets.OrderOptionsWidget;
import lime.taxi.key.lib.service.order.events.data.AutoArrivedState;
import lime.taxi.key.lib.service.order.events.data.AutoArrivingState;
import lime.taxi.key.lib.service.order.events.data.AutoConfirmState;
import lime.taxi.key.lib.service.order.events.data.ProgressTripState;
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
    private ActivityController<frmRedirect> host;

    @Before
    public void start() throws Exception {
        session = new StandInSession();
        session.signIn();
        // The controller outlives a test in this JVM: orders other tests left behind are dropped.
        for (ActiveOrderInfo left : session.controller.getSessionHandler().orderService.getOrderInfoList()) {
            session.controller.getSessionHandler().orderService.replaceOrder(left.getOrderRefId());
        }
    }

    @After
    public void stop() {
        session.stop();
    }

    private ComposingOrderData order() {
        return session.controller.getOrderSession().getComposingOrder();
    }

    /** The order form with the pickup Central Square and, if asked, the destination Station Road. */
    private frmRedirect openOrderForm(boolean withDestination) {
        fillOrder(withDestination);
        host = Robolectric.buildActivity(frmRedirect.class).setup();
        return showOrderForm();
    }

    private frmRedirect showOrderForm() {
        host.get().openMainWithMap(order().getRefid());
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
        if (withDestination) order().setAddressByIdent(LimeAddress.fromRespAddressInfo(addresses.get(1), null), order().getNthIdent(2));
    }

    /** Hands the redirect screen the intents the app sent it (the app's own navigation). */
    private Fragment screen() {
        Intent next;
        while ((next = shadowOf(session.app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && frmRedirect.class.getName().equals(next.getComponent().getClassName())) host.newIntent(next);
        }
        return host.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private boolean shows(String text) {
        return StandInSession.shows(host.get().getWindow().getDecorView(), text);
    }

    private String estimate() {
        return OrderOptionsWidget.Companion.getCostText(host.get(), order().getEstimCostInfo(), true);
    }

    private void chooseOption(int position) {
        RecyclerView options = host.get().findViewById(R.id.rvOptions);
        options.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llContainer).performClick();
    }

    private OrderFlowController createOrder() throws Exception {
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
        for (Class<?> state : List.of(AutoConfirmState.class, AutoArrivingState.class, AutoArrivedState.class, ProgressTripState.class)) {
            session.control("advance?refid=" + order.getRefId());
            order.updateElapsedTime(0);
            await(() -> order.isStateOfType(state));
        }
    }

    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theFormShowsTheEstimateOnItsButtonAndAsksForAMissingDestination() throws Exception {
        frmRedirect redirect = openOrderForm(false);
        Button create = redirect.findViewById(R.id.btnCreateOrder);
        await(() -> order().getEstimCostInfo() != null && create.getText().toString().endsWith(estimate()));
        chooseOption(2);
        await(() -> order().getEstimCostInfo().getOptionid() == 3 && create.getText().toString().endsWith(estimate()));
        create.performClick();
        await(() -> shows(redirect.getString(R.string.frmmain_needspecifyto)));
        order().setAddressByIdent(order().getAddressFrom(), order().getNthIdent(2));
        await(() -> order().getEstimCostInfo() != null && order().getEstimCostInfo().isFixedCost() && create.getText().toString().endsWith(estimate()));
    }

    @Test
    public void anOrderLinksPointsArePricedAndOrdered() throws Exception {
        Robolectric.buildActivity(frmExternalLinkReceiver.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://taxi.example.org/order/?start_latitude=55.75&start_longitude=37.61&end_latitude=55.76&end_longitude=37.62&to_address=Station"))).setup();
        host = Robolectric.buildActivity(frmRedirect.class).setup();
        showOrderForm();
        await(() -> order().getEstimCostInfo() != null && order().getEstimCostInfo().isFixedCost());
        assertEquals("Station", session.controller.fetchOrderInfo(createOrder().getRefId()).getAddressList().get(1).getAddress());
    }

    @Test
    public void anOrderIsFollowedToItsCostAndASearchIsOfferedAnotherOptionAndCancelled() throws Exception {
        frmRedirect redirect = openOrderForm(true);
        await(() -> order().getEstimCostInfo() != null);
        OrderFlowController order = createOrder();
        session.control("alternate?refid=" + order.getRefId() + "&name=Comfort&cost=400");
        order.updateElapsedTime(0);
        await(() -> {
            Intent next = shadowOf(session.app).peekNextStartedActivity();
            return next != null && frmAlternateOption.class.getName().equals(next.getComponent().getClassName());
        });
        shadowOf(session.app).getNextStartedActivity();
        ViewGroup actions = redirect.findViewById(R.id.llActions);
        actions.getChildAt(0).findViewById(R.id.llContainer).performClick();
        positive();
        // The cancelled order either leaves at once for the order form, or shows its reason until confirmed.
        await(() -> session.controller.fetchOrderInfo(order.getRefId()).getState() == 7
                && (!(screen() instanceof frmOrderProgressOnMap) || shows("Cancelled at your request")));
        if (screen() instanceof frmOrderProgressOnMap) actions.getChildAt(0).findViewById(R.id.llContainer).performClick();
        await(() -> !(screen() instanceof frmOrderProgressOnMap));

        fillOrder(true);
        showOrderForm();
        await(() -> order().getEstimCostInfo() != null);
        OrderFlowController next = createOrder();
        advance(next, redirect.getString(R.string.autoconfirm_approve));
        advance(next, "A101AA");
        advance(next, redirect.getString(R.string.state_autoarrived_descr, "white", "Sedan", "A101AA"));
        advance(next, redirect.getString(R.string.frmprogress_progress));
        assertEquals(61, advance(next, redirect.getString(R.string.pay_order)).getState());
    }

    @Test
    public void aCarIsChosenFromTheNearestAndConfirmed() throws Exception {
        frmRedirect redirect = openOrderForm(true);
        await(() -> order().getRespCheckOrder() != null && order().getEstimCostInfo() != null);
        String refId = order().getRefid();
        screen();
        redirect.findViewById(R.id.btnChooseAuto).performClick();
        await(() -> screen() instanceof frmSearchingForAutoChoose);
        RecyclerView autos = redirect.findViewById(R.id.rvAutos);
        await(() -> autos.getAdapter().getItemCount() > 3);
        autos.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> screen() instanceof frmSearchingForAutoChooseConfirm);
        redirect.findViewById(R.id.btnAccept).findViewById(R.id.btnOk).performClick();
        await(() -> screen() instanceof frmOrderProgressOnMap);
        assertEquals(101, session.controller.fetchOrderInfo(refId).getAutoinfo().getIdx());
    }

    /** A card bound through the stand-in bank's form; the user's last payment is that card. */
    private void bindCard() throws Exception {
        ParamRespRegisterCard form = session.controller.registerCard2();
        HttpURLConnection post = (HttpURLConnection) new URL(session.server.baseUrl() + "bank/processform.do").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("MDORDER=" + form.ext.get("morder") + "&%24PAN=4111111111111111&MM=12&YYYY=2030&%24CVC=123").getBytes(StandardCharsets.UTF_8));
        }
        post.getInputStream().readAllBytes();
        CardBindInfo card = session.controller.readCardBinds().get(0);
        UserInfo user = session.controller.getSettings().getUserInfo();
        user.setLastPaymentVariant(3);
        user.setLastCardUsed(card);
        session.controller.getSettings().setAndSaveUserInfo(user);
    }

    @Test
    public void theTripIsPaidByCardWithATip() throws Exception {
        bindCard();
        frmRedirect redirect = openOrderForm(true);
        await(() -> order().getEstimCostInfo() != null && order().getCard() != null);
        OrderFlowController order = createOrder();
        toTrip(order);
        advance(order, redirect.getString(R.string.pay_order));
        redirect.findViewById(R.id.btnTips).findViewById(R.id.btnOk).performClick();
        RadioGroup tips = ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup);
        tips.getChildAt(1).performClick();
        positive();
        await(() -> "10".equals(session.controller.fetchOrderInfo(order.getRefId()).getTip()));
        redirect.findViewById(R.id.btnWaiting).findViewById(R.id.btnOk).performClick();
        await(() -> session.controller.fetchOrderInfo(order.getRefId()).getState() == 6);
    }

    @Test
    public void automaticPaymentShowsTheWaitScreen() throws Exception {
        frmRedirect redirect = openOrderForm(true);
        await(() -> order().getEstimCostInfo() != null);
        OrderFlowController order = createOrder();
        toTrip(order);
        session.control("autopay?refid=" + order.getRefId());
        order.updateElapsedTime(0);
        await(() -> screen() instanceof frmWaitAutoPayment && shows(redirect.getString(R.string.frmwaitautopayment_title)));
    }

    @Test
    public void theBonusDialogSwitchesBonusPaymentOnAndACouponErrorOffersToContinue() throws Exception {
        frmRedirect redirect = openOrderForm(true);
        await(() -> order().getEstimCostInfo() != null);
        session.controller.getSettings().getCurrentConfig().getClientInfo().setBonusSum(200);
        AlertDialog bonus = frmUseBonusDialog.createBonusDialog(redirect, null);
        SwitchCompat useBonus = bonus.findViewById(R.id.swUseBonus);
        assertTrue(useBonus.isEnabled());
        useBonus.setChecked(true);
        bonus.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(redirect.getMainLooper()).idle();
        assertTrue(order().getWithbonus());

        Intent error = new Intent(redirect, frmErrorChooseCoupon.class).putExtra("title", "Coupon").putExtra("message", "Not for this option");
        ActivityController<frmErrorChooseCoupon> screen = Robolectric.buildActivity(frmErrorChooseCoupon.class, error).setup();
        assertTrue(StandInSession.shows(screen.get().getWindow().getDecorView(), "Not for this option"));
        screen.get().findViewById(R.id.btnContinue).performClick();
        assertEquals(3, shadowOf((Activity) screen.get()).getResultCode());
    }

    @Test
    public void aCargoOrderAsksForItsFormAndCarriesIt() throws Exception {
        frmRedirect redirect = openOrderForm(true);
        await(() -> order().getRespCheckOrder() != null && order().getEstimCostInfo() != null);
        chooseOption(3);
        await(() -> "cargo".equals(order().getEstimCostInfo().getFormId()));
        String refId = order().getRefid();
        redirect.findViewById(R.id.btnCreateOrder).performClick();
        shadowOf(redirect.getMainLooper()).idle();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.descriptionInput) != null);
        EditText description = ShadowDialog.getLatestDialog().findViewById(R.id.descriptionInput);
        description.setText("Two boxes");
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> order().getEstimCostInfo() != null);
        shadowOf(redirect.getMainLooper()).idleFor(Duration.ofSeconds(1));
        redirect.findViewById(R.id.btnCreateOrder).performClick();
        shadowOf(redirect.getMainLooper()).idle();
        await(() -> screen() instanceof frmOrderProgressOnMap);
        assertEquals("Two boxes", session.controller.fetchOrderInfo(refId).getFormData().getData().get("cargo_descr"));
    }
}
