package com.google.android.gms.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.WorkSource;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' WorkSourceUtil: new_ = may this app set work sources,
 * if__2 = the work source of a package, for_ = the package names in a work source.
 */
public final class o {
    private o() {
    }

    /**
     * This stub asks checkCallingOrSelfPermission, which during a binder call also checks the
     * calling process, whereas Play services' WorkSourceUtil asks the package manager whether this
     * app's own package holds the permission.
     */
    public static boolean new_(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.UPDATE_DEVICE_STATS) == PackageManager.PERMISSION_GRANTED;
    }

    public static WorkSource if__2(Context context, String packageName) {
        try {
            int uid = context.getPackageManager().getApplicationInfo(packageName, 0).uid;
            WorkSource workSource = new WorkSource();
            WorkSource.class.getMethod("add", int.class, String.class).invoke(workSource, uid, packageName);
            return workSource;
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            return null;
        }
    }

    public static List<String> for_(WorkSource workSource) {
        List<String> names = new ArrayList<>();
        if (workSource == null) {
            return names;
        }
        try {
            Method size = WorkSource.class.getMethod("size");
            Method getName = WorkSource.class.getMethod("getName", int.class);
            int count = (Integer) size.invoke(workSource);
            for (int i = 0; i < count; i++) {
                String name = (String) getName.invoke(workSource, i);
                if (!m.do_(name)) {
                    names.add(name);
                }
            }
        } catch (ReflectiveOperationException e) {
            return names;
        }
        return names;
    }
}
