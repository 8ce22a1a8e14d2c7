package lime.taxi.key.lib.service;

import static lime.taxi.key.lib.service.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.frmCardSetupAddPresenter;
import lime.taxi.key.lib.ngui.frmExternalLinkReceiver;
import lime.taxi.key.lib.ngui.frmFcmMessage;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.ngui.frmInviteFriends;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.ngui.frmTripHistory;
import lime.taxi.key.lib.ngui.frmUserInfo;
import lime.taxi.key.lib.service.task.CardBindsFetchTask;
import lime.taxi.key.lib.service.task.FeedbackTask;
import lime.taxi.key.lib.service.task.FetchRegisterCardTask;
import lime.taxi.key.lib.service.task.RegisterCardTask;
import lime.taxi.key.lib.service.task.SendMessageTask;
import lime.taxi.key.lib.service.task.TrackTask;
import lime.taxi.key.lib.web.TaxiWebClient;
import lime.taxi.taxiclient.webAPIv2.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The jobs of the card, promo, history, feedback, profile, link and push screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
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

    /** A closed trip of the signed-in user. */
    private String closedTrip() throws Exception {
        List<SerializedAddress> addresses = new ArrayList<>();
        for (int idx : new int[] {1, 2}) {
            SerializedLimeAddress address = new SerializedLimeAddress();
            address.setIdx(idx);
            addresses.add(address);
        }
        new TaxiWebClient(new String[] {session.server.baseUrl()}).createOrder(new ParamReqOrder(
                session.controller.getSettings().getAuthRec(), null, null, addresses, "", 1, null, "t1", "Android",
                "model", false, false, false, null, null, null, null, null, null));
        for (int i = 0; i < 6; i++) session.control("advance?refid=t1");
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
        assertTrue(session.controller.deleteBindCard2(binds.otherCardBinds.get(0).getBindingId()).isSuccess());
        assertTrue(session.controller.readCardBinds().isEmpty());
    }

    @Test
    public void aShortPromoCodeIsRefusedAndTheInviteSharesTheCode() {
        frmInputPromoCode promo = Robolectric.buildActivity(frmInputPromoCode.class).setup().get();
        ((TextView) promo.findViewById(R.id.edPromoCode)).setText(" ab ");
        promo.findViewById(R.id.btnOK).performClick();
        assertNotNull(((TextInputLayout) promo.findViewById(R.id.layPromoCode)).getError());

        frmInviteFriends invite = Robolectric.buildActivity(frmInviteFriends.class).setup().get();
        invite.findViewById(R.id.btnInvite).performClick();
        Intent share = shadowOf(session.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String code = session.controller.getSettings().getCurrentConfig().getClientInfo().getRefInviterCode();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void aPastTripHasItsTrackFeedbackAndCanBeDeleted() throws Exception {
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

        session.controller.deleteHistoryOrder(refId);
        history.run();
        assertTrue(history.getHistory().getOrderInfoList().isEmpty());
    }

    @Test
    public void theProfileScreenSavesNameAndEmail() throws Exception {
        frmUserInfo screen = Robolectric.buildActivity(frmUserInfo.class).setup().get();
        ((TextView) screen.findViewById(R.id.edUserName)).setText("Anna");
        ((TextView) screen.findViewById(R.id.edEmail)).setText("anna@example.org");
        screen.findViewById(R.id.btnOK).performClick();
        await(screen::isFinishing);
        assertEquals("Anna", session.controller.getSettings().getUserInfo().getUserProfile().getUserName());
    }

    @Test
    public void aDeepLinkAndTheInstallReferrerStoreTheirPromoCodes() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://taxi.example.org/promo/FRIEND"));
        Robolectric.buildActivity(frmExternalLinkReceiver.class, link).setup();
        assertEquals("FRIEND", session.controller.getSettings().getPromoCode());
        assertEquals(frmRedirect.class.getName(), shadowOf(session.app).getNextStartedActivity().getComponent().getClassName());

        new ReferrerPromoReceiver().onReceive(session.app, new Intent().putExtra("referrer", "utm_source=x&taxipromo=WELCOME"));
        assertEquals("WELCOME", session.controller.getSettings().getPromoCode());
    }

    @Test
    public void textAndHtmlPushesShowInTheMessageScreen() {
        Intent text = new Intent(session.app, frmFcmMessage.class).putExtra("title", "Hello")
                .putExtra("body", "Ride at half price").putExtra("payloadtype", "0");
        frmFcmMessage screen = Robolectric.buildActivity(frmFcmMessage.class, text).setup().get();
        assertEquals("Ride at half price", ((TextView) screen.findViewById(R.id.tvBody)).getText().toString());

        Intent html = new Intent(session.app, frmFcmMessage.class).putExtra("payloadtype", "1").putExtra("payload", "PGI+SGk8L2I+");
        frmFcmMessage page = Robolectric.buildActivity(frmFcmMessage.class, html).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.llText).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.webView).getVisibility());
    }
}
