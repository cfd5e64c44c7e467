/*
 * Supplies an ApiHelper. get() takes an OkHttpClient from the stored provider and passes it, with
 * the HttpModule, to provideApiHelper. Nothing is cached, so every get() call queries the provider
 * and the module again.
 */
package com.rennevex.parrotone.di;

import okhttp3.OkHttpClient;

import com.rennevex.parrotone.api.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiHelperFactory implements Factory<ApiHelper> {

    public ApiHelperFactory(HttpModule module, Provider<OkHttpClient> provider) {
        this.module = module;
        this.clientProvider = provider;
    }

    @Override
    public ApiHelper get() {
        return provideApiHelper(module, clientProvider.get());
    }

    private final HttpModule module;
    private final Provider<OkHttpClient> clientProvider;

    public static ApiHelperFactory create(HttpModule module,
                                          Provider<OkHttpClient> provider) {

        return new ApiHelperFactory(module, provider);
    }

    public static ApiHelper provideApiHelper(HttpModule instance,
                                             OkHttpClient arg) {
        // If createApiHelper returns null, checkNotNull throws NullPointerException with this
        // message; otherwise it returns the helper unchanged.
        return Preconditions.checkNotNull(instance.createApiHelper(arg), "Cannot return null from a non-@Nullable @Provides method");
    }
}
