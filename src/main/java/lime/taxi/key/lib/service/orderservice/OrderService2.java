package lime.taxi.key.lib.service.orderservice;

/**
 * Foreground service of the 2th order in progress; its notification id keeps it apart from the
 * others.
 */
public class OrderService2 extends OrderNotificationService {
    @Override
    Integer getNotificationId() {
        return 1002;
    }
}
