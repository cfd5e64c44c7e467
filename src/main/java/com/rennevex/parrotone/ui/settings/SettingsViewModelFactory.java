/*
 * Dagger factory that builds a SettingsViewModel from six providers captured at construction. The
 * constructor, create and get all take the six in the same order, and get passes them through
 * unchanged. Most field names do not describe their types: profileRepositoryProvider gives
 * UserManager, settingsStoreProvider gives AccountRepository, blockedRepositoryProvider gives
 * FeatureFlags, searchSettingsManagerProvider gives SyncRepository, accountRepositoryProvider
 * gives ServiceCallbacks, and preferencesRepositoryProvider gives NotificationStore.
 */
package com.rennevex.parrotone.ui.settings;

import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.NotificationStore;
import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.factory.dao.SyncRepository;
import com.rennevex.parrotone.repository.AccountRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {

    private final Provider<UserManager> profileRepositoryProvider;
    private final Provider<AccountRepository> settingsStoreProvider;
    private final Provider<FeatureFlags> blockedRepositoryProvider;
    private final Provider<SyncRepository> searchSettingsManagerProvider;
    private final Provider<ServiceCallbacks> accountRepositoryProvider;
    private final Provider<NotificationStore> preferencesRepositoryProvider;

    public SettingsViewModelFactory(Provider<UserManager> profileRepositoryProvider,
                                    Provider<AccountRepository> settingsStoreProvider,
                                    Provider<FeatureFlags> blockedRepositoryProvider,
                                    Provider<SyncRepository> searchSettingsManagerProvider,
                                    Provider<ServiceCallbacks> accountRepositoryProvider,
                                    Provider<NotificationStore> preferencesRepositoryProvider) {
        // Each provider is stored as given. Nothing here checks for null, so a null provider only
        // fails, with a NullPointerException, when get() is called.
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.blockedRepositoryProvider = blockedRepositoryProvider;
        this.searchSettingsManagerProvider = searchSettingsManagerProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    }

    /**
     * Static creator with the constructor's exact parameter order. Because all six Provider type
     * arguments differ, an argument put in the wrong slot fails to compile rather than wiring the
     * wrong dependency.
     */
    public static SettingsViewModelFactory create(Provider<UserManager> profileRepositoryProvider,
                                                  Provider<AccountRepository> settingsStoreProvider,
                                                  Provider<FeatureFlags> blockedRepositoryProvider,
                                                  Provider<SyncRepository> searchSettingsManagerProvider,
                                                  Provider<ServiceCallbacks> accountRepositoryProvider,
                                                  Provider<NotificationStore> preferencesRepositoryProvider) {
        return new SettingsViewModelFactory(profileRepositoryProvider, settingsStoreProvider, blockedRepositoryProvider, searchSettingsManagerProvider, accountRepositoryProvider, preferencesRepositoryProvider);
    }

    /**
     * Every call builds a new SettingsViewModel and calls get() on the six providers left to
     * right, as Java evaluates arguments. A provider that throws stops construction before the
     * later providers are asked.
     */
    @Override
    public SettingsViewModel get() {
        // The order must match the SettingsViewModel constructor: UserManager, AccountRepository,
        // FeatureFlags, SyncRepository, ServiceCallbacks, NotificationStore.
        return new SettingsViewModel(profileRepositoryProvider.get(), settingsStoreProvider.get(), blockedRepositoryProvider.get(), searchSettingsManagerProvider.get(), accountRepositoryProvider.get(), preferencesRepositoryProvider.get());
    }
}
