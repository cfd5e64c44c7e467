/*
 * Supplies an OkHttpClient from HttpModule.createOkHttpClient, configured only by a logging level
 * pulled from the provider on each get() call. It produces the same type as the
 * NetworkModule-based client factory, but through a different module and with fewer inputs.
 */
package com.rennevex.parrotone.di;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {

    public OkHttpClientFactory(HttpModule module, Provider<HttpLoggingInterceptor.Level> provider) {
        this.module = module;
        this.levelProvider = provider;
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(module, levelProvider.get());
    }

    private final HttpModule module;
    private final Provider<HttpLoggingInterceptor.Level> levelProvider;

    public static OkHttpClientFactory create(HttpModule module,
                                             Provider<HttpLoggingInterceptor.Level> provider) {

        return new OkHttpClientFactory(module, provider);
    }

    public static OkHttpClient provideOkHttpClient(HttpModule instance,
                                                   HttpLoggingInterceptor.Level arg) {
        // Returns the module's client unchanged, and throws NullPointerException with this message
        // when it is null.
        return Preconditions.checkNotNull(instance.createOkHttpClient(arg), "Cannot return null from a non-@Nullable @Provides method");
    }
}
