/*
 * Dagger factory that builds a BillingClientLifecycle from an App and a UserManager. Each get()
 * asks both providers afresh and constructs a new instance, so any scoping or reuse comes from
 * outside this class; create is a static shortcut for the constructor.
 */
package com.rennevex.parrotone.billing;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BillingClientLifecycleFactory implements Factory<BillingClientLifecycle> {
  private final Provider<App> appProvider;

  private final Provider<UserManager> dependencyProvider;

  public BillingClientLifecycleFactory(Provider<App> appProvider,
      Provider<UserManager> dependencyProvider) {
    this.appProvider = appProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public BillingClientLifecycle get() {
    return new BillingClientLifecycle(appProvider.get(), dependencyProvider.get());
  }

  public static BillingClientLifecycleFactory create(Provider<App> appProvider,
      Provider<UserManager> dependencyProvider) {
    return new BillingClientLifecycleFactory(appProvider, dependencyProvider);
  }
}
