/*
 * Factory that AppSetGoogleApi registers as the App Set API's client builder; new_ passes the
 * context, looper, settings and both callback objects straight through to a new AppSetClient.
 */
package app.appset;

import android.content.Context;
import android.os.Looper;

final class AppSetApiBuilder extends com.google.android.gms.common.api.a.a_2 {
    @Override
    public final com.google.android.gms.common.api.a.f_2 new_(Context context, Looper looper,
            com.google.android.gms.common.internal.e_2 settings, Object obj,
            com.google.android.gms.common.api.internal.f_2 callbacks, com.google.android.gms.common.api.internal.m listener) {
        com.google.android.gms.common.api.a.d.d_2 options = (com.google.android.gms.common.api.a.d.d_2) obj;
        return new AppSetClient(context, looper, settings, callbacks, listener);
    }
}
