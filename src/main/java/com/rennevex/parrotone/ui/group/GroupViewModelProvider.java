/*
 * Creates GroupActivityViewModel instances for Dagger from six providers: a UserManager, posts and
 * block repositories, ServiceCallbacks, an Android Context and SharedPreferences. The constructor
 * and create only keep the providers, and each get call resolves all six and builds a new
 * ViewModel.
 */
package com.rennevex.parrotone.ui.group;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BlockRepository;
import com.rennevex.parrotone.repository.PostsRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupViewModelProvider implements Factory<GroupActivityViewModel> {
    private final Provider<UserManager> dataRepository;
    private final Provider<PostsRepository> userRepository;
    private final Provider<BlockRepository> dataSource;
    private final Provider<ServiceCallbacks> settingsSource;
    /**
     * The Context is requested anew at each get call, so every ViewModel holds whatever Context
     * this provider yields at that moment.
     */
    private final Provider<Context> context;
    private final Provider<SharedPreferences> sharedPreferences;

    /**
     * No null checks are made here; a missing provider shows up only when get dereferences it.
     */
    public GroupViewModelProvider(Provider<UserManager> dataRepositoryProvider, Provider<PostsRepository> userRepositoryProvider, Provider<BlockRepository> dataSourceProvider, Provider<ServiceCallbacks> settingsSourceProvider, Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.dataRepository = dataRepositoryProvider;
        this.userRepository = userRepositoryProvider;
        this.dataSource = dataSourceProvider;
        this.settingsSource = settingsSourceProvider;
        this.context = contextProvider;
        this.sharedPreferences = sharedPreferencesProvider;
    }

    public static GroupViewModelProvider create(Provider<UserManager> dataRepositoryProvider, Provider<PostsRepository> userRepositoryProvider, Provider<BlockRepository> dataSourceProvider, Provider<ServiceCallbacks> settingsSourceProvider, Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new GroupViewModelProvider(dataRepositoryProvider, userRepositoryProvider, dataSourceProvider, settingsSourceProvider, contextProvider, sharedPreferencesProvider);
    }

    @Override
    public GroupActivityViewModel get() {
        // Providers are resolved left to right in constructor order, which must match the
        // GroupActivityViewModel parameter list; if any one throws, no ViewModel is returned.
        return new GroupActivityViewModel(this.dataRepository.get(), this.userRepository.get(), this.dataSource.get(), this.settingsSource.get(), this.context.get(), this.sharedPreferences.get());
    }
}
