/*
 * Holder that forwards each call to the LocationClient it was built with: the connection check
 * goes to static_, and the service lookup goes to interface_ with its result cast to
 * LocationManagerService.
 */
package app.location.fused;

final class ServiceHolderImpl implements ServiceHolder<LocationManagerService> {

    private final LocationClient client;

    ServiceHolderImpl(LocationClient client) {
        this.client = client;
    }

    @Override
    public final void checkConnected() {
        client.static_();
    }

    @Override
    public final LocationManagerService getService() {
        return (LocationManagerService) client.interface_();
    }
}
