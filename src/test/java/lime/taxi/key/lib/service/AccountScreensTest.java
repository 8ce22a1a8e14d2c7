/*
 * Runs the account-side screens end to end under Robolectric against the StandInSession's server:
 * payment and card binding, promo and invite, trip history and feedback, profile, preferences,
 * browser pages, incoming links and pushes. Each test gets a fresh session that signs in, then
 * drives the app by clicking views and idling the main looper, and finally checks the controller's
 * settings, order session or the server's own state. Most tests open frmRedirect through main(),
 * put a fragment into its content frame with show(), and read the current fragment back with
 * shown(). confirm() presses the positive button of the newest AlertDialog. closedTrip() creates
 * and finishes an order on the server so the history has a record to act on.
 */
package lime.taxi.key.lib.service;

import static lime.taxi.key.lib.service.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.frmBrowser;
import lime.taxi.key.lib.ngui.RegisterCardFragment;
import lime.taxi.key.lib.ngui.frmCardSetupAdd;
import lime.taxi.key.lib.ngui.frmExternalLinkReceiver;
import lime.taxi.key.lib.ngui.frmFcmMessage;
import lime.taxi.key.lib.ngui.frmFeedback;
import lime.taxi.key.lib.ngui.frmFeedbackMessage;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.ngui.frmInviteFriends;
import lime.taxi.key.lib.ngui.frmPrefs;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.ngui.frmTripHistory;
import lime.taxi.key.lib.ngui.frmTripHistoryRec;
import lime.taxi.key.lib.ngui.frmUserInfo;
import lime.taxi.key.lib.ngui.choosepayment.frmChoosePayment;
import lime.taxi.key.lib.service.order.RegistrationState;
import lime.taxi.key.lib.service.task.FeedbackTask;
import lime.taxi.key.lib.service.task.FetchRegisterCardTask;
import lime.taxi.key.lib.service.task.RegisterCardTask;
import lime.taxi.key.lib.web.TaxiWebClient;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the payment, promo, history, feedback, profile, link and push screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Built anew for each test; its server, controller and app fields are what the tests send
     * requests to, read settings from and put shadows on.
     */
    private StandInSession session;

    @Before
    public void start() throws Exception {
        // The session has to exist before signIn, and signIn has to come before any test, because
        // the tests read the auth record and user info that signing in leaves in Settings.
        session = new StandInSession();
        session.signIn();
    }

    @After
    public void stop() {
        // JUnit runs this after every test, including failed ones, so the session's server is
        // stopped each time.
        session.stop();
    }

    /** The main screen as the app opens it on the current order; the user says No to the location prompt. */
    private ActivityController<frmRedirect> main() throws InterruptedException {
        // setup() runs create, start and resume; the background lookups the start launched are
        // then awaited so their results are in before the UI is checked.
        ActivityController<frmRedirect> main = Robolectric.buildActivity(frmRedirect.class).setup();
        // its start's lookups are done
        session.awaitTasksDone();
        // A second of looper time lets the work posted or delayed by those finished tasks reach
        // the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Cancelling the dialog is the user's No to the location prompt; the null check keeps a
        // start that shows no dialog from throwing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) ShadowDialog.getLatestDialog().cancel();
        return main;
    }

    /**
     * Every call builds a new main activity, so a test that calls host twice gets two separate
     * screens.
     */
    private frmRedirect host(Fragment screen) throws InterruptedException {
        frmRedirect host = main().get();
        show(host, screen);
        return host;
    }

    private void show(frmRedirect host, Fragment screen) {
        host.showFragment(screen);
        // Idling commits the fragment transaction, so the new screen's views can be looked up
        // right after show returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown(frmRedirect host) {
        // Pending transactions commit first, so the fragment returned is the one now in
        // fragment_content and not the one a queued replace is about to swap out.
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private static void confirm() {
        // The first idle lets a dialog posted by the last click appear; the cast needs the newest
        // dialog to be an androidx AlertDialog, and the second idle runs whatever the button's
        // handler posts.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A closed trip of the signed-in user. */
    private String closedTrip() throws Exception {
        // Two lime addresses with indexes 1 and 2 form the route; the copied order later is
        // expected to hold exactly these two addresses.
        List<SerializedAddress> addresses = new ArrayList<>();
        for (int idx : new int[] {1, 2}) {
            SerializedLimeAddress address = new SerializedLimeAddress();
            address.setIdx(idx);
            addresses.add(address);
        }
        // The order goes straight to the server with refid "t1" under the signed-in auth record,
        // with no screen involved.
        new TaxiWebClient(new String[] {session.server.baseUrl()}).createOrder(new ParamReqOrder(
                session.controller.getSettings().getAuthRec(), null, null, addresses, "", 1, null, "t1", "Android",
                "model", false, false, false, null, null, null, null, null, null));
        // Seven advance calls on the server's control endpoint move order t1 on until the history
        // lists it as ended successfully.
        for (int i = 0; i < 7; i++) session.control("advance?refid=t1");
        return "t1";
    }

    private void submitCard(frmRedirect host, String number, String expiry) {
        ((TextView) host.findViewById(R.id.edCardNum)).setText(number);
        ((TextView) host.findViewById(R.id.edExpDate)).setText(expiry);
        ((TextView) host.findViewById(R.id.edCVV)).setText("123");
        // A second of looper time lets the fields' text handling and any delayed checks run before
        // Add is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.findViewById(R.id.btnAdd).performClick();
    }

    /** The payment chooser's last row, "add card", confirmed: the server's card registration opens the own form. */
    private void addCard(frmRedirect host) throws Exception {
        // The last child of the payment rows is the add-card row.
        ViewGroup variants = host.findViewById(R.id.rgCostVariants);
        variants.getChildAt(variants.getChildCount() - 1).performClick();
        confirm();
        await(() -> shown(host) instanceof frmCardSetupAdd);
    }

    @Test
    public void cardsAreBoundThroughTheOwnFormChosenAndDeleted() throws Exception {
        Settings settings = session.controller.getSettings();
        ActivityController<frmRedirect> main = main();
        frmRedirect first = main.get();
        // The chooser is opened for the refid of the order being composed, so the chosen payment
        // lands on that order.
        show(first, frmChoosePayment.newInstance(session.controller.getOrderSession().getComposingOrder().getRefid()));
        addCard(first);
        // Three inputs the bind must not go through: an empty number, a number differing in its
        // last digit from the one that binds later, and an expiry in the past; after the third the
        // flow is back on the chooser with nothing bound.
        submitCard(first, "", "12/30");
        submitCard(first, "4111111111111112", "12/30");
        submitCard(first, "4111111111111111", "12/19");
        await(() -> shown(first) instanceof frmChoosePayment);
        assertTrue(session.controller.readCardBinds().isEmpty());
        addCard(first);
        // the card form comes back with the recreated screen and still sends the card
        frmRedirect host = main.recreate().get();
        // The card is sent from the form as rebuilt on the recreated activity, not from the one
        // added before.
        submitCard(host, "4111111111111111", "12/30");
        await(() -> shown(host) instanceof frmChoosePayment);
        assertEquals(1, session.controller.readCardBinds().size());

        ViewGroup variants = host.findViewById(R.id.rgCostVariants);
        // Three rows once the bound card is listed: the card sits at index 1 and the add row is
        // last.
        await(() -> variants.getChildCount() == 3);
        variants.getChildAt(1).performClick();
        // The stored last payment variant and the order's card payment type both have to change on
        // a single click.
        assertEquals(3, settings.getUserInfo().getLastPaymentVariant());
        assertTrue(session.controller.getSessionHandler().getComposingOrderData().getPaymentType() instanceof PaymentTypeCard);
        // The long click only raises the delete question; it is left open on purpose so that
        // recreating the activity has a dialog to close.
        variants.getChildAt(1).performLongClick();
        // the delete question, whose buttons can't come back with a recreated screen, closes with it
        frmRedirect again = main.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ViewGroup rows = again.findViewById(R.id.rgCostVariants);
        await(() -> rows.getChildCount() == 3);
        // On the rebuilt screen the question is raised again and confirmed, which removes the bind
        // from Settings and one row from the list.
        rows.getChildAt(1).performLongClick();
        confirm();
        await(() -> settings.getListCardBinds().isEmpty() && rows.getChildCount() == 2);
    }

    @Test
    public void aCardBoundOnTheBankPageBecomesTheLastUsedCard() throws Exception {
        frmRedirect host = main().get();
        // the user's district becomes Southvale, which binds cards on the bank's page, once the start's own config load is done
        assertTrue(session.controller.loadConfigForDistrict(session.district(1)));
        // The chooser is opened only after the new district's config is loaded, so the add row
        // takes that district's bank-page path.
        show(host, frmChoosePayment.newInstance(session.controller.getOrderSession().getComposingOrder().getRefid()));
        ViewGroup variants = host.findViewById(R.id.rgCostVariants);
        variants.getChildAt(variants.getChildCount() - 1).performClick();
        confirm();
        // The fragment's root view is the WebView itself, and the wait also covers its first load,
        // since a URL is read from it next.
        await(() -> shown(host) instanceof RegisterCardFragment && shadowOf((WebView) shown(host).getView()).getLastLoadedUrl() != null);
        WebView bank = (WebView) shown(host).getView();
        String page = shadowOf(bank).getLastLoadedUrl();
        assertTrue(page.startsWith(session.server.baseUrl() + "bank/form"));
        // what the user types into the bank's page, sent to its form handler
        HttpURLConnection post = (HttpURLConnection) new URL(session.server.baseUrl() + "bank/processform.do").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The mdOrder value from the page URL ties the post to this registration; %24 is the
            // URL encoding of "$", so the fields sent are $PAN and $CVC.
            out.write(("MDORDER=" + Uri.parse(page).getQueryParameter("mdOrder") + "&%24PAN=5555555555554444&MM=12&YYYY=2030&%24CVC=123").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response makes the post complete on the server before the page-finished
        // call.
        post.getInputStream().readAllBytes();
        // The shadow WebView loads no pages, so the client's onPageFinished is called by hand with
        // the form handler's URL, as a real WebView would after the post.
        shadowOf(bank).getWebViewClient().onPageFinished(bank, session.server.baseUrl() + "bank/processform.do");
        await(() -> session.controller.getSettings().getUserInfo().getLastCardUsed() != null);
        // The last used card is matched by the final digits of its masked number.
        assertTrue(session.controller.getSettings().getUserInfo().getLastCardUsed().getMaskedPan().endsWith("4444"));
        assertTrue(shown(host) instanceof frmChoosePayment);
    }

    @Test
    public void theOrderFormsPaymentSheetChoosesACardAndComesBackAfterAddingOne() throws Exception {
        // A card is bound through the tasks themselves, synchronously, so the sheet already lists
        // it; readCardBinds then loads the binds into the app.
        FetchRegisterCardTask form = new FetchRegisterCardTask();
        form.run();
        new RegisterCardTask(form.registerCard, "4111111111111111", "12", "2030", "123").run();
        session.controller.readCardBinds();
        ComposingOrderData order = session.controller.getOrderSession().getComposingOrder();
        ParamReqNearestAdr near = new ParamReqNearestAdr();
        near.setAuthrec(session.controller.getSettings().getAuthRec());
        // The nearest server address within radius 10 of this point becomes the pickup, so the
        // order form has a complete start.
        near.setCoord(new Point(55.752, 37.6175));
        near.setRadius(10);
        order.setAddressFrom(LimeAddress.fromRespAddressInfo(session.controller.getNearestAddresses(near).get(0), null));
        frmRedirect host = main().get();
        host.openMainWithMap(order.getRefid());
        shadowOf(Looper.getMainLooper()).idle();

        // The payment row opens a dialog sheet instead of a fragment, so its rows are looked up in
        // the newest dialog.
        host.findViewById(R.id.liPayType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup variants = sheet.findViewById(R.id.rgCostVariants);
        // Three rows with the bound card at index 1 and the add row at index 2.
        assertEquals(3, variants.getChildCount());
        variants.getChildAt(1).performClick();
        assertTrue(order.getPaymentType() instanceof PaymentTypeCard);

        // Choosing add hides the sheet while the card form is on top, as the next check requires.
        variants.getChildAt(2).performClick();
        confirm();
        await(() -> shown(host) instanceof frmCardSetupAdd);
        // no sheet lies over the card form
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        submitCard(host, "5555555555554444", "12/30");
        // The sheet that comes back has to be a new dialog object, not the first sheet shown
        // again, and it has to be showing with its rows.
        await(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rgCostVariants) != null);
        assertTrue(StandInSession.shows(ShadowDialog.getLatestDialog().findViewById(R.id.rgCostVariants), "4444"));
        // llBack closes the sheet, leaving no dialog showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.llBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aShortPromoCodeIsRefusedAndTheInviteSharesTheCode() {
        frmInputPromoCode promo = Robolectric.buildActivity(frmInputPromoCode.class).setup().get();
        ((TextView) promo.findViewById(R.id.edPromoCode)).setText(" ab ");
        promo.findViewById(R.id.btnOK).performClick();
        assertNotNull(((TextInputLayout) promo.findViewById(R.id.layPromoCode)).getError());
        ((TextView) promo.findViewById(R.id.edPromoCode)).setText(" welcome ");
        // The code with spaces around it is accepted; a second of looper time lets the field
        // settle before OK is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        promo.findViewById(R.id.btnOK).performClick();
        // The server's answer comes back as a dialog; confirming it finishes the activity and
        // leaves one coupon in the config.
        await(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        assertTrue(promo.isFinishing());
        assertEquals(1, session.controller.getSettings().getCurrentConfig().getCouponList().size());

        frmInviteFriends invite = Robolectric.buildActivity(frmInviteFriends.class).setup().get();
        invite.findViewById(R.id.btnInvite).performClick();
        // The invite starts a share chooser, and the actual share intent is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(session.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String code = session.controller.getSettings().getCurrentConfig().getClientInfo().getRefInviterCode();
        // The shared text must contain the inviter code the server gave in the config's client
        // info.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    /** Picks an item of the trip record's popup menu (0 copy, 1 delete). */
    private static void chooseMenuItem(frmRedirect host, int index) {
        // The trip menu opens as a popup in its own window, outside the activity's view tree.
        host.findViewById(R.id.llMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The global window manager's private list of window views is read by reflection; the
        // popup is the window added last, and its ListView gets the item click.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        shadowOf(findList(windows.get(windows.size() - 1))).performItemClick(index);
    }

    @Test
    public void aTripRecordFromTheHistoryIsCopiedAsANewOrderAndDeleted() throws Exception {
        closedTrip();
        // With the flag false, tapping a trip opens the trip record rather than the feedback
        // screen.
        frmRedirect host = host(frmTripHistory.Companion.newInstance(false));
        ViewGroup trips = host.findViewById(R.id.llTrips);
        await(() -> trips.getChildCount() == 1);
        String done = host.getString(R.string.trip_status_end_success);
        assertTrue(StandInSession.shows(trips, done));
        trips.getChildAt(0).performClick();
        assertTrue(shown(host) instanceof frmTripHistoryRec);
        assertTrue(StandInSession.shows(host.findViewById(R.id.liStatus), done));
        assertEquals(View.VISIBLE, host.findViewById(R.id.llOrderDetails).getVisibility());

        // The refid before copying is kept so the wait below can see a new composing order replace
        // it.
        String composing = session.controller.getOrderSession().getComposingOrder().getRefid();
        chooseMenuItem(host, 0);
        await(() -> !session.controller.getOrderSession().getComposingOrder().getRefid().equals(composing));
        // The copy carries the two addresses closedTrip ordered with.
        assertEquals(2, session.controller.getOrderSession().getComposingOrder().getAddressList().size());

        // Deleting the record takes the user back to the history, which then shows its empty view.
        chooseMenuItem(host, 1);
        await(() -> shown(host) instanceof frmTripHistory && host.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
    }

    /**
     * Depth-first search: the view itself when it is a ListView, else the first ListView found
     * among its children in order, else null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aFeedbackMessageIsSentForATrip() throws Exception {
        String refId = closedTrip();
        // With the flag true, tapping a trip opens its feedback screen, which fetches the feedback
        // before it shows anything.
        frmRedirect host = host(frmTripHistory.Companion.newInstance(true));
        ViewGroup trips = host.findViewById(R.id.llTrips);
        await(() -> trips.getChildCount() == 1);
        trips.getChildAt(0).performClick();
        // the trip's feedback is fetched, then shown
        await(() -> shown(host) instanceof frmFeedback
                && StandInSession.shows(host.findViewById(R.id.statusView), host.getString(R.string.trip_status_end_success)));
        // The loading layout must be gone once the trip's status is shown.
        assertEquals(View.GONE, host.findViewById(R.id.loadingLayout).getVisibility());
        host.findViewById(R.id.btnNewMessage).performClick();
        assertTrue(shown(host) instanceof frmFeedbackMessage);
        ((TextView) host.findViewById(R.id.etMessage)).setText("The driver was kind");
        host.findViewById(R.id.btnSendMessage).performClick();
        await(() -> shown(host) instanceof frmFeedback);
        // Run synchronously, the task reads the trip's feedback back from the server, so the check
        // is made against what the server stored rather than what the screen shows.
        FeedbackTask thread = new FeedbackTask(refId);
        thread.run();
        assertEquals("The driver was kind", thread.getFeedbackData().getMessages().get(0).getMessage());
    }

    @Test
    public void theProfileIsSavedAndTheAccountDeleted() throws Exception {
        frmUserInfo profile = Robolectric.buildActivity(frmUserInfo.class).setup().get();
        ((TextView) profile.findViewById(R.id.edUserName)).setText("Anna");
        ((TextView) profile.findViewById(R.id.edEmail)).setText("anna@example.org");
        // OK saves the profile and closes the activity, which is the signal that saving is done.
        profile.findViewById(R.id.btnOK).performClick();
        await(profile::isFinishing);
        assertEquals("Anna", session.controller.getSettings().getUserInfo().getUserProfile().getUserName());

        frmUserInfo again = Robolectric.buildActivity(frmUserInfo.class).setup().get();
        again.findViewById(R.id.btnDeleteAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this delete question it is the negative button that goes ahead with the deletion.
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() != asked);
        // The server's answer names the account and how many orders it deleted, in a new dialog.
        assertTrue(StandInSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The account +79990001122 and its 0 orders are deleted."));
        confirm();
        // Confirming that answer moves the manager to RegistrationState and resets user info to
        // the shared NullUserInfo object.
        assertTrue(session.manager().getState() instanceof RegistrationState);
        assertSame(Settings.NullUserInfo, session.controller.getSettings().getUserInfo());
    }

    @Test
    public void theDistrictIsChangedInThePreferencesAndLogoutLeadsToRegistration() throws Exception {
        Settings settings = session.controller.getSettings();
        frmRedirect host = main().get();
        show(host, new frmPrefs());
        host.findViewById(R.id.liPrefDistrict).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Earlier started activities are cleared so that anything started later by choosing a
        // district is not mixed up with them.
        shadowOf(session.app).clearNextStartedActivities();
        ((ViewGroup) sheet.findViewById(R.id.llViews)).getChildAt(1).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(StandInSession.shows(host.findViewById(R.id.liPrefDistrict), "Southvale"));
        // The new district's config is loaded; Settings opened again reads it.
        await(() -> settings.getCurrentConfig().getUrl_abouttarrifs().endsWith("district=10"));
        show(host, new frmPrefs());
        assertTrue(StandInSession.shows(host.findViewById(R.id.liPrefDistrict), "Southvale"));

        // A second of looper time passes before Exit is pressed, so delayed work from the district
        // change has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.findViewById(R.id.btnExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.manager().getState() instanceof RegistrationState);
        assertSame(Settings.NullUserInfo, settings.getUserInfo());
    }

    @Test
    public void theTariffsAndTheExtraPagesOpenAndLinksAndTheReferrerAreApplied() throws Exception {
        frmRedirect host = main().get();
        host.findViewById(R.id.liAboutTarrifs).performClick();
        assertTrue(shown(host) instanceof frmBrowser);
        // The tariffs page is loaded for district 3, the district of the signed-in session.
        assertTrue(shadowOf((WebView) host.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("pages/tariffs?district=3"));
        ((ViewGroup) host.findViewById(R.id.llAddItems)).getChildAt(1).performClick();
        assertTrue(shadowOf((WebView) shown(host).requireView().findViewById(R.id.webView)).getLastLoadedUrl().endsWith("pages/rules"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://taxi.example.org/promo/FRIEND"));
        // A promo link stores the path's last segment as the promo code and sends the app on to
        // frmRedirect.
        Robolectric.buildActivity(frmExternalLinkReceiver.class, link).setup();
        assertEquals("FRIEND", session.controller.getSettings().getPromoCode());
        assertEquals(frmRedirect.class.getName(), shadowOf(session.app).getNextStartedActivity().getComponent().getClassName());
        Intent order = new Intent(Intent.ACTION_VIEW, Uri.parse("https://taxi.example.org/order/?start_latitude=55.75"
                + "&start_longitude=37.61&end_latitude=55.76&end_longitude=37.62&to_address=Station"));
        // An order link's to_address becomes the title of the last address of the composing order.
        Robolectric.buildActivity(frmExternalLinkReceiver.class, order).setup();
        List<Address> addresses = session.controller.getOrderSession().getComposingOrder().getAddressList();
        assertEquals("Station", addresses.get(addresses.size() - 1).getDisplayAddress().getTitle());

        // Only the taxipromo part of the referrer string is kept as the promo code; utm_source is
        // ignored.
        new ReferrerPromoReceiver().onReceive(session.app, new Intent().putExtra("referrer", "utm_source=x&taxipromo=WELCOME"));
        assertEquals("WELCOME", session.controller.getSettings().getPromoCode());
    }

    /** The push as the messaging service gets it; returns the screen it opened, if any. */
    private Intent push(String payloadType, String payload) {
        // The data fields are the ones the messaging service reads: title, body, payload and
        // payloadtype.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", "Hello");
        data.put("body", "Ride at half price");
        data.put("payload", payload);
        data.put("payloadtype", payloadType);
        // Started activities are cleared first, so the returned intent is one this push started,
        // or null if it started none.
        shadowOf(session.app).clearNextStartedActivities();
        Robolectric.setupService(LimeFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", data, null));
        return shadowOf(session.app).getNextStartedActivity();
    }

    @Test
    public void pushesOpenTheMessageScreenAndASecretKeyIsStored() {
        // Type 0 shows the push body as plain text.
        frmFcmMessage text = Robolectric.buildActivity(frmFcmMessage.class, push("0", null)).setup().get();
        assertEquals("Ride at half price", ((TextView) text.findViewById(R.id.tvBody)).getText().toString());

        // Type 2 loads the payload as a URL in the WebView.
        WebView page = Robolectric.buildActivity(frmFcmMessage.class, push("2", "https://example.org/news")).setup().get().findViewById(R.id.webView);
        assertEquals("https://example.org/news", shadowOf(page).getLastLoadedUrl());

        // Type 1 hides the text block and hands the payload string to the WebView as data,
        // unchanged.
        frmFcmMessage html = Robolectric.buildActivity(frmFcmMessage.class, push("1", "PGI+SGk8L2I+")).setup().get();
        assertEquals(View.GONE, html.findViewById(R.id.llText).getVisibility());
        assertEquals("PGI+SGk8L2I+", shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadData().data);

        // Type 4 stores the secret key from the payload's JSON and opens no message screen.
        Intent opened = push("4", "{\"secretKey\":\"k42\"}");
        assertTrue(opened == null || !opened.getComponent().getClassName().equals(frmFcmMessage.class.getName()));
        assertEquals("k42", session.manager().fcmKeyHolder.getFcmSecretKey());
    }
}
