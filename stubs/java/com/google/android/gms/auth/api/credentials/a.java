package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import app.rpc.core.PendingIntentFlags;
import com.google.android.gms.common.internal.parcel.e_2;

/**
 * Stand-in for Play services' Credentials client (do_ = getClient): switch_ = getHintPickerIntent,
 * the services package's picker activity with the HintRequest in its extras.
 */
public final class a {
    private final Activity activity;

    private a(Activity activity) {
        this.activity = activity;
    }

    public static a do_(Activity activity) {
        return new a(activity);
    }

    public PendingIntent switch_(HintRequest request) {
        Intent intent = new Intent("com.google.android.gms.auth.api.credentials.PICKER")
                .setPackage(com.google.android.gms.common.e_2.PACKAGE);
        e_2.if__2(request, intent, "com.google.android.gms.credentials.HintRequest");
        return PendingIntentFlags.createActivityPendingIntent(activity, 2000, intent,
                PendingIntentFlags.immutableFlag | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
