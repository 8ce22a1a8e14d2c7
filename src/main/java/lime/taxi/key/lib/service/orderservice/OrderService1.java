package lime.taxi.key.lib.service.orderservice;

/**
 * Foreground service of the 1th order in progress; its notification id keeps it apart from the
 * others.
 */
public class OrderService1 extends OrderNotificationService {
    @Override
    Integer getNotificationId() {
        return 1001;
    }
}
