/*
 * Base Android service that keeps one order in the foreground with a notification. onStartCommand
 * reads the order reference from the intent, registers the service with ClientController for that
 * order and shows the notification. updateNotification later rebuilds it through
 * NotificationManager while the order holder is in an ActiveOrderState. Subclasses supply the
 * notification id shared by all these calls.
 */
package lime.taxi.key.lib.service.orderservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.orderstate.OrderFlowController;
import lime.taxi.key.lib.service.order.events.data.ActiveOrderState;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.utils.NotificationHelper;

public abstract class OrderNotificationService extends Service {

	AppLogger log = AppLogger.getInstance();

	private final IBinder binder = new LocalBinder();
		
	public class LocalBinder extends Binder {

	}

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	abstract Integer getNotificationId();

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * startForeground is called on both branches, with an empty description when the order is
	 * missing or no longer active, before the service stops itself.
	 */
	private void showOrderNotification(String orderRefId) {
		OrderFlowController orderH = ClientController.getInstance().getOrderHolder(orderRefId);
		if (orderH != null && orderH.isStateOfType(ActiveOrderState.class)) {			
			Notification status = NotificationHelper.buildNotification(orderH.getDescription(), orderRefId, getNotificationId(), false);
			startForeground(getNotificationId(), status);			
		} else {
			log.log(true, "Order not found, stop service");
			startForeground(getNotificationId(), NotificationHelper.buildNotification("",orderRefId, getNotificationId(), false));
			stopOrderService();
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		log.log(true, "OrderService onStartCommand, flags=" + flags + ", startId=" + startId);
		String orderRefId = intent.getStringExtra("param_order_ref_id");
		ClientController.getInstance().putOrderService(this, orderRefId);
		showOrderNotification(orderRefId);
		// START_NOT_STICKY, so the system does not recreate the service after killing it unless
		// start intents are pending.
		return START_NOT_STICKY;
	}



	public void stopOrderService() {
		log.log(true, "OrderService stop Service");
		stopSelf();
	}

	/**
	 * Does nothing when the order is gone or not active; flash is passed on to the notification
	 * builder.
	 */
	public void updateNotification(String orderRefId, boolean flash) {
		OrderFlowController orderH = ClientController.getInstance().getOrderHolder(orderRefId);
		if (orderH != null && orderH.isStateOfType(ActiveOrderState.class)) {			
			Notification status = NotificationHelper.buildNotification(orderH.getDescription(), orderRefId, getNotificationId(), flash);
			NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(getNotificationId(), status);
		}

	}
	

}
