/*
 * Client-side base for a Binder proxy: subclasses fill a parcel that starts with the interface
 * token, send it synchronously, and read the results from the returned reply.
 */
package app.rpc.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy implements IInterface {
	private final IBinder remote;
	private final String descriptor;

	protected final Parcel newInterfaceParcel() {
		Parcel p = Parcel.obtain();
		p.writeInterfaceToken(descriptor);
		return p;
	}

	/**
	 * The request is always recycled. The reply is recycled only when a RuntimeException escapes,
	 * including one rethrown by readException; on success the caller owns the reply and must
	 * recycle it.
	 */
	protected final Parcel transactWithReply(int code, Parcel p) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, p, reply, 0);
			reply.readException();
		} catch (final RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			p.recycle();
		}

		return reply;
	}

	protected BaseProxy(IBinder remote, String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}
}
