/*
 * Supplies a ConnectivityManager by handing the App from its provider to
 * AppModule.provideConnectivityManager. Each get() call repeats both the provider lookup and the
 * module call, and no instance is kept.
 */
package com.rennevex.parrotone.di;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {

    public ConnectivityManagerFactory(AppModule module, Provider<App> provider) {
        this.module = module;
        this.appProvider = provider;
    }

    @Override
    public ConnectivityManager get() {
        return provideConnectivityManager(module, appProvider.get());
    }

    private final AppModule module;
    private final Provider<App> appProvider;

    public static ConnectivityManagerFactory create(AppModule module,
                                                    Provider<App> provider) {

        return new ConnectivityManagerFactory(module, provider);
    }

    public static ConnectivityManager provideConnectivityManager(
            AppModule instance, App arg) {
        // checkNotNull passes a non-null manager through and otherwise throws NullPointerException
        // with this message. A null from the module therefore fails here rather than at a later
        // use.
        return Preconditions.checkNotNull(instance.provideConnectivityManager(arg), "Cannot return null from a non-@Nullable @Provides method");
    }
}
