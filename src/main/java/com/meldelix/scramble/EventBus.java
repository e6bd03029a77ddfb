package com.meldelix.scramble;

import com.meldelix.toybox.utils.ThreadUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus. A subscriber receives an event in its public onEventMainThread(EventType)
 * method, on the UI thread: at once when posted from the UI thread, else posted to it. A subscriber
 * registered with event types only receives those types.
 */
public class EventBus {

    private static final String METHOD_NAME = "onEventMainThread";
    private static final EventBus sDefault = new EventBus();

    /** Subscriber -> the event types it wants, in registration order. */
    private final Map<Object, List<Class<?>>> mSubscriptions = new LinkedHashMap<Object, List<Class<?>>>();

    public static EventBus getDefault() {
        return sDefault;
    }

    /**
     * Registers every onEventMainThread method of the subscriber.
     */
    public synchronized void register(Object subscriber) {
        List<Class<?>> types = new ArrayList<Class<?>>();
        for (Method method : subscriber.getClass().getMethods()) {
            if (METHOD_NAME.equals(method.getName()) && method.getParameterTypes().length == 1) {
                types.add(method.getParameterTypes()[0]);
            }
        }
        mSubscriptions.put(subscriber, types);
    }

    public synchronized void register(Object subscriber, Class<?> eventType, Class<?>... moreEventTypes) {
        List<Class<?>> types = mSubscriptions.get(subscriber);
        if (types == null) {
            types = new ArrayList<Class<?>>();
            mSubscriptions.put(subscriber, types);
        }
        types.add(eventType);
        types.addAll(Arrays.asList(moreEventTypes));
    }

    public synchronized void unregister(Object subscriber) {
        mSubscriptions.remove(subscriber);
    }

    /**
     * Drops only the given event types; the subscriber goes once it has none left.
     */
    public synchronized void unregister(Object subscriber, Class<?>... eventTypes) {
        List<Class<?>> types = mSubscriptions.get(subscriber);
        if (types != null) {
            types.removeAll(Arrays.asList(eventTypes));
            if (types.isEmpty()) {
                mSubscriptions.remove(subscriber);
            }
        }
    }

    public void post(final Object event) {
        final List<Object> receivers = new ArrayList<Object>();
        synchronized (this) {
            for (Map.Entry<Object, List<Class<?>>> entry : mSubscriptions.entrySet()) {
                for (Class<?> type : entry.getValue()) {
                    if (type.isInstance(event)) {
                        receivers.add(entry.getKey());
                        break;
                    }
                }
            }
        }
        for (final Object subscriber : receivers) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deliver(subscriber, event);
                }
            });
        }
    }

    private void deliver(Object subscriber, Object event) {
        synchronized (this) {
            // Unregistered between post and delivery.
            if (!mSubscriptions.containsKey(subscriber)) {
                return;
            }
        }
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (METHOD_NAME.equals(method.getName()) && params.length == 1 && params[0].isInstance(event)) {
                try {
                    // Subscribers are often package-private classes.
                    method.setAccessible(true);
                    method.invoke(subscriber, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new IllegalStateException(cause);
                }
                return;
            }
        }
    }
}
