/*
 * Supplies a Gson instance from AppModule.createGson. It takes no other dependency, so get() just
 * calls the static provideGson with the stored module.
 */
package com.rennevex.parrotone.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConverterFactory implements Factory<Gson> {

    public ConverterFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return provideGson(module);
    }

    private final AppModule module;

    public static ConverterFactory create(AppModule module) {
        return new ConverterFactory(module);
    }

    public static Gson provideGson(AppModule instance) {
        // A null Gson from createGson throws NullPointerException here.
        return Preconditions.checkNotNull(instance.createGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
