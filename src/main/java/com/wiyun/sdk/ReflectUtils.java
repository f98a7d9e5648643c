package com.wiyun.sdk;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Calls the public static method of that name whose parameters take the arguments. Returns
     * null where the class is null, no such method exists, or the call throws.
     */
    public static Object invoke(Class<?> clazz, String name, Object... args) {
        if (clazz == null) {
            return null;
        }
        for (Method m : clazz.getMethods()) {
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                try {
                    return m.invoke(null, args);
                } catch (Exception e) {
                    Log.w("WGYSK", "Call " + clazz.getName() + "." + name + " fails", e);
                    return null;
                }
            }
        }
        Log.d("WGYSK", "No method " + name + " in " + clazz.getName());
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null ? types[i].isPrimitive() : !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
