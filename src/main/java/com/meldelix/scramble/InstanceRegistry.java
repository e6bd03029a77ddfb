package com.meldelix.scramble;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands one object of a type from the code that makes it to the screen that shows it (the
 * starter pack to StarterPackFragment).
 */
public class InstanceRegistry
{
    private static final InstanceRegistry sInstance = new InstanceRegistry();

    private final Map<Class<?>, Object> mInstances = new HashMap<Class<?>, Object>();

    public static InstanceRegistry getInstance()
    {
        return sInstance;
    }

    public synchronized <T> void put(Class<T> type, T instance)
    {
        mInstances.put(type, instance);
    }

    public synchronized <T> T get(Class<T> type)
    {
        return type.cast(mInstances.get(type));
    }
}
