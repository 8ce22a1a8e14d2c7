package app.location.fused;

import android.os.IInterface;

/**
 * Gives access to the connected service and checks that it is connected.
 */
public interface ServiceHolder<T extends IInterface> {

    void checkConnected();

    T getService();
}
