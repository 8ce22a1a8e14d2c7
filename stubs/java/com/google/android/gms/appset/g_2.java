package com.google.android.gms.appset;

import com.google.android.gms.common.d;

/** Stand-in for Play services' app set features: do_ = the app set ID feature, if__2 = all of them. */
public final class g_2 {
    public static final d do_ = new d("app_set_id", 1L);
    public static final d[] if__2 = {do_};

    private g_2() {
    }
}
