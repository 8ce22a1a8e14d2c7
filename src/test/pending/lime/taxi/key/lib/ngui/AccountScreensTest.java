package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.ReferrerPromoReceiver;
import lime.taxi.key.lib.service.task.AuthRecTask;
import lime.taxi.key.lib.service.task.CardBindsFetchTask;
import lime.taxi.key.lib.service.task.FeedbackTask;
import lime.taxi.key.lib.service.task.FetchRegisterCardTask;
import lime.taxi.key.lib.service.task.RegisterCardTask;
import lime.taxi.key.lib.service.task.SendMessageTask;
import lime.taxi.key.lib.service.task.TrackTask;
import lime.taxi.key.lib.service.task.UpdateUserPrefsTask;
import lime.taxi.key.lib.service.task.UserPrefsFetchTask;
import lime.taxi.key.lib.web.TaxiWebClient;
import lime.taxi.taxiclient.webAPIv2.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.TaxiServer;

/** The jobs of the account, card, history, feedback, page and push screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static final String PHONE = "+79990001122";
    private TaxiServer server;
    private ClientController controller;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        server = new TaxiServer(0);
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("serverURL1", server.baseUrl()).putString("serverURL2", server.baseUrl()).commit();
        controller = ClientController.getInstance();
        controller.initialize(app);
        DistrictInfo district = new DistrictInfo();
        district.setIdx(3);
        assertTrue(controller.loadConfigForDistrict(district));
        assertTrue(controller.requestPin2(PHONE, null).isSuccess());
        String pin = control("pin?phone=%2B79990001122");
        assertTrue(controller.registerPhone(PHONE, pin).isSuccess());
        controller.getSettings().setAndSaveUserInfo(new UserInfo(PHONE, pin, null, 1, new ReadUserProfile()));
        assertTrue(controller.loadConfigForAuth());
    }

    @After
    public void stop() {
        server.stop();
    }

    private String control(String call) throws Exception {
        return new String(new URL(server.baseUrl() + "control/" + call).openStream().readAllBytes());
    }

    /** A closed trip of the signed-in user, as the order screens would have left it. */
    private String closedTrip() throws Exception {
        List<SerializedAddress> addresses = new ArrayList<>();
        for (int idx : new int[] {1, 2}) {
            SerializedLimeAddress address = new SerializedLimeAddress();
            address.setIdx(idx);
            addresses.add(address);
        }
        new TaxiWebClient(new String[] {server.baseUrl()}).createOrder(new ParamReqOrder(controller.getSettings().getAuthRec(),
                null, null, addresses, "", 1, null, "t1", "Android", "model", false, false, false, null, null, null, null, null, null));
        for (int i = 0; i < 6; i++) control("advance?refid=t1");
        return "t1";
    }

    @Test
    public void cardsAreBoundThroughTheBankFormAndDeleted() {
        FetchRegisterCardTask fetch = new FetchRegisterCardTask();
        fetch.run();
        assertFalse(fetch.registerCard.ext.isEmpty());
        frmCardSetupAddPresenter presenter = new frmCardSetupAddPresenter();
        RegisterCardTask badLuhn = new RegisterCardTask(fetch.registerCard, "4111111111111112", "12", "2030", "123");
        badLuhn.run();
        assertFalse(presenter.buildResult(badLuhn.result).success);
        RegisterCardTask expired = new RegisterCardTask(fetch.registerCard, "4111111111111111", "12", "2019", "123");
        expired.run();
        assertFalse(presenter.buildResult(expired.result).success);
        RegisterCardTask good = new RegisterCardTask(fetch.registerCard, "4111111111111111", "12", "2030", "123");
        good.run();
        assertTrue(presenter.buildResult(good.result).success);

        CardBindsFetchTask binds = new CardBindsFetchTask();
        binds.run();
        assertEquals(1, binds.otherCardBinds.size());
        assertTrue(controller.deleteBindCard2(binds.otherCardBinds.get(0).getBindingId()).isSuccess());
        assertTrue(controller.readCardBinds().isEmpty());
    }

    @Test
    public void shortPromoCodeIsRefusedAndInviteSharesTheCode() {
        frmInputPromoCode promo = Robolectric.buildActivity(frmInputPromoCode.class).setup().get();
        ((TextView) promo.findViewById(R.id.edPromoCode)).setText(" ab ");
        promo.findViewById(R.id.btnOK).performClick();
        assertNotNull(((TextInputLayout) promo.findViewById(R.id.layPromoCode)).getError());
        assertTrue(controller.registerPromoCode("WELCOME").isSuccess());

        frmInviteFriends invite = Robolectric.buildActivity(frmInviteFriends.class).setup().get();
        invite.findViewById(R.id.btnInvite).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String code = controller.getSettings().getCurrentConfig().getClientInfo().getRefInviterCode();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void historyTripWithTrackFeedbackAndDelete() throws Exception {
        String refId = closedTrip();
        frmTripHistory.OrderHistoryTask history = new frmTripHistory.OrderHistoryTask();
        history.run();
        assertEquals(refId, history.getHistory().getOrderInfoList().get(0).getRefId());
        TrackTask track = new TrackTask(refId);
        track.run();
        assertFalse(track.getTrackData().getCoords().isEmpty());

        SendMessageTask send = new SendMessageTask(refId, null, "The driver was kind");
        send.run();
        assertTrue(send.getResult().isSuccess());
        FeedbackTask feedback = new FeedbackTask(refId);
        feedback.run();
        assertEquals("The driver was kind", feedback.getFeedbackData().getMessages().get(0).getMessage());

        controller.deleteHistoryOrder(refId);
        history.run();
        assertTrue(history.getHistory().getOrderInfoList().isEmpty());
    }

    @Test
    public void profileIsEditedAndTheAccountDeleted() {
        ParamReqUpdateUserPrefs request = new ParamReqUpdateUserPrefs(controller.getSettings().getAuthRec());
        request.getUserPreferencesMap().put("user_name", "Anna");
        request.getUserPreferencesMap().put("email", "anna@example.org");
        new UpdateUserPrefsTask(request).run();
        UserPrefsFetchTask prefs = new UserPrefsFetchTask(controller.getSettings().getAuthRec());
        prefs.run();
        assertEquals("Anna", prefs.prefs.getUserProfile().getUserName());

        AuthRecTask delete = new AuthRecTask(controller.getSettings().getAuthRec());
        delete.run();
        assertTrue(delete.getResult().isSuccess());
        prefs.run();
        assertNull(prefs.prefs);
    }

    @Test
    public void deepLinkAndReferrerStoreTheirPromoCodes() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://taxi.example.org/promo/FRIEND"));
        Robolectric.buildActivity(frmExternalLinkReceiver.class, link).setup();
        assertEquals("FRIEND", controller.getSettings().getPromoCode());
        assertEquals(frmRedirect.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        new ReferrerPromoReceiver().onReceive(app, new Intent().putExtra("referrer", "utm_source=x&taxipromo=WELCOME"));
        assertEquals("WELCOME", controller.getSettings().getPromoCode());
    }

    @Test
    public void pushTextAndHtmlShowInTheMessageScreen() {
        Intent text = new Intent(app, frmFcmMessage.class).putExtra("title", "Hello").putExtra("body", "Ride at half price")
                .putExtra("payloadtype", "0");
        frmFcmMessage screen = Robolectric.buildActivity(frmFcmMessage.class, text).setup().get();
        assertEquals("Ride at half price", ((TextView) screen.findViewById(R.id.tvBody)).getText().toString());

        Intent html = new Intent(app, frmFcmMessage.class).putExtra("payloadtype", "1").putExtra("payload", "PGI+SGk8L2I+");
        frmFcmMessage page = Robolectric.buildActivity(frmFcmMessage.class, html).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.llText).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.webView).getVisibility());
    }
}
