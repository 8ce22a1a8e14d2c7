/*
 * Builds the static descriptor "Common.API" from a client key of type i_2 and the builder c, which
 * creates those clients. new_ holds an f_2, whose do_ issues the call that d carries out.
 */
package com.google.android.gms.common.internal.telemetry;

public final class a
{
    public static final com.google.android.gms.common.api.a.g_2<i_2> do_;
    private static final com.google.android.gms.common.api.a.a_2<i_2, com.google.android.gms.common.api.a.d.d_2> for_;
    public static final com.google.android.gms.common.api.a<com.google.android.gms.common.api.a.d.d_2> if__2;
    public static final f_2 new_;
    
    static {
        do_ = new com.google.android.gms.common.api.a.g_2<i_2>();
        for_ = new c();
        if__2 = new com.google.android.gms.common.api.a<com.google.android.gms.common.api.a.d.d_2>("Common.API", a.for_, a.do_);
        new_ = new f_2();
    }
}
