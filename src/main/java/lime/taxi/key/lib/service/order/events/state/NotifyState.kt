/*
 * When constructed, this state reports a cancellation by the server. It then shows the cancel
 * reason as a notification whose id comes from the refId, and refreshes the view.
 */
package lime.taxi.key.lib.service.order.events.state

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.utils.NotificationHelper
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class NotifyState(stateManager: OrderStateHost, orderData: ParamRespOrderInfo) : OrderStateBase(stateManager, orderData) {
    init {
        manager.eventTracker.reportOrderCancelByServer()

        // By this point OrderStateBase's init has already called setRefId with this order's refId,
        // so this comparison runs after that call.
        val refIdChanged = manager.currentRefId != orderData.refId
        // The notification id is derived from the order's refId
        val notification = NotificationHelper.buildNotification(
                this.orderData.cancel_reason,
                this.orderData.refId,
                orderData.refId.hashCode(),
                refIdChanged)

        // The assignment replaces any flags already set on the notification; auto-cancel removes
        // the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL

        val nManager = ClientApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting with the same id again replaces the earlier notification for that refId instead
        // of adding a new one.
        nManager.notify(orderData.refId.hashCode(), notification)

        manager.refreshView()
    }
}
