/*
 * Exposes a FirebaseAnalyticsTracker as ServiceCallbacks. get() fetches the tracker from the
 * provider, and provideServiceCallbacks returns it unchanged under the interface type.
 * AppModule.provideServiceCallbacks is called with the tracker, but its result is dropped, so the
 * module cannot substitute a different object.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.notifications.FirebaseAnalyticsTracker;
import com.rennevex.parrotone.notifications.ServiceCallbacks;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceCallbacksFactory implements Factory<ServiceCallbacks> {

    public ServiceCallbacksFactory(AppModule module, Provider<FirebaseAnalyticsTracker> provider) {
        this.module = module;
        this.provideProvider = provider;
    }

    @Override
    public ServiceCallbacks get() {
        return provideServiceCallbacks(module, provideProvider.get());
    }

    private final AppModule module;
    private final Provider<FirebaseAnalyticsTracker> provideProvider;

    public static ServiceCallbacksFactory create(AppModule module,
                                                 Provider<FirebaseAnalyticsTracker> provider) {

        return new ServiceCallbacksFactory(module, provider);
    }

    public static ServiceCallbacks provideServiceCallbacks(AppModule instance,
                                                           FirebaseAnalyticsTracker arg) {
        instance.provideServiceCallbacks(arg);
        // The null check covers the tracker from the provider and runs only after the module has
        // already received it.
        Preconditions.checkNotNull(arg, "Cannot return null from a non-@Nullable @Provides method");
        return arg;
    }
}
