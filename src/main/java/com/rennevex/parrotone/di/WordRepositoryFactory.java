/*
 * Exposes a CounterManagerImpl as a WordRepository. get() takes the implementation from the
 * provider, passes it through AppModule.provideWordRepository and returns the same object.
 * Whatever the module returns is ignored, so callers of WordRepository share the provider's
 * instance.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.notifications.CounterManagerImpl;
import com.rennevex.parrotone.notifications.WordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WordRepositoryFactory implements Factory<WordRepository> {

    public WordRepositoryFactory(AppModule module, Provider<CounterManagerImpl> provider) {
        this.module = module;
        this.provideProvider = provider;
    }

    @Override
    public WordRepository get() {
        return provideWordRepository(module, provideProvider.get());
    }

    private final AppModule module;
    private final Provider<CounterManagerImpl> provideProvider;

    public static WordRepositoryFactory create(AppModule module,
                                               Provider<CounterManagerImpl> provider) {

        return new WordRepositoryFactory(module, provider);
    }

    public static WordRepository provideWordRepository(AppModule instance,
                                                       CounterManagerImpl arg) {
        instance.provideWordRepository(arg);
        // Applied to the provider's object after the module call, so the module may see null
        // before this throws.
        Preconditions.checkNotNull(arg, "Cannot return null from a non-@Nullable @Provides method");
        return arg;
    }
}
