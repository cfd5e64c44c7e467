/*
 * Exposes a UserWordManagerImpl as a UserWordStore. get() fetches the implementation from the
 * provider, and provideUserWordStore passes it to AppModule.provideUserWordStore and then returns
 * that same object. The module's return value is discarded, so the module cannot swap in another
 * object.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.notifications.UserWordManagerImpl;
import com.rennevex.parrotone.notifications.UserWordStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserWordStoreFactory implements Factory<UserWordStore> {

    public UserWordStoreFactory(AppModule module, Provider<UserWordManagerImpl> provider) {
        this.module = module;
        this.provideProvider = provider;
    }

    @Override
    public UserWordStore get() {
        return provideUserWordStore(module, provideProvider.get());
    }

    private final AppModule module;
    private final Provider<UserWordManagerImpl> provideProvider;

    public static UserWordStoreFactory create(AppModule module,
                                              Provider<UserWordManagerImpl> provider) {

        return new UserWordStoreFactory(module, provider);
    }

    public static UserWordStore provideUserWordStore(AppModule instance,
                                                     UserWordManagerImpl arg) {
        instance.provideUserWordStore(arg);
        // Guards the provider's object only after the module has already run with it, so a null
        // reaches the module before NullPointerException is thrown.
        Preconditions.checkNotNull(arg, "Cannot return null from a non-@Nullable @Provides method");
        return arg;
    }
}
