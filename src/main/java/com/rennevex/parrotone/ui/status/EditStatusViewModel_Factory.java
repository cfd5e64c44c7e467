/*
 * Dagger factory that builds EditStatusViewModel from three providers: a UserManager, the
 * AppDatabase and an ApiService. The constructor only stores the providers, and nothing is fetched
 * until get runs, so each new view model receives whatever those providers return at that moment.
 * The static create method simply forwards to the constructor.
 */
package com.rennevex.parrotone.ui.status;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.AppDatabase;
import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EditStatusViewModel_Factory implements Factory<EditStatusViewModel> {
    private final Provider<UserManager> repositoryProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    /**
     * Despite its name, this supplies the ApiService, which is the third view model argument.
     */
    private final Provider<ApiService> settingsProvider;

    public EditStatusViewModel_Factory(
            Provider<UserManager> repositoryProvider,
            Provider<AppDatabase> appDatabaseProvider,
            Provider<ApiService> settingsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public EditStatusViewModel get() {
        // Arguments follow the view model's constructor order: user manager, then database, then
        // API service.
        return new EditStatusViewModel(
                repositoryProvider.get(), appDatabaseProvider.get(), settingsProvider.get());
    }

    public static EditStatusViewModel_Factory create(
            Provider<UserManager> repositoryProvider,
            Provider<AppDatabase> appDatabaseProvider,
            Provider<ApiService> settingsProvider) {
        return new EditStatusViewModel_Factory(
                repositoryProvider, appDatabaseProvider, settingsProvider);
    }
}
