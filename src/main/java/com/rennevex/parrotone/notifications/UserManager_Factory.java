/*
 * Dagger Factory for UserManager that stores seven providers. Each get() resolves every provider
 * and passes the results to a new UserManager, so the factory holds no UserManager between calls.
 */
package com.rennevex.parrotone.notifications;

import android.content.SharedPreferences;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.database.dao.ConversationParrotDao;
import com.rennevex.parrotone.database.dao.NotificationCounterDaoBase;
import com.rennevex.parrotone.factory.dao.SyncRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for UserManager, which combines the App, shared preferences, a com.google.gson.Gson instance
 * and four data sources.
 */
public final class UserManager_Factory implements Factory<UserManager> {
  /**
   * The App, resolved first.
   */
  private final Provider<App> appProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * The com.google.gson.Gson instance, passed as the third argument.
   */
  private final Provider<com.google.gson.Gson> gsonProvider;

  /**
   * userDaoProvider holds the ContactDao, the fourth argument.
   */
  private final Provider<ContactDao> userDaoProvider;

  /**
   * Holds NotificationCounterDaoBase, the fifth argument.
   */
  private final Provider<NotificationCounterDaoBase> conversationDaoProvider;

  /**
   * wordListProvider holds the SyncRepository, the sixth argument.
   */
  private final Provider<SyncRepository> wordListProvider;

  /**
   * settingsDaoProvider holds ConversationParrotDao, the last argument.
   */
  private final Provider<ConversationParrotDao> settingsDaoProvider;

  /**
   * Only stores the providers; none is called until get().
   */
  public UserManager_Factory(Provider<App> appProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<com.google.gson.Gson> gsonProvider,
      Provider<ContactDao> userDaoProvider,
      Provider<NotificationCounterDaoBase> conversationDaoProvider,
      Provider<SyncRepository> wordListProvider,
      Provider<ConversationParrotDao> settingsDaoProvider) {
    this.appProvider = appProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.userDaoProvider = userDaoProvider;
    this.conversationDaoProvider = conversationDaoProvider;
    this.wordListProvider = wordListProvider;
    this.settingsDaoProvider = settingsDaoProvider;
  }

  @Override
  public UserManager get() {
    // Arguments follow the UserManager constructor: App, SharedPreferences, com.google.gson.Gson, ContactDao,
    // NotificationCounterDaoBase, SyncRepository, ConversationParrotDao. Field names such as
    // conversationDaoProvider do not describe the type they hold, so go by the Provider type.
    return new UserManager(appProvider.get(), preferencesProvider.get(), gsonProvider.get(), userDaoProvider.get(), conversationDaoProvider.get(), wordListProvider.get(), settingsDaoProvider.get());
  }

  /**
   * Same effect as the constructor, with the same parameter order.
   */
  public static UserManager_Factory create(Provider<App> appProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<com.google.gson.Gson> gsonProvider,
      Provider<ContactDao> userDaoProvider,
      Provider<NotificationCounterDaoBase> conversationDaoProvider,
      Provider<SyncRepository> wordListProvider,
      Provider<ConversationParrotDao> settingsDaoProvider) {
    return new UserManager_Factory(appProvider, preferencesProvider, gsonProvider, userDaoProvider, conversationDaoProvider, wordListProvider, settingsDaoProvider);
  }
}
