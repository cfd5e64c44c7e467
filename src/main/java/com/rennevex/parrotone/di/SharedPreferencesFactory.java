/*
 * Supplies SharedPreferences by handing the App from its provider to
 * AppModule.provideSharedPreferences. Each get() call repeats the provider lookup and the module
 * call, and no instance is held here.
 */
package com.rennevex.parrotone.di;

import android.content.SharedPreferences;

import com.rennevex.parrotone.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesFactory
        implements Factory<SharedPreferences> {

    public SharedPreferencesFactory(AppModule module, Provider<App> provider) {
        this.module = module;
        this.appProvider = provider;
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(module, appProvider.get());
    }

    private final AppModule module;
    private final Provider<App> appProvider;

    public static SharedPreferencesFactory create(
            AppModule module,
            Provider<App> provider) {

        return new SharedPreferencesFactory(module, provider);
    }

    public static SharedPreferences provideSharedPreferences(
            AppModule instance, App arg) {
        // A null from the module raises NullPointerException with this message; otherwise the
        // preferences object is returned exactly as the module built it.
        return Preconditions.checkNotNull(instance.provideSharedPreferences(arg), "Cannot return null from a non-@Nullable @Provides method");
    }
}
