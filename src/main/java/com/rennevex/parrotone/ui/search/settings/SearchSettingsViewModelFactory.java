/*
 * Dagger factory that builds a SearchSettingsViewModel from three providers kept since
 * construction. The field names do not match their types, so go by the declared types:
 * searchRepositoryProvider supplies SearchSettingsStore, settingsRepositoryProvider supplies
 * SyncController, and profileRepositoryProvider supplies UserManager.
 */
package com.rennevex.parrotone.ui.search.settings;

import com.rennevex.parrotone.notifications.SearchSettingsStore;
import com.rennevex.parrotone.notifications.SyncController;
import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchSettingsViewModelFactory implements Factory<SearchSettingsViewModel> {

    private final Provider<SearchSettingsStore> searchRepositoryProvider;
    private final Provider<SyncController> settingsRepositoryProvider;
    private final Provider<UserManager> profileRepositoryProvider;

    public SearchSettingsViewModelFactory(
            Provider<SearchSettingsStore> searchRepositoryProvider,
            Provider<SyncController> settingsRepositoryProvider,
            Provider<UserManager> profileRepositoryProvider) {
        this.searchRepositoryProvider = searchRepositoryProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
    }

    /**
     * Static equivalent of the constructor that adds no caching, so each call yields a separate
     * factory.
     */
    public static SearchSettingsViewModelFactory create(
            Provider<SearchSettingsStore> searchRepositoryProvider,
            Provider<SyncController> settingsRepositoryProvider,
            Provider<UserManager> profileRepositoryProvider) {
        return new SearchSettingsViewModelFactory(searchRepositoryProvider, settingsRepositoryProvider,
                profileRepositoryProvider);
    }

    /**
     * Every call constructs a new view model and calls get() on all three providers in the order
     * store, sync controller, user manager. Whether those dependencies are shared depends on the
     * providers' own bindings.
     */
    @Override
    public SearchSettingsViewModel get() {
        return new SearchSettingsViewModel(searchRepositoryProvider.get(), settingsRepositoryProvider.get(),
                profileRepositoryProvider.get());
    }
}
