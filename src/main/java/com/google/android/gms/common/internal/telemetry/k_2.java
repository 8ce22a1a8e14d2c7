/*
 * Binder stub for the callback interface l. dispatchTransact handles only code 1, which it answers
 * by reading one int status and passing it to finally_. Any other code returns false as unhandled.
 */
package com.google.android.gms.common.internal.telemetry;

import android.os.Parcel;

import app.rpc.core.BaseStub;

public abstract class k_2 extends BaseStub implements l
{
    public k_2() {
        super("com.google.android.gms.common.internal.service.ICommonCallbacks");
    }
    
    @Override
    protected final boolean dispatchTransact(final int code, final Parcel data, final Parcel reply, final int flags) {
        final boolean handled = true;
        if (code != 1) {
            return false;
        }
        this.finally_(data.readInt());
        return handled;
    }
}
