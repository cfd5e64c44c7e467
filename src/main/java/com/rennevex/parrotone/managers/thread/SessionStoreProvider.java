package com.rennevex.parrotone.managers.thread;

/**
 * Each get builds a new CursorStoreImpl, not a SessionStore.
 */
public final class SessionStoreProvider implements dagger.internal.Factory<CursorStoreImpl> {

    private static final SessionStoreProvider INSTANCE = new SessionStoreProvider();

    public SessionStoreProvider() {
    }

    public static SessionStoreProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public CursorStoreImpl get() {
        return new CursorStoreImpl();
    }
}
