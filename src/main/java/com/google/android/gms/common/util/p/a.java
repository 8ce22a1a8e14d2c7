/*
 * Executor that posts each task to a Handler on the given looper, so tasks run on that looper's
 * thread in the order they were posted.
 */
package com.google.android.gms.common.util.p;

import android.os.Handler;
import android.os.Looper;

import app.rpc.parcel.LooperHandler;

import java.util.concurrent.Executor;

public class a implements Executor {
    private final Handler try_;

    public a(Looper looper) {
        this.try_ = new LooperHandler(looper);
    }

    @Override
    public final void execute(Runnable command) {
        this.try_.post(command);
    }
}
