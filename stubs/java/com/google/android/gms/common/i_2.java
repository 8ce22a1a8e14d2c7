package com.google.android.gms.common;

import android.content.Context;

/** Stand-in for Play services' GoogleSignatureVerifier check (goto_ = isGooglePlayServicesUid): the uid owns the services package. */
public final class i_2 {
    private i_2() {
    }

    public static boolean goto_(Context context, int uid) {
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        if (packages != null) {
            for (String name : packages) {
                if (e_2.PACKAGE.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
