/*
 * Drives ClientController through a new StandInSession for each test and checks where the order
 * manager ends up after each action. Each test begins on district selection, then signs in, picks
 * a district, registers, or changes account data, and reads the outcome back from Settings or from
 * the manager state. The registration test listens for RegistrationFlow error events on the
 * default EventBus, so that listener has to be unregistered before the test ends.
 */
package lime.taxi.key.lib.service;

import static lime.taxi.key.lib.service.StandInSession.PHONE;
import static lime.taxi.key.lib.service.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.service.order.DistrictSelectState;
import lime.taxi.key.lib.service.order.OrderManager;
import lime.taxi.key.lib.service.order.RegistrationState;
import lime.taxi.key.lib.service.order.WaitState;
import lime.taxi.key.lib.service.task.AuthRecTask;
import lime.taxi.key.lib.service.task.RegistrationFlow;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start-up, districts, registration, account and money, through ClientController against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClientControllerTest {
    /**
     * Built again before every test and stopped after it, so no test sees the settings or server
     * state another test left behind.
     */
    private StandInSession session;

    @Before
    public void start() throws Exception {
        session = new StandInSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void coldStartIsFirstRunUntilAConfigAndUserAreSaved() throws Exception {
        // With no config or user saved yet, the manager opens on district selection; signIn must
        // take it on to OrderManager and store PHONE.
        assertTrue(session.manager().getState() instanceof DistrictSelectState);
        session.signIn();
        assertTrue(session.manager().getState() instanceof OrderManager);
        assertEquals(PHONE, session.controller.getSettings().getUserInfo().getPhone());
    }

    @Test
    public void aChosenDistrictLoadsItsConfig() {
        // The district at list position 1 must carry idx 10, which lets the config check below
        // tell the district's own index apart from its place in the list.
        DistrictInfo south = session.district(1);
        assertEquals(10, south.getIdx());
        session.manager().selectDistrict(south);
        // Choosing a district with no signed-in user leads to registration, not to ordering.
        assertTrue(session.manager().getState() instanceof RegistrationState);
        assertTrue(session.controller.loadConfigForDistrict(south));
        assertEquals(10, session.controller.getSettings().getCurrentConfig().getDistrictInfo().getIdx());
    }

    /**
     * Collects RegistrationFlow error messages. The test reads the list size in await while events
     * may still be added, so a concurrent list is used.
     */
    public static class Errors {
        final List<String> messages = new CopyOnWriteArrayList<>();

        public void onEvent(RegistrationFlow.ErrorEvent event) {
            messages.add(event.message);
        }
    }

    @Test
    public void registrationTakesOnlyTheIssuedPin() throws Exception {
        DistrictInfo north = session.district(0);
        session.manager().selectDistrict(north);
        assertTrue(session.controller.loadConfigForDistrict(north));
        RegistrationFlow flow = session.manager().getRegistrationProcess();
        Errors errors = new Errors();
        EventBus.getDefault().register(errors);
        try {
            flow.startRegistration(PHONE);
            // The flow has to reach step 4 before a pin can be submitted. A wrong pin must then
            // raise exactly one error and leave the flow at step 4.
            await(() -> flow.getStep() == 4);
            flow.submitPin("none");
            await(() -> errors.messages.size() == 1 && flow.getStep() == 4);
            // The pin is fetched through the session's control channel, so only the value the
            // server issued is submitted.
            flow.submitPin(session.control("pin?phone=%2B79990001122"));
            await(() -> flow.getStep() == 7);
        } finally {
            EventBus.getDefault().unregister(errors);
        }
        // Once step 7 is reached, finishLogin must move the manager to OrderManager and leave
        // PHONE in the saved auth record.
        flow.finishLogin();
        assertTrue(session.manager().getState() instanceof OrderManager);
        assertEquals(PHONE, session.controller.getSettings().getAuthRec().getPhone());
    }

    @Test
    public void accountPreferencesPromoCodeAndDeletion() throws Exception {
        session.signIn();
        Settings settings = session.controller.getSettings();
        ParamReqUpdateUserPrefs prefs = new ParamReqUpdateUserPrefs(settings.getAuthRec());
        prefs.getUserPreferencesMap().put("user_name", "Anna");
        prefs.getUserPreferencesMap().put("email", "anna@example.org");
        assertTrue(session.controller.updateUserPrefs(prefs).isSuccess());
        assertEquals("Anna", session.controller.getUserPrefs(settings.getAuthRec()).getUserProfile().getUserName());
        assertTrue(session.controller.registerPromoCode("WELCOME").isSuccess());

        // The task is built from the saved auth record and run on the test thread, so its result
        // can be checked straight away.
        AuthRecTask deletion = new AuthRecTask(settings.getAuthRec());
        deletion.run();
        assertTrue(deletion.getResult().isSuccess());
        session.manager().selectDistrict(settings.getCurrentConfig().getDistrictInfo());
        assertTrue(session.manager().getState() instanceof RegistrationState);
        // assertSame requires the shared NullUserInfo instance, not just an equal object, after
        // which selecting the district leads back to registration.
        assertSame(Settings.NullUserInfo, settings.getUserInfo());
    }

    @Test
    public void theEstimateIsShownInTheAppCurrency() throws Exception {
        session.signIn();
        // A fixed estimate of 250 is set directly on the composing order, so only the formatting
        // with the app's amount formatter is under test.
        EstimCostInfo estimate = new EstimCostInfo();
        estimate.setCost(250);
        estimate.setFixedCost(true);
        lime.taxi.key.lib.dao.ComposingOrderData order = session.controller.getOrderSession().getComposingOrder();
        order.setEstimCostInfo(estimate);
        String shown = order.getLastShowedCostData(session.app, session.controller.getSettings().getFormatters().amount).getSecond();
        assertEquals("250\u00A0руб", shown);
    }

    @Test
    public void aWrongProtocolVersionPutsTheAppInTheWaitState() {
        // When the server reports protocol version 3, fetchDistricts returns null and the manager
        // switches to WaitState.
        session.server.protocolVersion = 3;
        assertNull(session.controller.fetchDistricts());
        assertTrue(session.manager().getState() instanceof WaitState);
    }
}
