/*
 * Exposes a UserDictionarySynchronizeManagerImpl as a BooleanQueryRepository. get() fetches the
 * implementation from the provider, and provideBooleanQueryRepository returns that same object
 * under the interface type. The AppModule method is called with the argument, but its return value
 * is discarded.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.notifications.BooleanQueryRepository;
import com.rennevex.parrotone.notifications.UserDictionarySynchronizeManagerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BooleanQueryRepositoryFactory implements Factory<BooleanQueryRepository> {

    public BooleanQueryRepositoryFactory(AppModule module, Provider<UserDictionarySynchronizeManagerImpl> provider) {
        this.module = module;
        this.provideProvider = provider;
    }

    @Override
    public BooleanQueryRepository get() {
        return provideBooleanQueryRepository(module, provideProvider.get());
    }

    private final AppModule module;
    private final Provider<UserDictionarySynchronizeManagerImpl> provideProvider;

    public static BooleanQueryRepositoryFactory create(AppModule module,
                                                       Provider<UserDictionarySynchronizeManagerImpl> provider) {

        return new BooleanQueryRepositoryFactory(module, provider);
    }

    public static BooleanQueryRepository provideBooleanQueryRepository(AppModule instance,
                                                                       UserDictionarySynchronizeManagerImpl arg) {
        instance.provideBooleanQueryRepository(arg);
        // The null check comes after the bind call, so provideBooleanQueryRepository still sees a
        // null arg before this throws.
        Preconditions.checkNotNull(arg, "Cannot return null from a non-@Nullable @Provides method");
        // The returned object is the provider's own instance. Callers of the interface and of the
        // implementation therefore share one object whenever the provider hands out the same one.
        return arg;
    }
}
