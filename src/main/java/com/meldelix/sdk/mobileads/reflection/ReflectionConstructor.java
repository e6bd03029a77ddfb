/*
 * Looks up a public constructor once by its parameter types so that optional classes can be built.
 * A null class, a failed lookup or a throwing constructor all yield null instead of an exception.
 */
package com.meldelix.sdk.mobileads.reflection;

import java.lang.reflect.Constructor;

/**
 * A constructor of an optional class, called by reflection. Anything missing or failing gives null.
 */
public class ReflectionConstructor {
    private final Constructor<?> mConstructor;

    public ReflectionConstructor(Class<?> cls, Class<?>... parameterTypes) {
        Constructor<?> constructor = null;
        if (cls != null) {
            try {
                // Only public constructors are found, and any Throwable, linkage errors included,
                // leaves the field null.
                constructor = cls.getConstructor(parameterTypes);
            } catch (Throwable t) {
                constructor = null;
            }
        }
        mConstructor = constructor;
    }

    public Object invoke(Object... args) {
        if (mConstructor == null) {
            return null;
        }
        try {
            return mConstructor.newInstance(args);
        } catch (Throwable t) {
            return null;
        }
    }
}
