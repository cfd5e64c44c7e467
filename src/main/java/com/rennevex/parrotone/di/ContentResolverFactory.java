/*
 * Supplies a ContentResolver that AppModule derives from a Context, which get() fetches from the
 * stored provider on every call. The static provideContentResolver does the real work and can be
 * called directly with a module and a Context, skipping the provider.
 */
package com.rennevex.parrotone.di;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContentResolverFactory implements Factory<ContentResolver> {

    public ContentResolverFactory(AppModule module, Provider<Context> provider) {
        this.module = module;
        this.contextProvider = provider;
    }

    @Override
    public ContentResolver get() {
        return provideContentResolver(module, contextProvider.get());
    }

    private final AppModule module;
    private final Provider<Context> contextProvider;

    public static ContentResolverFactory create(AppModule module,
                                                Provider<Context> provider) {

        return new ContentResolverFactory(module, provider);
    }

    public static ContentResolver provideContentResolver(AppModule instance,
                                                         Context arg) {
        // A null resolver from the module becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideContentResolver(arg), "Cannot return null from a non-@Nullable @Provides method");
    }
}
