/*
 * Dagger Factory for CursorStoreImpl. It needs no dependencies, so one static instance serves
 * every caller.
 */
package com.rennevex.parrotone.managers.thread;

/**
 * Each get builds a new CursorStoreImpl, not a SessionStore.
 */
public final class CursorStoreImpl_Factory implements dagger.internal.Factory<CursorStoreImpl> {

    private static final CursorStoreImpl_Factory INSTANCE = new CursorStoreImpl_Factory();

    public CursorStoreImpl_Factory() {
    }

    public static CursorStoreImpl_Factory getInstance() {
        return INSTANCE;
    }

    @Override
    public CursorStoreImpl get() {
        // Uses the no-argument constructor and caches nothing.
        return new CursorStoreImpl();
    }
}
