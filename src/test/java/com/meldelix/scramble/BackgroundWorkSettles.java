package com.meldelix.scramble;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.Map;

/**
 * Before each test's application is made, waits for the app's background threads that an earlier
 * test left busy (a sync, a config fetch, a list load) to finish. Robolectric then clears the main
 * looper, so what they posted there does not reach the next test's screens.
 */
public class BackgroundWorkSettles implements TestEnvironmentLifecyclePlugin {

    private static final String[] APP_THREADS = {"pooled", "RemoteService", "ScrambleBackground", "tracking", "AdsServiceThread"};

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 10000;
        while (busy() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (isAppThread(thread.getKey().getName()) && !isWaitingForWork(thread.getValue())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAppThread(String name) {
        for (String prefix : APP_THREADS) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWaitingForWork(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if (frame.getMethodName().equals("getTask") && frame.getClassName().equals("java.util.concurrent.ThreadPoolExecutor")) {
                return true;
            }
        }
        return false;
    }
}
