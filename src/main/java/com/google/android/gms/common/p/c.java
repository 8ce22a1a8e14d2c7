/*
 * Deprecated singleton with two wake-lock event methods that take names, packages and a payload;
 * both bodies are empty, so calling them has no effect.
 */
package com.google.android.gms.common.p;

import android.content.Context;

import java.util.List;

@Deprecated
public class c {
    private static c do_ = new c();

    public static c do_() {
        return do_;
    }

    public void for_(Context context, String wakeLockName, int type, String packageName, String hostPackage, String callerPackage, int messagePayLoad, List<String> names, long timeout) {
    }

    public void if__2(Context context, String wakeLockName, int type, String packageName, String hostPackage, String callerPackage, int messagePayLoad, List<String> names) {
    }
}
