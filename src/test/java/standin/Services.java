/*
 * Static helpers for Robolectric tests. bind makes a bindService call with an Intent for the given
 * action and package com.google.android.gms connect to the given binder. installServicesPackage
 * registers that package with a given version code in the shadow package manager.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import org.robolectric.RuntimeEnvironment;

/** Puts a stand-in service where the tree's clients bind it, and the services package in place. */
public final class Services {
    private Services() {
    }

    public static void bind(String action, IBinder service) {
        Application app = RuntimeEnvironment.getApplication();
        // The component's class name is the action string itself.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", action), service);
    }

    public static void installServicesPackage(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.versionCode = versionCode;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
