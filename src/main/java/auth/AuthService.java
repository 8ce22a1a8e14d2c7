/*
 * Marker interface with no methods of its own; AuthClient.switch_ returns it.
 */
package auth;

import android.os.IInterface;

public interface AuthService extends IInterface
{
}
