/*
 * Binder interface for the wrapper descriptor, with no methods of its own. Stub.asInterface turns
 * an IBinder into an ObjectWrapper: it uses the local object when one is attached under that
 * descriptor, and an ObjectWrapperProxy otherwise.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import app.rpc.parcel.BaseStub;

public interface ObjectWrapper extends IInterface {
        abstract class Stub extends BaseStub implements ObjectWrapper {

                public Stub() {
                        super("com.google.android.gms.dynamic.IObjectWrapper");
                }

                public static ObjectWrapper asInterface(IBinder binder) {
                    // A null binder gives null, so callers must check the result.
                    if (binder == null) {
                            return null;
                        }
		            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                        if (queryLocalInterface instanceof ObjectWrapper) {
                            return (ObjectWrapper) queryLocalInterface;
                        }
                        return new ObjectWrapperProxy(binder);
                }

                
            }

    
}
