/*
 * Exposes a CursorStoreImpl as a SessionStore. get() takes the implementation from the provider,
 * passes it through AppModule.provideSessionStore and returns the same object, ignoring the
 * module's return value. The caller therefore shares whatever instance the provider hands out.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.managers.thread.CursorStoreImpl;
import com.rennevex.parrotone.managers.thread.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionStoreFactory implements Factory<SessionStore> {

    public SessionStoreFactory(AppModule module, Provider<CursorStoreImpl> provider) {
        this.module = module;
        this.provideProvider = provider;
    }

    @Override
    public SessionStore get() {
        return provideSessionStore(module, provideProvider.get());
    }

    private final AppModule module;
    private final Provider<CursorStoreImpl> provideProvider;

    public static SessionStoreFactory create(AppModule module,
                                             Provider<CursorStoreImpl> provider) {

        return new SessionStoreFactory(module, provider);
    }

    public static SessionStore provideSessionStore(AppModule instance,
                                                   CursorStoreImpl arg) {
        instance.provideSessionStore(arg);
        // Checks the provider's object rather than the module's result, and does so only after the
        // module call.
        Preconditions.checkNotNull(arg, "Cannot return null from a non-@Nullable @Provides method");
        return arg;
    }
}
