/*
 * Creates a PostDetailsViewModel from eight injected providers. Construction only stores the
 * providers, and the static create method forwards to the constructor. Each get call resolves all
 * eight providers in constructor order and passes the results positionally into a new view model.
 * Nothing is cached between calls, so the created view models share only what the providers
 * themselves share.
 */
package com.rennevex.parrotone.ui.post.details;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.notifications.UserWordStore;
import com.rennevex.parrotone.notifications.WordLoader;
import com.rennevex.parrotone.repository.BlockRepository;
import com.rennevex.parrotone.repository.PostsRepository;

public final class PostDetailsViewModelFactory implements dagger.internal.Factory<PostDetailsViewModel> {
    private final javax.inject.Provider<ServiceCallbacks> appDatabase;
    private final javax.inject.Provider<UserManager> appRepository;
    private final javax.inject.Provider<WordLoader> apiService;
    private final javax.inject.Provider<Context> context;
    private final javax.inject.Provider<SharedPreferences> preferences;
    private final javax.inject.Provider<UserWordStore> profileRepository;
    private final javax.inject.Provider<BlockRepository> resourceProvider;
    private final javax.inject.Provider<PostsRepository> userSession;

    /**
     * Parameter order is PostsRepository, UserManager, BlockRepository, ServiceCallbacks,
     * WordLoader, SharedPreferences, UserWordStore, Context. It differs from the field declaration
     * order and matches the view model constructor call in get.
     */
    public PostDetailsViewModelFactory(javax.inject.Provider<PostsRepository> userSessionProvider, javax.inject.Provider<UserManager> appRepositoryProvider, javax.inject.Provider<BlockRepository> resourceProviderProvider, javax.inject.Provider<ServiceCallbacks> appDatabaseProvider, javax.inject.Provider<WordLoader> apiServiceProvider, javax.inject.Provider<SharedPreferences> preferencesProvider, javax.inject.Provider<UserWordStore> profileRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
        this.userSession = userSessionProvider;
        this.appRepository = appRepositoryProvider;
        this.resourceProvider = resourceProviderProvider;
        this.appDatabase = appDatabaseProvider;
        this.apiService = apiServiceProvider;
        this.preferences = preferencesProvider;
        this.profileRepository = profileRepositoryProvider;
        this.context = contextProvider;
    }

    @Override
    public PostDetailsViewModel get() {
        // All eight types are distinct, so a misordered argument here or in create fails to
        // compile. A provider that throws aborts creation and propagates its exception.
        return new PostDetailsViewModel(this.userSession.get(), this.appRepository.get(), this.resourceProvider.get(), this.appDatabase.get(), this.apiService.get(), this.preferences.get(), this.profileRepository.get(), this.context.get());
    }

    /**
     * This static entry point does the same as calling the constructor with the same eight
     * providers.
     */
    public static PostDetailsViewModelFactory create(javax.inject.Provider<PostsRepository> userSessionProvider, javax.inject.Provider<UserManager> appRepositoryProvider, javax.inject.Provider<BlockRepository> resourceProviderProvider, javax.inject.Provider<ServiceCallbacks> appDatabaseProvider, javax.inject.Provider<WordLoader> apiServiceProvider, javax.inject.Provider<SharedPreferences> preferencesProvider, javax.inject.Provider<UserWordStore> profileRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
        return new PostDetailsViewModelFactory(userSessionProvider, appRepositoryProvider, resourceProviderProvider, appDatabaseProvider, apiServiceProvider, preferencesProvider, profileRepositoryProvider, contextProvider);
    }
}
