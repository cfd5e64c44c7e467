/*
 * Supplies a Context by passing the App from the provider to AppModule.provideApplicationContext;
 * get() repeats the lookup and the module call each time.
 */
package com.rennevex.parrotone.di;

import android.content.Context;

import com.rennevex.parrotone.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {

    public ContextFactory(AppModule module, Provider<App> provider) {
        this.module = module;
        this.appProvider = provider;
    }

    @Override
    public Context get() {
        return provideContext(module, appProvider.get());
    }

    private final AppModule module;
    private final Provider<App> appProvider;

    public static ContextFactory create(AppModule module,
                                        Provider<App> provider) {

        return new ContextFactory(module, provider);
    }

    public static Context provideContext(AppModule instance, App arg) {
        // Returns the module's Context unchanged. A null Context throws NullPointerException with
        // this message, so dependents never receive a null Context from this path.
        return Preconditions.checkNotNull(instance.provideApplicationContext(arg), "Cannot return null from a non-@Nullable @Provides method");
    }
}
