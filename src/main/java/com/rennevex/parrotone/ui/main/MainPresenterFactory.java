/*
 * Builds MainActivityViewModel objects for Dagger from twelve providers, one per constructor
 * argument. The constructor and the static create method store the providers without calling them,
 * and nothing is resolved until get(). get() asks every provider for a value and passes the twelve
 * results to the view model constructor. Each get() call yields a new view model, while whether
 * the dependencies inside it are shared or fresh rests on how each provider is bound.
 */
package com.rennevex.parrotone.ui.main;

import android.content.SharedPreferences;

import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.FilterSettingsStore;
import com.rennevex.parrotone.notifications.NotificationStore;
import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.SoundManager;
import com.rennevex.parrotone.notifications.SyncController;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BadgeRepository;
import com.rennevex.parrotone.repository.AccountRepository;
import com.rennevex.parrotone.factory.dao.SyncRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainPresenterFactory implements Factory<MainActivityViewModel>  {

  /**
   * Each field holds a provider of the type it declares, whatever the field's name, and its value
   * is fetched only inside get().
   */
  private final Provider<UserManager> sessionStore;
   private final Provider<AccountRepository> localRepository;
   private final Provider<SharedPreferences> sharedPreferences;
   private final Provider<FeatureFlags> conversationRepository;
   private final Provider<SyncRepository> networkClient;
   private final Provider<SoundManager> appSettings;
   private final Provider<BillingClientLifecycle> billingClientLifecycle;
   private final Provider<ServiceCallbacks> analyticsTracker;
   private final Provider<SyncController> userProfileStore;
   private final Provider<FilterSettingsStore> notificationHelper;
   private final Provider<NotificationStore> imageLoader;
   private final Provider<BadgeRepository> appExecutors;

  /**
   * Stores the providers as given, with no null check, so a null provider fails only later, with a
   * NullPointerException when get() dereferences it.
   */
  public MainPresenterFactory(Provider<UserManager> sessionStore, Provider<AccountRepository> localRepository,
                              Provider<SharedPreferences> sharedPreferences, Provider<FeatureFlags> conversationRepository, Provider<SyncRepository> networkClient,
                              Provider<SoundManager> appSettings, Provider<BillingClientLifecycle> billingClientLifecycle, Provider<ServiceCallbacks> analyticsTracker, Provider<SyncController> userProfileStore, Provider<FilterSettingsStore> notificationHelper, Provider<NotificationStore> imageLoader, Provider<BadgeRepository> appExecutors) {
    this.sessionStore = sessionStore;
    this.localRepository = localRepository;
    this.sharedPreferences = sharedPreferences;
    this.conversationRepository = conversationRepository;
    this.networkClient = networkClient;
    this.appSettings = appSettings;
    this.billingClientLifecycle = billingClientLifecycle;
    this.analyticsTracker = analyticsTracker;
    this.userProfileStore = userProfileStore;
    this.notificationHelper = notificationHelper;
    this.imageLoader = imageLoader;
    this.appExecutors = appExecutors;

  }

  /**
   * Static entry point that forwards its twelve providers, in the same order, to the constructor;
   * it keeps no cache, so two calls yield two separate factories.
   */
  public static MainPresenterFactory create(Provider<UserManager> sessionStore, Provider<AccountRepository> localRepository,
                                         Provider<SharedPreferences> sharedPreferences, Provider<FeatureFlags> conversationRepository, Provider<SyncRepository> networkClient,
                                         Provider<SoundManager> appSettings, Provider<BillingClientLifecycle> billingClientLifecycle, Provider<ServiceCallbacks> analyticsTracker, Provider<SyncController> userProfileStore, Provider<FilterSettingsStore> notificationHelper, Provider<NotificationStore> imageLoader, Provider<BadgeRepository> appExecutors) {
    return new MainPresenterFactory(sessionStore, localRepository, sharedPreferences, conversationRepository ,networkClient, appSettings, billingClientLifecycle, analyticsTracker,userProfileStore,notificationHelper,imageLoader,appExecutors);
  }

  /**
   * Each call invokes all twelve providers once, left to right in argument order from the
   * UserManager provider to the BadgeRepository provider, so an exception from any provider aborts
   * the call before the view model exists.
   */
  @Override
  public MainActivityViewModel get() {
    return new MainActivityViewModel(sessionStore.get(), localRepository.get(), sharedPreferences.get(), conversationRepository.get(), networkClient.get(), appSettings.get(), billingClientLifecycle.get(), analyticsTracker.get(),userProfileStore.get(),notificationHelper.get(),imageLoader.get(),appExecutors.get());
  }
}
