/*
 * Supplies an AppInMemoryDatabase through DatabaseModule.provideInMemoryDatabase. It takes the
 * same Context input as the on-disk database factory but calls a different module method. get()
 * reads the Context provider and calls the module every time, and nothing is stored between calls.
 */
package com.rennevex.parrotone.di;

import android.content.Context;

import com.rennevex.parrotone.database.AppInMemoryDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppInMemoryDatabaseFactory implements Factory<AppInMemoryDatabase> {

    public AppInMemoryDatabaseFactory(DatabaseModule module, Provider<Context> provider) {
        this.module = module;
        this.contextProvider = provider;
    }

    @Override
    public AppInMemoryDatabase get() {
        return provideAppInMemoryDatabase(module, contextProvider.get());
    }

    private final DatabaseModule module;
    private final Provider<Context> contextProvider;

    public static AppInMemoryDatabaseFactory create(
            DatabaseModule module,
            Provider<Context> provider) {

        return new AppInMemoryDatabaseFactory(module, provider);
    }

    public static AppInMemoryDatabase provideAppInMemoryDatabase(
            DatabaseModule instance, Context arg) {
        // Throws NullPointerException with this message when the module hands back null.
        return Preconditions.checkNotNull(instance.provideInMemoryDatabase(arg), "Cannot return null from a non-@Nullable @Provides method");
    }
}
