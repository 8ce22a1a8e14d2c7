/*
 * Drives the whole app under Robolectric through AppHost, which points the app at a local test
 * taxi server and plays the part of the activity stack. Each test also gets an SMS Retriever
 * service bound under its action. Tests launch the app as the home screen would, wait for the
 * activity or fragment a step should reach, then tap views and answer dialogs as a user does.
 * Server data is shaped by trimming its district list, and PINs are read from its control
 * endpoint. The tests cover district choice, registration, log-outs, account deletion, relaunch, a
 * wrong PIN, a server of another protocol version, and links from other apps.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt.DEBOUNCE_INTERVAL_MS;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import java.time.Duration;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap;
import lime.taxi.key.lib.ngui.widgets.OrderOptionsWidget;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.order.OrderManager;
import lime.taxi.key.lib.service.order.RegistrationState;
import lime.taxi.key.lib.service.order.WaitState;
import lime.taxi.taxiclient.webAPIv2.ReadUserProfile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import standin.Services;
import standin.SmsRetrieverApiService;

/** The start's jobs as a user meets them: first run, registration, and a server that speaks another version. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * A new host per test: its constructor clears the controller singleton and restarts the
     * application, and stop clears it again, so no test inherits another's app state.
     */
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // The service is bound before any launch, so the registration flow can find an SMS
        // Retriever to listen through.
        Services.bind(SmsRetrieverApiService.ACTION, new SmsRetrieverApiService(new Status(0)));
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The screen the app settles on (each state change restarts the screens above the host). */
    private Activity top(Class<?> type) throws InterruptedException {
        // After the type first appears on top, settle lets later screen restarts finish, and the
        // type is checked again because settling may have replaced the top activity.
        host.await(() -> type.isInstance(host.top()));
        host.settle();
        assertTrue(type.isInstance(host.top()));
        return host.top();
    }

    private void keepDistricts(int count) {
        // The server's private data tree is reached through reflection, and districts are removed
        // from the end, so a count of 1 keeps only the first and 0 empties the list.
        ArrayNode districts = (ArrayNode) ReflectionHelpers.<com.fasterxml.jackson.databind.JsonNode>getField(host.server, "data").get("districts");
        while (districts.size() > count) districts.remove(districts.size() - 1);
    }

    @Test
    public void severalDistrictsOpenTheListWithTheNearestCheckedAndTheChoiceLeadsToRegistration() throws Exception {
        // The permission and a GPS fix at known coordinates let the district list find the nearest
        // district. The fix is stamped with the current wall-clock and elapsed times, so its age
        // is near zero.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.75);
        here.setLongitude(37.6);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locations = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        host.launch();

        Activity list = top(frmDistrict.class);
        RadioGroup group = list.findViewById(R.id.radioGroupDistricts);
        // The check is set some time after the list appears, so the test waits for it instead of
        // reading it at once.
        host.await(() -> group.getCheckedRadioButtonId() != -1);
        RadioButton nearest = group.findViewById(group.getCheckedRadioButtonId());
        assertEquals("Northtown", nearest.getText().toString());
        assertEquals(Typeface.BOLD, nearest.getTypeface().getStyle());

        // Confirming with Northtown checked moves the session to registration with Northtown as
        // the current config's district.
        list.findViewById(R.id.btnOK).performClick();
        top(frmRegister.class);
        assertTrue(host.controller().getSessionHandler().getState() instanceof RegistrationState);
        assertEquals("Northtown", host.controller().getSettings().getCurrentConfig().getDistrictInfo().getName());
    }

    @Test
    public void oneDistrictGoesStraightOnAndNoneShowsTheError() throws Exception {
        // With a single district there is no list to choose from, and the app goes straight to
        // registration.
        keepDistricts(1);
        host.launch();
        top(frmRegister.class);

        // The first run is restarted by hand against an empty district list, and it ends in the
        // common error dialog.
        keepDistricts(0);
        host.controller().getSessionHandler().startFirstRun();
        host.controller().getSessionHandler().notifyListeners();
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        TextView message = error.findViewById(android.R.id.message);
        assertEquals(host.app.getString(R.string.app_error_common), message.getText().toString());
    }

    /**
     * The fragment has to be both in the content container and resumed before its view and
     * handlers are used.
     */
    private Fragment step(FragmentActivity register, Class<?> type) throws InterruptedException {
        host.await(() -> type.isInstance(register.getSupportFragmentManager().findFragmentById(R.id.fragmentContent)));
        Fragment fragment = register.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        host.await(fragment::isResumed);
        return fragment;
    }

    private void enterPhone(FragmentActivity register) throws InterruptedException {
        // AppHost keeps the intent of another app's activity in foreign. It is answered as
        // cancelled through receiveResult, then cleared, so the next wait needs a new request.
        View phone = step(register, frmRegisterPhone.class).requireView();
        // The user dismisses Play services' phone-number picker and types the number.
        host.await(() -> host.foreign != null);
        shadowOf(register).receiveResult(host.foreign, Activity.RESULT_CANCELED, null);
        host.foreign = null;
        TextView agreement = phone.findViewById(R.id.tvUserAgreement);
        assertEquals(View.VISIBLE, agreement.getVisibility());
        assertEquals("Terms of service", agreement.getText().toString().trim());
        ((EditText) phone.findViewById(R.id.edPhone)).setText("9990001122");
        phone.findViewById(R.id.btnOK).performClick();
    }

    /** The phone, the PIN from the SMS and the name: the order screen opens. */
    private void register() throws Exception {
        FragmentActivity register = (FragmentActivity) top(frmRegister.class);
        enterPhone(register);
        step(register, frmRegisterPinCode.class);
        // Once past the phone step, the accepted agreement version is stored as 1.
        assertEquals("1", host.controller().getSettings().getClientAgreedLicense().getAgreementVer());

        // The control endpoint returns the PIN issued for the phone, with the plus sign
        // URL-encoded as %2B.
        String pin = host.control("pin?phone=%2B79990001122");
        // SMS Retriever broadcasts carry this permission, so it is granted before the SMS is
        // delivered.
        shadowOf(host.app).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        SmsRetrieverApiService.deliver(host.app, "Your taxi code: " + pin);
        // The arriving SMS makes the app open another app's consent screen. Answering OK with the
        // message in the extra hands the PIN text to the app.
        host.await(() -> host.foreign != null);
        shadowOf(register).receiveResult(host.foreign, Activity.RESULT_OK, new Intent().putExtra(
                "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "Your taxi code: " + pin));
        host.foreign = null;

        // a new user gives a name, a known one goes straight on
        host.await(() -> host.controller().getSessionHandler().getState() instanceof OrderManager
                || register.getSupportFragmentManager().findFragmentById(R.id.fragmentContent) instanceof frmRegisterUserInfo);
        // A user the server already knows skips the name step and reaches the order screen
        // directly.
        if (!(host.controller().getSessionHandler().getState() instanceof OrderManager)) {
            View name = step(register, frmRegisterUserInfo.class).requireView();
            ((EditText) name.findViewById(R.id.edUserName)).setText("Anna");
            name.findViewById(R.id.btnOK).performClick();
            host.await(() -> host.controller().getSessionHandler().getState() instanceof OrderManager);
        }
        // The phone is stored with the country prefix added to the typed digits.
        assertEquals("+79990001122", host.controller().getSettings().getUserInfo().getPhone());
    }

    @Test
    public void registrationTakesThePhoneThePinFromTheSmsAndTheNameThenOpensTheOrderScreen() throws Exception {
        keepDistricts(1);
        host.launch();
        register();
        // Back on the order screen, the menu holds the tariffs page of the config loaded meanwhile.
        assertEquals(View.VISIBLE, top(frmRedirect.class).findViewById(R.id.liAboutTarrifs).getVisibility());
    }

    /** The menu's Settings on the order screen. */
    private frmRedirect openSettings() throws InterruptedException {
        frmRedirect main = (frmRedirect) top(frmRedirect.class);
        // The icon opens the drawer, and the Preferences item swaps the content fragment for
        // Settings.
        main.findViewById(R.id.llDrawerMenuIconContainer).performClick();
        main.findViewById(R.id.liPreferences).performClick();
        // The first wait only confirms the tap reached Settings; the second one below runs after
        // the debounce interval has passed.
        host.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof frmPrefs);
        // the next tap comes after the buttons' debounce, as a user's does (Settings may be the one shown before)
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(DEBOUNCE_INTERVAL_MS));
        host.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof frmPrefs);
        return main;
    }

    /** The tap asks for a confirmation; its second button (Log out, Delete) is pressed. */
    private void confirm(View tapped) throws InterruptedException {
        // The latest dialog before the tap is remembered, so the wait ends only on a newly shown
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tapped.performClick();
        host.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void bothLogOutsAndTheAccountsDeletionLeadToThePhoneScreenWhereThePhoneRegistersAgain() throws Exception {
        keepDistricts(1);
        host.launch();
        register();
        // Logging out from Settings lands on the phone screen, where the same phone registers
        // again.
        confirm(openSettings().findViewById(R.id.btnExit));
        register();
        openSettings().findViewById(R.id.btnEdit).performClick();
        // The second way out: tapping the phone on the user screen, then confirming.
        confirm(top(frmUserInfo.class).findViewById(R.id.tvPhone));
        register();
        openSettings().findViewById(R.id.btnEdit).performClick();
        confirm(top(frmUserInfo.class).findViewById(R.id.btnDeleteAccount));
        // Deletion asks twice. asked holds the first confirmation, so the wait is for the
        // follow-up dialog, which is answered with its positive button.
        Dialog asked = ShadowDialog.getLatestDialog();
        host.await(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        top(frmRegister.class);
    }

    /** A registered user of the first district, as the app stored them. */
    private void signedIn() throws Exception {
        // Registers through the controller with no screens: it loads the first district's config,
        // requests a PIN, reads it from the server, registers the phone and saves the user, so the
        // next launch starts signed in.
        ClientController controller = host.controller();
        assertTrue(controller.loadConfigForDistrict(controller.fetchDistricts().getDistrictList().get(0)));
        assertTrue(controller.requestPin2("+79990001122", null).isSuccess());
        String pin = host.control("pin?phone=%2B79990001122");
        assertTrue(controller.registerPhone("+79990001122", pin).isSuccess());
        controller.getSettings().setAndSaveUserInfo(new UserInfo("+79990001122", pin, null, 1, new ReadUserProfile()));
    }

    @Test
    public void afterBackAndANewLaunchTheMenuOpensAndReachesSettings() throws Exception {
        signedIn();
        host.launch();
        // Back leaves the order screen. settle lets the host play out whatever that starts or
        // finishes before the second launch.
        top(frmRedirect.class).onBackPressed();
        host.settle();

        host.launch();
        frmRedirect main = (frmRedirect) top(frmRedirect.class);
        View menu = main.findViewById(R.id.llDrawerMenuIconContainer);
        assertTrue(menu.isShown());
        // The drawer is the first child of the content view. A relaunch must leave it unlocked and
        // reachable through the menu icon.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        menu.performClick();
        main.findViewById(R.id.liPreferences).performClick();
        host.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof frmPrefs);
    }

    @Test
    public void aWrongPinShowsTheError() throws Exception {
        keepDistricts(1);
        host.launch();
        FragmentActivity register = (FragmentActivity) top(frmRegister.class);
        enterPhone(register);
        View pinScreen = step(register, frmRegisterPinCode.class).requireView();
        String pin = host.control("pin?phone=%2B79990001122");
        // The wrong PIN is 0000 unless the real one is 0000, in which case it is 1111. It has one
        // digit per field.
        String wrong = pin.equals("0000") ? "1111" : "0000";
        LinearLayout fields = pinScreen.findViewById(R.id.llPasswordEditor);
        for (int i = 0; i < fields.getChildCount(); i++) {
            // Each field is focused before its digit is typed, as a user's tap would do.
            fields.getChildAt(i).requestFocus();
            ((EditText) fields.getChildAt(i)).setText(wrong.substring(i, i + 1));
        }
        TextInputLayout layout = pinScreen.findViewById(R.id.layPinCode);
        // The error appears on the PIN layout, and the session stays in registration.
        host.await(() -> layout.getError() != null);
        assertTrue(host.controller().getSessionHandler().getState() instanceof RegistrationState);
    }

    @Test
    public void aServerOfAnotherVersionOpensTheWrongVersionScreenWhichStays() throws Exception {
        // The server is made to report protocol version 3, and the app answers with the
        // wrong-version screen.
        host.server.protocolVersion = 3;
        host.launch();
        Activity wrong = top(WrongApiVersionActivity.class);
        // Six seconds of real time pass before settling. The same activity instance must still be
        // on top, with the session waiting.
        Thread.sleep(6000);
        host.settle();
        assertSame(wrong, host.top());
        assertTrue(host.controller().getSessionHandler().getState() instanceof WaitState);
    }

    @Test
    public void linksOpenedWhileTheAppRunsApplyTheCouponAndShowTheOrdersPoints() throws Exception {
        signedIn();
        host.launch();
        // The link is opened only once the map fragment is showing.
        host.await(() -> content() instanceof frmFromMap);
        // open resolves the link to the app's activity and starts it in a new task, as a browser
        // would.
        host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://taxi.example.org/promo/FRIEND")));
        Activity promo = top(frmInputPromoCode.class);
        // The coupon code is taken from the link's path.
        assertEquals("FRIEND", ((TextView) promo.findViewById(R.id.edPromoCode)).getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();
        promo.findViewById(R.id.btnOK).performClick();
        // Applying the code shows a dialog. Its positive button returns to the order screen.
        host.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        top(frmRedirect.class);
        host.await(() -> content() instanceof frmFromMap);
        host.settle(); // the pickup under the map is looked up

        // The order link carries pickup and destination coordinates and the destination's name.
        // The wait lasts until the map screen holds an estimated cost.
        host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://taxi.example.org/order/?start_latitude=55.75"
                + "&start_longitude=37.61&end_latitude=55.76&end_longitude=37.62&to_address=Station")));
        host.await(() -> content() instanceof frmMainWithMap && host.controller().getOrderSession().getComposingOrder().getEstimCostInfo() != null);
        Button create = host.top().findViewById(R.id.btnCreateOrder);
        // The create button's text ends with the cost text computed from the same estimate, so the
        // wait holds until the button shows it.
        host.await(() -> create.getText().toString().endsWith(OrderOptionsWidget.Companion.getCostText(host.top(),
                host.controller().getOrderSession().getComposingOrder().getEstimCostInfo(), true)));
        create.performClick();
        host.await(() -> content() instanceof frmOrderProgressOnMap);
        // The server's record of the new order has Station as its second address, so the link's
        // to_address reached the server.
        String refId = host.controller().getSessionHandler().orderService.getOrderInfoList().get(0).getOrderRefId();
        assertEquals("Station", host.controller().fetchOrderInfo(refId).getAddressList().get(1).getAddress());
    }

    /**
     * The top activity is cast to FragmentActivity, so this is only called while a fragment screen
     * is on top.
     */
    private Fragment content() {
        return ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }
}
