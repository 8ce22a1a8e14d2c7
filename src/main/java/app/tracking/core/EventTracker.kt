/*
 * Declares the analytics contract that app code reports through: one method per app event, plus
 * the session hooks resumeSession and pauseSession, which take the current Activity, and setToken.
 * CompositeTracker implements it by forwarding each call to a list of trackers, and YandexTracker
 * implements it by sending named events. Any new method must therefore be added to both
 * implementations.
 */
package app.tracking.core

import android.app.Activity

interface EventTracker {
    fun reportOrderCarFound()
    fun reportOrderAddressLocateSuccess(detectState: String)
    fun reportOrderCreateFail(cause: String, cost: Long)
    fun reportCardAddSuccess()
    fun reportPaymentCardSubmit(cost: Long)
    fun reportRegistrationPinResend()
    fun reportRegistrationBegin()
    fun reportOrderTripFinished(cost: Long, optionId: Int, optionName: String)
    fun reportOrderRate(rate: Long)
    fun reportCallDriver()
    fun reportOrderCreateSuccess(cost: Long, optionId: Int, optionName: String)
    fun reportUserError(message: String)
    fun reportAlterOptActivate()
    fun reportOrderCarConfirm()
    fun reportOrderCancelByServer()
    fun reportRegistrationPinRecall()
    fun reportOrderCancelWhileProgress()
    fun reportOrderCreateSubmit(cost: Long, anyCar: Boolean)
    fun reportCriticalError(message: String)
    /**
     * Typed as Any, so callers may pass any object; YandexTracker puts it into its parameter map
     * as given.
     */
    fun reportScreenView(view: Any)
    fun reportRating(rating: Double, count: Int)
    fun reportCouponSubmit()
    fun reportPaymentCardSuccess(cost: Long)
    fun reportRegistrationSuccess()
    /**
     * Pairs with pauseSession; YandexTracker forwards both to Metrica and to its client reporter.
     */
    fun resumeSession(activity: Activity)
    fun reportAgreeAccept()
    fun setToken(token: String)
    fun reportAlterOptActivateError(errorMsg: String)
    fun reportInviteSubmit(destination: String)
    fun reportFcmReceived()
    fun pauseSession(activity: Activity)
    fun reportOrderNew()
    fun onCostChanged(previousCost: Double, addressCount: Int)
    fun reportOrderAddressLocateFail(detectState: String)
    fun reportFirstRun()
    fun reportOrderTripStarted()
    fun reportCouponSuccess()
    fun reportFcmRead()
    fun reportAlterOptShowForm()
    fun reportRegistrationFail(cause: String)
    fun reportCardAdd()
    fun reportCouponFail()
    fun reportPaymentCardFail()
    fun reportInviteFormOpened()
    fun reportAlterOptShowIndicator()
}
