/*
 * Marker interface with no methods; CredentialsClient.switch_ returns it.
 */
package credentials;

import android.os.IInterface;

public interface CredentialsService extends IInterface
{
}
