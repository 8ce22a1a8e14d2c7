/*
 * A Handler subclass that only forwards a looper and an optional callback to Handler's
 * constructors.
 */
package app.rpc.parcel;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {

	public LooperHandler(Looper looper) {
		super(looper);
	}

	public LooperHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}
}
