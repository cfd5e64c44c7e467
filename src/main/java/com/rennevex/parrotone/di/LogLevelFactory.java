/*
 * Supplies the HTTP logging level that NetworkModule.getNoLogLevel returns. The level is read from
 * the module on every get() call and needs no other input.
 */
package com.rennevex.parrotone.di;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogLevelFactory implements Factory<HttpLoggingInterceptor.Level> {

    public LogLevelFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public HttpLoggingInterceptor.Level get() {
        return provideLogLevel(module);
    }

    private final NetworkModule module;

    public static LogLevelFactory create(NetworkModule module) {
        return new LogLevelFactory(module);
    }

    public static HttpLoggingInterceptor.Level provideLogLevel(NetworkModule instance) {
        // Throws NullPointerException with this message if the module returns a null level.
        return Preconditions.checkNotNull(instance.getNoLogLevel(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
