/*
 * Supplies the AppDatabase by passing a Context from the stored provider to
 * DatabaseModule.provideAppDatabase. Each get() asks the provider for the Context and calls the
 * module again, and the factory keeps no instance of its own.
 */
package com.rennevex.parrotone.di;

import android.content.Context;

import com.rennevex.parrotone.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppDatabaseFactory implements Factory<AppDatabase> {

    public AppDatabaseFactory(DatabaseModule module, Provider<Context> provider) {
        this.module = module;
        this.contextProvider = provider;
    }

    @Override
    public AppDatabase get() {
        return provideAppDatabase(module, contextProvider.get());
    }

    private final DatabaseModule module;
    private final Provider<Context> contextProvider;

    public static AppDatabaseFactory create(DatabaseModule module,
                                            Provider<Context> provider) {

        return new AppDatabaseFactory(module, provider);
    }

    public static AppDatabase provideAppDatabase(DatabaseModule instance,
                                                 Context arg) {
        // The module's result is returned as is; if it is null, checkNotNull throws
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideAppDatabase(arg), "Cannot return null from a non-@Nullable @Provides method");
    }
}
