/*
 * Supplies an ApiService that NetworkModule builds from an OkHttpClient and a Gson instance. On
 * every get() call, each of these is taken from its own provider. provideApiService is static, so
 * the module method can be reached without a factory instance, and create only forwards to the
 * constructor.
 */
package com.rennevex.parrotone.di;

import okhttp3.OkHttpClient;

import com.rennevex.parrotone.api.ApiService;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<ApiService> {

    public ApiServiceFactory(NetworkModule module, Provider<OkHttpClient> provider, Provider<Gson> gsonProvider) {
        this.module = module;
        this.clientProvider = provider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public ApiService get() {
        return provideApiService(module, clientProvider.get(), gsonProvider.get());
    }

    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Gson> gsonProvider;

    public static ApiServiceFactory create(NetworkModule module, Provider<OkHttpClient> provider, Provider<Gson> gsonProvider) {

        return new ApiServiceFactory(module, provider, gsonProvider);
    }

    public static ApiService provideApiService(NetworkModule instance, OkHttpClient okHttpClient, Gson gson) {
        // A null result from createApiServices raises NullPointerException with this message
        // instead of being handed to the caller.
        return Preconditions.checkNotNull(instance.createApiServices(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
