package com.rennevex.parrotone.ui.status;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.AppDatabase;
import com.rennevex.parrotone.notifications.UserManager;

import h.b.c;
import j.a.a;

/**
 * Builds EditStatusViewModel from three providers that are read on each get call.
 */
public final class EditStatusViewModel_Factory implements c<EditStatusViewModel> {
    private final a<UserManager> repositoryProvider;

    private final a<AppDatabase> appDatabaseProvider;

    private final a<ApiService> settingsProvider;

    public EditStatusViewModel_Factory(
            a<UserManager> repositoryProvider,
            a<AppDatabase> appDatabaseProvider,
            a<ApiService> settingsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public EditStatusViewModel get() {
        // Argument order must match the EditStatusViewModel constructor: UserManager, AppDatabase,
        // ApiService.
        return new EditStatusViewModel(
                repositoryProvider.get(), appDatabaseProvider.get(), settingsProvider.get());
    }

    /**
     * Static entry point that wraps the given providers without resolving them.
     */
    public static EditStatusViewModel_Factory create(
            a<UserManager> repositoryProvider,
            a<AppDatabase> appDatabaseProvider,
            a<ApiService> settingsProvider) {
        return new EditStatusViewModel_Factory(
                repositoryProvider, appDatabaseProvider, settingsProvider);
    }
}
