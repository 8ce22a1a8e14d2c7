package lime.taxi.key.lib.service.orderservice;

/**
 * Foreground service of the 3th order in progress; its notification id keeps it apart from the
 * others.
 */
public class OrderService3 extends OrderNotificationService {
    @Override
    Integer getNotificationId() {
        return 1003;
    }
}
