/*
 * Lazily creates one shared a_2 factory, by default a b, under the class lock so that concurrent
 * first calls share it.
 */
package com.google.android.gms.common.o;

import java.util.concurrent.ScheduledExecutorService;

@Deprecated
public class a {
    private static a_2 do_;

    @Deprecated
    public synchronized static a_2 do_() {
        if (do_ == null) do_ = new b();
        return do_;
    }


    public interface a_2 {
        @Deprecated
        ScheduledExecutorService do_();
    }
}
