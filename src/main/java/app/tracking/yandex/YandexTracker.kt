/*
 * Sends app events to Yandex Metrica under fixed event names, and mirrors each one to a second
 * reporter when a client key is given. Construction activates the library with the default key and
 * location tracking off, and it activates the reporter only for a non-empty client key. Reporting
 * goes through reportEvent or reportEventWithParams, which send to the main Metrica first and then
 * to the optional reporter. Session pause and resume follow the same main-then-reporter order,
 * while reportRating and setToken send nothing.
 */
package app.tracking.yandex

import android.app.Activity
import android.content.Context
import app.tracking.core.EventTracker
import com.yandex.metrica.IReporter
import com.yandex.metrica.ReporterConfig
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

// Отправляет события в Yandex Metrica и, если задан клиентский ключ, в отдельный репортер
class YandexTracker(
    private val context: Context,
    private val yandexDefaultKey: String,
    private val yandexClientKey: String,
) : EventTracker {

    /**
     * Event names and fixed parameter values as they appear in Metrica. The two cancel methods
     * share ORDER_CANCEL_EVENT and differ only in the cause value.
     */
    companion object {
        private const val SCREEN_VIEW_EVENT = "ScreenView"
        private const val FIRST_RUN_EVENT = "First Run"
        private const val REGISTRATION_BEGIN_EVENT = "Registration Begin"
        private const val REGISTRATION_PIN_RESEND_EVENT = "Registration Pin Resend"
        private const val REGISTRATION_PIN_RECALL_EVENT = "Registration Pin Recall"
        private const val REGISTRATION_SUCCESS_EVENT = "Registration Success"
        private const val REGISTRATION_FAIL_EVENT = "Registration Fail"
        private const val ORDER_NEW_EVENT = "Order New"
        private const val ORDER_COST_CHANGED_EVENT = "Order Cost Changed"
        private const val ORDER_ADDRESS_LOCATE_SUCCESS_EVENT = "Order Address Locate Success"
        private const val ORDER_ADDRESS_LOCATE_FAIL_EVENT = "Order Address Locate Fail"
        private const val ORDER_CREATE_SUBMIT_EVENT = "Order Create Submit"
        private const val ORDER_CREATE_SUCCESS_EVENT = "Order Create Success"
        private const val ORDER_CREATE_FAIL_EVENT = "Order Create Fail"
        private const val ORDER_CANCEL_EVENT = "Order Cancel"
        private const val ORDER_CAR_FOUND_EVENT = "Order Car Found"
        private const val ORDER_CAR_CONFIRM_EVENT = "Order Car Confirm"
        private const val ORDER_TRIP_STARTED_EVENT = "Order Trip Started"
        private const val ORDER_TRIP_FINISHED_EVENT = "Order Trip Finished"
        private const val ORDER_RATE_EVENT = "Order Rate"
        private const val CALL_DRIVER_EVENT = "Call Driver"
        /**
         * These two are used as a parameter key, not as a value, in reportOrderCreateSubmit.
         */
        private const val ANY_CAR_OPTION = "Any Car"
        private const val SPECIFIC_CAR_OPTION = "Specific Car"
        /**
         * Used only as the cause value in reportOrderCancelWhileProgress, not as an event name.
         */
        private const val WHILE_PROGRESS_CANCEL_EVENT = "While Progress"
        private const val BY_SERVER_CAUSE = "By Server"
        private const val COUPON_SUBMIT_EVENT = "Coupon Submit"
        private const val COUPON_SUCCESS_EVENT = "Coupon Success"
        private const val COUPON_FAIL_EVENT = "Coupon Fail"
        private const val INVITE_FORM_OPENED_EVENT = "Invite Form Opened"
        private const val INVITE_SUBMIT_EVENT = "Invite Submit"
        private const val CARD_ADD_EVENT = "Card Add"
        private const val CARD_ADD_SUCCESS_EVENT = "Card Add Success"
        private const val PAYMENT_CARD_SUBMIT_EVENT = "Payment Card Submit"
        private const val PAYMENT_CARD_SUCCESS_EVENT = "Payment Card Success"
        private const val PAYMENT_CARD_FAIL_EVENT = "Payment Card Fail"
        private const val USER_ERROR_EVENT = "Error User"
        private const val AGREE_ACCEPT_EVENT = "Agree Accept"
        private const val ALTER_OPT_SHOW_INDICATOR_EVENT = "AlterOpt Show Indicator"
        private const val ALTER_OPT_SHOW_FORM_EVENT = "AlterOpt Show Form"
        private const val ALTER_OPT_ACTIVATE_EVENT = "AlterOpt Activate"
        private const val ALTER_OPT_ACTIVATE_ERROR_EVENT = "AlterOpt Activate Error"
        private const val FCM_RECEIVED_EVENT = "FCM Received"
        private const val FCM_READ_EVENT = "FCM Read"
        private const val CRITICAL_ERROR_EVENT = "Critical Error"
    }

    /**
     * Null when the client key is empty, so every reporter?. call below is skipped and only the
     * main Metrica receives events. This initializer runs before the init block, so the reporter
     * is fetched before activate() runs.
     */
    private val reporter: IReporter? = if (yandexClientKey.isNotEmpty()) {
        YandexMetrica.getReporter(context, yandexClientKey)
    } else null

    /**
     * Activation happens in the constructor, so the tracker can report as soon as it is built;
     * building a second instance activates again.
     */
    init {
        activate()
    }

    /**
     * withLocationTracking(false) keeps Metrica from collecting location with events.
     */
    private fun activate() {
        val config = YandexMetricaConfig.newConfigBuilder(yandexDefaultKey)
            .withLocationTracking(false)
            .build()
        YandexMetrica.activate(context, config)

        // Uses the same emptiness check as the reporter field, so the reporter is activated only
        // when it was also fetched.
        if (yandexClientKey.isNotEmpty()) {
            YandexMetrica.activateReporter(
                context,
                ReporterConfig.newConfigBuilder(yandexClientKey).build(),
            )
        }
    }

    /**
     * Sends to the main Metrica first and then to the reporter if one exists; both receive the
     * same event name.
     */
    private fun reportEvent(event: String) {
        YandexMetrica.reportEvent(event)
        reporter?.reportEvent(event)
    }

    /**
     * Passes the same params map to both destinations. Values may be Long, Int, Double, String or
     * any object from reportScreenView.
     */
    private fun reportEventWithParams(event: String, params: Map<String, Any>) {
        YandexMetrica.reportEvent(event, params)
        reporter?.reportEvent(event, params)
    }

    override fun reportOrderCarFound() = reportEvent(ORDER_CAR_FOUND_EVENT)

    override fun reportOrderAddressLocateSuccess(detectState: String) =
        reportEventWithParams(ORDER_ADDRESS_LOCATE_SUCCESS_EVENT, mapOf("detectState" to detectState))

    override fun reportOrderCreateFail(cause: String, cost: Long) =
        reportEventWithParams(ORDER_CREATE_FAIL_EVENT, mapOf("cause" to cause, "cost" to cost))

    override fun reportCardAddSuccess() = reportEvent(CARD_ADD_SUCCESS_EVENT)

    override fun reportPaymentCardSubmit(cost: Long) =
        reportEventWithParams(PAYMENT_CARD_SUBMIT_EVENT, mapOf("cost" to cost))

    override fun reportRegistrationPinResend() = reportEvent(REGISTRATION_PIN_RESEND_EVENT)

    override fun reportRegistrationBegin() = reportEvent(REGISTRATION_BEGIN_EVENT)

    override fun reportOrderTripFinished(cost: Long, optionId: Int, optionName: String) =
        reportEventWithParams(ORDER_TRIP_FINISHED_EVENT, mapOf("cost" to cost, "optionId" to optionId, "optionName" to optionName))

    override fun reportOrderRate(rate: Long) =
        reportEventWithParams(ORDER_RATE_EVENT, mapOf("rate" to rate))

    override fun reportCallDriver() = reportEvent(CALL_DRIVER_EVENT)

    override fun reportOrderCreateSuccess(cost: Long, optionId: Int, optionName: String) =
        reportEventWithParams(ORDER_CREATE_SUCCESS_EVENT, mapOf("cost" to cost, "optionId" to optionId, "optionName" to optionName))

    override fun reportUserError(message: String) =
        reportEventWithParams(USER_ERROR_EVENT, mapOf("message" to message))

    override fun reportAlterOptActivate() = reportEvent(ALTER_OPT_ACTIVATE_EVENT)

    override fun reportOrderCarConfirm() = reportEvent(ORDER_CAR_CONFIRM_EVENT)

    /**
     * Both cancel methods send ORDER_CANCEL_EVENT, and only the cause parameter tells them apart.
     */
    override fun reportOrderCancelByServer() =
        reportEventWithParams(ORDER_CANCEL_EVENT, mapOf("cause" to BY_SERVER_CAUSE))

    override fun reportRegistrationPinRecall() = reportEvent(REGISTRATION_PIN_RECALL_EVENT)

    override fun reportOrderCancelWhileProgress() =
        reportEventWithParams(ORDER_CANCEL_EVENT, mapOf("cause" to WHILE_PROGRESS_CANCEL_EVENT))

    /**
     * Cost goes under a key chosen by anyCar: with anyCar=true and cost=350 the params are {"Any
     * Car": 350}, and with anyCar=false they are {"Specific Car": 350}.
     */
    override fun reportOrderCreateSubmit(cost: Long, anyCar: Boolean) {
        val eventParam = if (anyCar) ANY_CAR_OPTION else SPECIFIC_CAR_OPTION
        reportEventWithParams(ORDER_CREATE_SUBMIT_EVENT, mapOf(eventParam to cost))
    }

    override fun reportCriticalError(message: String) =
        reportEventWithParams(CRITICAL_ERROR_EVENT, mapOf("message" to message))

    /**
     * The map holds the view object itself, not a name derived from it.
     */
    override fun reportScreenView(view: Any) =
        reportEventWithParams(SCREEN_VIEW_EVENT, mapOf("view" to view))

    /**
     * Sends nothing; rating and count are dropped.
     */
    override fun reportRating(rating: Double, count: Int) {
    }

    override fun reportCouponSubmit() = reportEvent(COUPON_SUBMIT_EVENT)

    override fun reportPaymentCardSuccess(cost: Long) =
        reportEventWithParams(PAYMENT_CARD_SUCCESS_EVENT, mapOf("cost" to cost))

    override fun reportRegistrationSuccess() = reportEvent(REGISTRATION_SUCCESS_EVENT)

    /**
     * Resumes the main session for this activity, then the reporter's session, which takes no
     * activity.
     */
    override fun resumeSession(activity: Activity) {
        YandexMetrica.resumeSession(activity)
        reporter?.resumeSession()
    }

    override fun reportAgreeAccept() = reportEvent(AGREE_ACCEPT_EVENT)

    /**
     * Does nothing, so the token is never passed to Metrica.
     */
    override fun setToken(token: String) {
    }

    override fun reportAlterOptActivateError(errorMsg: String) =
        reportEventWithParams(ALTER_OPT_ACTIVATE_ERROR_EVENT, mapOf("errorMsg" to errorMsg))

    override fun reportInviteSubmit(destination: String) =
        reportEventWithParams(INVITE_SUBMIT_EVENT, mapOf("destination" to destination))

    override fun reportFcmReceived() = reportEvent(FCM_RECEIVED_EVENT)

    /**
     * Mirrors resumeSession: the main session is paused first, then the reporter's.
     */
    override fun pauseSession(activity: Activity) {
        YandexMetrica.pauseSession(activity)
        reporter?.pauseSession()
    }

    override fun reportOrderNew() = reportEvent(ORDER_NEW_EVENT)

    /**
     * Reports the previous cost, not a new one, together with the address count.
     */
    override fun onCostChanged(previousCost: Double, addressCount: Int) =
        reportEventWithParams(ORDER_COST_CHANGED_EVENT, mapOf("previousCost" to previousCost, "addressCount" to addressCount))

    override fun reportOrderAddressLocateFail(detectState: String) =
        reportEventWithParams(ORDER_ADDRESS_LOCATE_FAIL_EVENT, mapOf("detectState" to detectState))

    /**
     * Sends the event on every call; this class keeps no record of whether a first run was already
     * reported.
     */
    override fun reportFirstRun() = reportEvent(FIRST_RUN_EVENT)

    override fun reportOrderTripStarted() = reportEvent(ORDER_TRIP_STARTED_EVENT)

    override fun reportCouponSuccess() = reportEvent(COUPON_SUCCESS_EVENT)

    override fun reportFcmRead() = reportEvent(FCM_READ_EVENT)

    override fun reportAlterOptShowForm() = reportEvent(ALTER_OPT_SHOW_FORM_EVENT)

    /**
     * The cause is sent under the key "error", unlike reportOrderCreateFail, which uses "cause".
     */
    override fun reportRegistrationFail(cause: String) =
        reportEventWithParams(REGISTRATION_FAIL_EVENT, mapOf("error" to cause))

    override fun reportCardAdd() = reportEvent(CARD_ADD_EVENT)

    override fun reportCouponFail() = reportEvent(COUPON_FAIL_EVENT)

    /**
     * Sends no parameters, so the failure reason is not recorded.
     */
    override fun reportPaymentCardFail() = reportEvent(PAYMENT_CARD_FAIL_EVENT)

    override fun reportInviteFormOpened() = reportEvent(INVITE_FORM_OPENED_EVENT)

    override fun reportAlterOptShowIndicator() = reportEvent(ALTER_OPT_SHOW_INDICATOR_EVENT)
}
