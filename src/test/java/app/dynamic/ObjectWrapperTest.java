/*
 * Checks how ObjectWrapper.Stub.asInterface turns a binder into an ObjectWrapper. A binder from a
 * local Stub comes back as that same object. A plain Binder is wrapped in an ObjectWrapperProxy
 * whose asBinder returns the binder it was given.
 */
package app.dynamic;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectWrapperTest {
    @Test
    public void localWrapperComesBackAsItselfAndARemoteOneAsAProxy() {
        ObjectWrapper.Stub local = new ObjectWrapper.Stub() {
        };
        assertSame(local, ObjectWrapper.Stub.asInterface(local.asBinder()));
        Binder remote = new Binder();
        ObjectWrapper proxy = ObjectWrapper.Stub.asInterface(remote);
        assertTrue(proxy instanceof ObjectWrapperProxy);
        assertSame(remote, proxy.asBinder());
    }
}
