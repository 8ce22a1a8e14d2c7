/*
 * Thin wrapper around the stored Context's PackageManager for permission checks, labels and
 * package and application info. It also provides try_, which verifies that a uid owns a package
 * name. The c holder creates one shared instance bound to the application context.
 */
package com.google.android.gms.common.q;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.util.k_2;

public class b {
    protected final Context do_;

    /**
     * Returns the PackageManager result code: PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public int do_(String permission, String packageName) {
        return this.do_.getPackageManager().checkPermission(permission, packageName);
    }

    /**
     * Throws NameNotFoundException when the package is not installed, because the label lookup
     * first needs its ApplicationInfo.
     */
    public CharSequence for_(String packageName) throws PackageManager.NameNotFoundException {
        return this.do_.getPackageManager().getApplicationLabel(this.do_.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public ApplicationInfo if__2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.do_.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo new_(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.do_.getPackageManager().getPackageInfo(packageName, flags);
    }

    @TargetApi(value=19)
    public final boolean try_(int callingUid, String callingPackage) {
        if(k_2.new_()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager)this.do_.getSystemService("appops");
                if(appOpsManager == null) {
                    // This NullPointerException is not caught by the SecurityException handler, so
                    // it reaches the caller.
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                } else {
                    appOpsManager.checkPackage(callingUid, callingPackage);
                    return true;
                }
            } catch (SecurityException e) {
                return false;
            }
        } else {
            String[] packages = this.do_.getPackageManager().getPackagesForUid(callingUid);
            // A null package name or a uid with no packages gives false.
            if(callingPackage != null && packages != null) {
                for(int i = 0; i < packages.length; ++i) {
                    if(callingPackage.equals(packages[i])) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * The context is stored as given; the c holder passes the application context when one exists.
     */
    public b(Context context) {
        this.do_ = context;
    }
}
