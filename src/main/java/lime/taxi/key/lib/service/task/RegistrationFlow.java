/*
 * Drives the phone registration screens as a small state machine held in step: phone input (2),
 * pin request pending (3), code input (4), pin check pending (5), resend pending (6), name entry
 * (7) and complete (8). Each public UI call checks the current step, moves to a pending step and
 * hands the network call to the ClientController executor. The background method then moves
 * forward or back and posts an ErrorEvent on failure. Every real step change posts a
 * StepChangedEvent on the default EventBus, so screens re-read getStep.
 */
package lime.taxi.key.lib.service.task;

import android.text.TextUtils;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ReadUserProfile;

public class RegistrationFlow {

    /**
     * Carries a user-facing message; it is built only here, through postError.
     */
    public static class ErrorEvent {

        public final String message;

        private ErrorEvent(String message) {
            this.message = message;
        }
    }

    /**
     * Carries no data; listeners call getStep to learn the new step.
     */
    public static class StepChangedEvent {

        public StepChangedEvent() {

        }
    }

    private final DistrictInfo districtInfo;
    private final int initialStep;
    private String phone = "";
    private ReadUserProfile userProfile;
    /**
     * Written by the UI thread and by executor threads; volatile so the background methods see the
     * latest value when they compare it with the step they expect.
     */
    private volatile int step;
    private String pin = "";
    private long stepTime = System.currentTimeMillis();
    private AppLogger logger = AppLogger.getInstance();

    /**
     * The name argument is stored as the phone number. The flow starts at step 2, which is also
     * the initialStep that goBack returns to.
     */
    public RegistrationFlow(String name, String pin, DistrictInfo district, ReadUserProfile userProfile) {
        this.districtInfo = district;
        this.phone = name;
        this.pin = pin;
        this.userProfile = userProfile;
        this.initialStep = 2;
        this.step = this.initialStep;
    }

    /**
     * Polls the session handler for the FCM secret key once a second, up to 20 tries (about 20
     * seconds), and only when the current config asks for a key. Returns null when no key is
     * needed or none arrived in time. An interrupted sleep is ignored and polling goes on.
     */
    private String waitForFcmKey() {
        String fcmKey = null;
        if (getService().getSettings().getCurrentConfig().isNeedRequestRegisterationFCMSecretKey()) {
            for (int i = 0; fcmKey == null && i < 20; ++i) {
                fcmKey = getService().getSessionHandler().fcmKeyHolder.getFcmSecretKey();
                if (fcmKey == null) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ignored) {

                    }
                }
            }
        }
        return fcmKey;
    }

    /**
     * Runs on the executor after submitPin. If the step left 5 while the call was pending, for
     * example because goBack moved it to 2, the result is dropped with a warning. Success calls
     * authorizeUser on this same thread; failure returns to code input with the server message or
     * the common error text.
     */
    private void registerPin(String pin) {
        Thread.currentThread().setName("RegisterPin");
        ParamRespSucces res = getService().registerPhone(phone, pin);
        if (this.step == 5) {
            if (res != null && res.isSuccess())
                authorizeUser();
            else {
                setStep(4);
                postError(res == null ? getResString(R.string.app_error_common) : res.getMsg());
            }
        } else
            logger.logWarning("incorrect transitoin registerPin, currentStep=" + this.step);
    }

    /**
     * Runs on the executor after startRegistration: success moves 3 to 4, failure goes back to 2
     * with an error. A response that arrives after goBack has moved the step, even during the FCM
     * wait, is ignored.
     */
    private void requestPin(String phone) {
        Thread.currentThread().setName("RequestPin");
        String fcmKey = waitForFcmKey();
        ParamRespSucces res = getService().requestPin2(phone, fcmKey);
        if (this.step == 3) {
            if (res != null && res.isSuccess())
                setStep(4);
            else {
                setStep(2);
                postError(res == null ? getResString(R.string.app_error_common) : res.getMsg());
            }
        } else
            logger.logWarning("incorrect transition requestPin, currentStep=" + this.step);
    }

    /**
     * Only a real change updates stepTime, logs and posts StepChangedEvent; setting the same step
     * again does nothing.
     */
    private void setStep(int step) {
        int oldStep = this.step;
        this.step = step;
        if (oldStep != this.step) {
            stepTime = System.currentTimeMillis();
            logger.info("setStep " + step);
            de.greenrobot.event.EventBus.getDefault().post(new StepChangedEvent());
        }
    }

    private ClientController getService() {
        return ClientController.getInstance();
    }

    private String getResString(int resId) {
        return ClientApplication.getInstance().getString(resId);
    }

    /**
     * Posts the step 8 change before the phone and pin are handed to the session handler.
     */
    private void saveCredentials() {
        setStep(8); // Complete
        getService().getSessionHandler().submitPhoneAndPincode(phone, pin);
    }

    /**
     * Both outcomes return to code input at step 4; only a failure also posts an error. A response
     * that arrives after the step has left 6 is ignored.
     */
    private void resendPin() {
        Thread.currentThread().setName("ResendPin");
        String fcmKey = waitForFcmKey();
        ParamRespSucces res = getService().requestPin2(phone, fcmKey);
        if (this.step == 6) {
            if (res != null && res.isSuccess()) {
                setStep(4); // back to CodeInput
            } else {
                setStep(4); // back to CodeInput
                postError(res == null ? getResString(R.string.app_error_common) : res.getMsg());
            }
        } else
            logger.logWarning("incorrect transitoin requestPin, currentStep=" + this.step);
    }

    private void postError(String msg) {
        de.greenrobot.event.EventBus.getDefault().post(new ErrorEvent(msg));
    }

    /**
     * Returns false at phone input or at the initial step, so the caller handles back itself. Code
     * input and name entry go back to phone input. Any other step, including pending steps 3, 5
     * and 6, returns to initialStep, and the pending background result is then dropped.
     */
    public boolean goBack() {
        switch (step) {
            case 2:
                return false; // not handled
            case 4:
                setStep(2); // back to PhoneInput
                break;
            case 7:
                setStep(2); // back to PhoneInput
                break;
            default:
                if (isInitialStep())
                    return false;
                else
                    setStep(initialStep);
                break;
        }
        return true;
    }

    public void setUserProfile(ReadUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public long getStepTime() {
        return this.stepTime;
    }

    public int getStep() {
        return this.step;
    }

    /**
     * Accepted only at code input; the pin is stored before the step changes, so authorizeUser
     * sends it later.
     */
    public void submitPin(final String pin) {
        if (this.step != 4)
            return;
        this.pin = pin;
        setStep(5);
        Runnable stuffToDo = new Runnable() {
            @Override
            public void run() {
                registerPin(pin);
            }
        };
        getService().getExecutor().execute(stuffToDo);
    }

    public boolean isInitialStep() {
        return this.step == this.initialStep;
    }

    public String getPhone() {
        return this.phone;
    }

    /**
     * Completes the flow without checking the current step.
     */
    public void finishLogin() {
        saveCredentials();
    }

    /**
     * Ignored unless the flow is at phone input and a config is loaded (not Settings.NullConfig).
     * The phone is stored before the request, so later steps reuse it.
     */
    public void startRegistration(final String phone) {
        if (this.step != 2)
            return;
        if (getService().getSettings().getCurrentConfig() == Settings.NullConfig)
            return;
        this.phone = phone;
        setStep(3);
        Runnable stuffToDo = new Runnable() {
            @Override
            public void run() {
                requestPin(phone);
            }
        };
        getService().getExecutor().execute(stuffToDo);
    }

    /**
     * Called on the executor from registerPin; the step 5 guard turns other calls into no-ops.
     * Sends phone, pin, the district index of the current config and device details. A profile
     * with an empty user name goes to name entry (7), a named profile completes the flow, and a
     * missing response or profile returns to code input with the common error. With no config
     * loaded it returns and leaves the step at 5.
     */
    public void authorizeUser() {
        if (this.step != 5)
            return;
        if (getService().getSettings().getCurrentConfig() == Settings.NullConfig)
            return;
        Settings settings = getService().getSettings();
        ParamReqAuthRec req = new ParamReqAuthRec(this.phone, this.pin, settings.getCurrentConfig().getDistrictInfo().getIdx(), settings.getDeviceid(), settings.getDeviceModel(), settings.getOsVersion(), settings.getAppVersion());
        ParamRespUserPrefs resp = getService().getUserPrefs(req);
        if (resp != null && resp.getUserProfile() != null) {
            setUserProfile(resp.getUserProfile());
            if (TextUtils.isEmpty(resp.getUserProfile().getUserName())) {
                setStep(7); // Enter name
            } else {
                saveCredentials();
            }
        } else {
            setStep(4); // back to CodeInput
            postError(getResString(R.string.app_error_common));
        }
    }

    /**
     * Accepted only at code input; the step stays at 6 until resendPin finishes.
     */
    public void requestResend() {
        if (this.step != 4)
            return;
        setStep(6);
        Runnable stuffToDo = new Runnable() {
            @Override
            public void run() {
                resendPin();
            }
        };
        getService().getExecutor().execute(stuffToDo);
    }

    public ReadUserProfile getUserProfile() {
        return this.userProfile;
    }

    /**
     * Uses the district given to the constructor, not the district of the current config.
     */
    public void saveDistrict() {
        getService().startFcmRegistration(this.districtInfo);
    }

    public String getPin() {
        return this.pin;
    }
}
