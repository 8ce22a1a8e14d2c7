package com.google.android.gms.common.api.internal;

import android.os.RemoteException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.api.l;

/**
 * Stand-in for Play services' BaseImplementation.ApiMethodImpl: an API call run on a connected
 * client (import_ = doExecute) whose result (do_ = setResult) goes to the result callback;
 * case_ = createFailedResult.
 */
public abstract class ApiMethodImpl<R extends l> implements e_2<R>, g_2<R> {
    private R result;
    private ResultCallback<? super R> callback;

    /**
     * The client argument is ignored in this stub, unlike Play services, whose ApiMethodImpl
     * constructor requires a non-null GoogleApiClient.
     */
    protected ApiMethodImpl(com.google.android.gms.common.api.f_2 apiClient) {
    }

    protected abstract void import_(a.b client) throws RemoteException;

    public abstract l case_(Status status);

    public final void run(a.b client) {
        try {
            import_(client);
        } catch (RemoteException | RuntimeException e) {
            failWith(new Status(8, e.toString()));
        }
    }

    @SuppressWarnings("unchecked")
    public final void failWith(Status status) {
        do_((R) case_(status));
    }

    @Override
    public final void do_(R result) {
        ResultCallback<? super R> ready;
        synchronized (this) {
            this.result = result;
            ready = callback;
        }
        if (ready != null) {
            ready.onResult(result);
        }
    }

    @Override
    public final void setResultCallback(ResultCallback<? super R> callback) {
        R ready;
        synchronized (this) {
            this.callback = callback;
            ready = result;
        }
        if (ready != null) {
            callback.onResult(ready);
        }
    }
}
