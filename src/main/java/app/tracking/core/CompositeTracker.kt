/*
 * Fans out every EventTracker call to a list of trackers, so callers hold one EventTracker while
 * several providers receive each event. Calls reach the trackers in list order, one after another,
 * with the same arguments, and nothing is buffered, filtered or changed. If one tracker throws,
 * the trackers after it in the list are not called for that event, and the exception reaches the
 * caller. An empty list makes every method a no-op.
 */
package app.tracking.core

import android.app.Activity

// Передаёт каждое событие всем трекерам из списка
class CompositeTracker(
    private val trackers: List<EventTracker>,
) : EventTracker {
    /**
     * Every override here follows the same pattern: iterate in list order and forward the call
     * unchanged. A method added to EventTracker needs a matching line here as well.
     */
    override fun reportOrderCarFound() { trackers.forEach { it.reportOrderCarFound() } }
    override fun reportOrderAddressLocateSuccess(detectState: String) { trackers.forEach { it.reportOrderAddressLocateSuccess(detectState) } }
    override fun reportOrderCreateFail(cause: String, cost: Long) { trackers.forEach { it.reportOrderCreateFail(cause, cost) } }
    override fun reportCardAddSuccess() { trackers.forEach { it.reportCardAddSuccess() } }
    override fun reportPaymentCardSubmit(cost: Long) { trackers.forEach { it.reportPaymentCardSubmit(cost) } }
    override fun reportRegistrationPinResend() { trackers.forEach { it.reportRegistrationPinResend() } }
    override fun reportRegistrationBegin() { trackers.forEach { it.reportRegistrationBegin() } }
    override fun reportOrderTripFinished(cost: Long, optionId: Int, optionName: String) { trackers.forEach { it.reportOrderTripFinished(cost, optionId, optionName) } }
    override fun reportOrderRate(rate: Long) { trackers.forEach { it.reportOrderRate(rate) } }
    override fun reportCallDriver() { trackers.forEach { it.reportCallDriver() } }
    override fun reportOrderCreateSuccess(cost: Long, optionId: Int, optionName: String) { trackers.forEach { it.reportOrderCreateSuccess(cost, optionId, optionName) } }
    override fun reportUserError(message: String) { trackers.forEach { it.reportUserError(message) } }
    override fun reportAlterOptActivate() { trackers.forEach { it.reportAlterOptActivate() } }
    override fun reportOrderCarConfirm() { trackers.forEach { it.reportOrderCarConfirm() } }
    override fun reportOrderCancelByServer() { trackers.forEach { it.reportOrderCancelByServer() } }
    override fun reportRegistrationPinRecall() { trackers.forEach { it.reportRegistrationPinRecall() } }
    override fun reportOrderCancelWhileProgress() { trackers.forEach { it.reportOrderCancelWhileProgress() } }
    /**
     * anyCar is forwarded as a raw flag; YandexTracker turns it into the parameter key under which
     * cost is sent.
     */
    override fun reportOrderCreateSubmit(cost: Long, anyCar: Boolean) { trackers.forEach { it.reportOrderCreateSubmit(cost, anyCar) } }
    override fun reportCriticalError(message: String) { trackers.forEach { it.reportCriticalError(message) } }
    /**
     * The view object is passed through untouched, whatever its type, so each tracker decides how
     * to record it.
     */
    override fun reportScreenView(view: Any) { trackers.forEach { it.reportScreenView(view) } }
    /**
     * Forwarded like the rest, although YandexTracker discards rating and count, so with the
     * factory's setup nothing is sent for this call.
     */
    override fun reportRating(rating: Double, count: Int) { trackers.forEach { it.reportRating(rating, count) } }
    override fun reportCouponSubmit() { trackers.forEach { it.reportCouponSubmit() } }
    override fun reportPaymentCardSuccess(cost: Long) { trackers.forEach { it.reportPaymentCardSuccess(cost) } }
    override fun reportRegistrationSuccess() { trackers.forEach { it.reportRegistrationSuccess() } }
    /**
     * Session calls are forwarded in list order too; for YandexTracker this resumes the main
     * Metrica session and then its optional client reporter.
     */
    override fun resumeSession(activity: Activity) { trackers.forEach { it.resumeSession(activity) } }
    override fun reportAgreeAccept() { trackers.forEach { it.reportAgreeAccept() } }
    /**
     * Forwarded to each tracker; YandexTracker ignores the token.
     */
    override fun setToken(token: String) { trackers.forEach { it.setToken(token) } }
    override fun reportAlterOptActivateError(errorMsg: String) { trackers.forEach { it.reportAlterOptActivateError(errorMsg) } }
    override fun reportInviteSubmit(destination: String) { trackers.forEach { it.reportInviteSubmit(destination) } }
    override fun reportFcmReceived() { trackers.forEach { it.reportFcmReceived() } }
    /**
     * Pauses each tracker in the same list order that resumeSession uses.
     */
    override fun pauseSession(activity: Activity) { trackers.forEach { it.pauseSession(activity) } }
    override fun reportOrderNew() { trackers.forEach { it.reportOrderNew() } }
    /**
     * previousCost and addressCount go through unchanged; no cost comparison is done here.
     */
    override fun onCostChanged(previousCost: Double, addressCount: Int) { trackers.forEach { it.onCostChanged(previousCost, addressCount) } }
    override fun reportOrderAddressLocateFail(detectState: String) { trackers.forEach { it.reportOrderAddressLocateFail(detectState) } }
    override fun reportFirstRun() { trackers.forEach { it.reportFirstRun() } }
    override fun reportOrderTripStarted() { trackers.forEach { it.reportOrderTripStarted() } }
    override fun reportCouponSuccess() { trackers.forEach { it.reportCouponSuccess() } }
    override fun reportFcmRead() { trackers.forEach { it.reportFcmRead() } }
    override fun reportAlterOptShowForm() { trackers.forEach { it.reportAlterOptShowForm() } }
    override fun reportRegistrationFail(cause: String) { trackers.forEach { it.reportRegistrationFail(cause) } }
    override fun reportCardAdd() { trackers.forEach { it.reportCardAdd() } }
    override fun reportCouponFail() { trackers.forEach { it.reportCouponFail() } }
    override fun reportPaymentCardFail() { trackers.forEach { it.reportPaymentCardFail() } }
    override fun reportInviteFormOpened() { trackers.forEach { it.reportInviteFormOpened() } }
    override fun reportAlterOptShowIndicator() { trackers.forEach { it.reportAlterOptShowIndicator() } }
}
