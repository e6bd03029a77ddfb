package com.meldelix.sdk.mobileads.reflection;

import java.lang.reflect.Method;

/**
 * A method of an optional class, called by reflection. A missing class or method, or a call that
 * throws, gives null.
 */
public class ReflectionMethod {
    private final Method mMethod;

    public ReflectionMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        Method method = null;
        if (cls != null) {
            try {
                method = cls.getMethod(name, parameterTypes);
            } catch (Throwable t) {
                method = null;
            }
        }
        mMethod = method;
    }

    /**
     * receiver is null for static methods.
     */
    public Object invokeObject(Object receiver, Object... args) {
        if (mMethod == null) {
            return null;
        }
        try {
            return mMethod.invoke(receiver, args);
        } catch (Throwable t) {
            return null;
        }
    }
}
