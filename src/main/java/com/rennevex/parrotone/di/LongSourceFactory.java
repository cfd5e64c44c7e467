/*
 * Exposes a LongValue as a LongSource. get() takes the LongValue from the provider, and
 * provideLongSource returns that same object. AppModule.provideLongSource receives it first, and
 * whatever it returns is discarded.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.managers.thread.LongSource;
import com.rennevex.parrotone.managers.thread.LongValue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LongSourceFactory implements Factory<LongSource> {

    public LongSourceFactory(AppModule module, Provider<LongValue> provider) {
        this.module = module;
        this.provideProvider = provider;
    }

    @Override
    public LongSource get() {
        return provideLongSource(module, provideProvider.get());
    }

    private final AppModule module;
    private final Provider<LongValue> provideProvider;

    public static LongSourceFactory create(AppModule module,
                                           Provider<LongValue> provider) {

        return new LongSourceFactory(module, provider);
    }

    public static LongSource provideLongSource(AppModule instance,
                                               LongValue arg) {
        instance.provideLongSource(arg);
        // This check is applied to the provider's object after the module method has already been
        // called with it.
        Preconditions.checkNotNull(arg, "Cannot return null from a non-@Nullable @Provides method");
        return arg;
    }
}
