package com.meldelix.sdk.mobileads;

import android.util.SparseArray;

/**
 * Registry that lets a full-screen container (started by intent, so unable to take the controller
 * itself) find its controller by an int id.
 */
final class InterstitialAdContainerDelegateProvider {
    private static final SparseArray<InterstitialAdContainerDelegate> sDelegates =
            new SparseArray<InterstitialAdContainerDelegate>();
    private static int sNextId = 1;

    private InterstitialAdContainerDelegateProvider() {
    }

    static final class InterstitialAdContainerDelegateId {
        private final int mId;

        InterstitialAdContainerDelegateId(int id) {
            mId = id;
        }

        int getId() {
            return mId;
        }
    }

    static synchronized InterstitialAdContainerDelegateId onDelegateCreated(
            InterstitialAdContainerDelegate delegate) {
        int id = sNextId++;
        sDelegates.put(id, delegate);
        return new InterstitialAdContainerDelegateId(id);
    }

    static synchronized void onDelegateDestroyed(InterstitialAdContainerDelegateId id) {
        if (id != null) {
            sDelegates.remove(id.getId());
        }
    }

    /**
     * Null when the controller was destroyed meanwhile.
     */
    static synchronized InterstitialAdContainerDelegate getDelegate(int id) {
        return sDelegates.get(id);
    }
}
