package app.location.fused;

import android.os.IInterface;

/**
 * Gives access to the connected service and a way to drop the connection.
 */
public interface ServiceHolder<T extends IInterface> {

    void disconnect();

    T getService();
}
