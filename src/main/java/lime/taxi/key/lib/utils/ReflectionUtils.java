/*
 * Looks up public methods by name and invokes them, reporting failure through a boolean or a
 * default value rather than a checked exception. invokeOrDefault builds on tryInvoke, which puts
 * the call's return value into the first slot of a caller-supplied array. Unchecked exceptions
 * thrown by the invoked method are rethrown.
 */
package lime.taxi.key.lib.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    public static Method findMethod(Object invokeInstance, String name) {
        return findUniqueMethod(invokeInstance.getClass(), name);
    }

    public static Object invokeOrDefault(Object invokeInstance, Method method, Object def, Object... args) {
        // One-slot holder preset to def. tryInvoke clears it to null before calling, so def
        // survives only through the false branch.
        Object[] result = new Object[]{ def };
        if (!tryInvoke(invokeInstance, method, result, args))
            return def;
        return result[0];
    }

    // Returns null when no method or more than one method has the given name
    public static Method findUniqueMethod(Class<?> clazz, String name) {
        if (clazz == null)
            return null;
        Method found = null;
        // getMethods includes inherited public methods, so overloads count as duplicates and make
        // the lookup return null.
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(name))
                continue;
            if (found != null)
                return null;
            found = method;
        }
        return found;
    }

    public static boolean tryInvoke(Object invokeInstance, Method method, Object[] res, Object... args) {
        // The slot is cleared first, so a failed call leaves null rather than a stale value.
        if (res != null && res.length > 0)
            res[0] = null;
        if (method == null)
            return false;
        try {
            Object result = method.invoke(invokeInstance, args);
            if (res != null && res.length > 0)
                res[0] = result;
            return true;
        } catch (IllegalArgumentException |IllegalAccessException ex) {
            return false;
        } catch (InvocationTargetException ex) {
            // Unchecked causes propagate unchanged. A checked exception from the target is
            // swallowed and reported as false.
            Throwable t = ex.getCause();
            if (t instanceof Error)
                throw (Error) t;
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            return false;
        }
    }
}
