package com.rennevex.parrotone.ui.post.details;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.notifications.UserWordStore;
import com.rennevex.parrotone.notifications.WordLoader;
import com.rennevex.parrotone.repository.BlockRepository;
import com.rennevex.parrotone.repository.PostsRepository;

/**
 * Each get() builds a new PostDetailsViewModel and fetches all eight dependencies again.
 */
public final class PostDetailsViewModelFactory implements h.b.c<PostDetailsViewModel> {
    private final j.a.a<ServiceCallbacks> appDatabase;
    private final j.a.a<UserManager> appRepository;
    private final j.a.a<WordLoader> apiService;
    private final j.a.a<Context> context;
    private final j.a.a<SharedPreferences> preferences;
    private final j.a.a<UserWordStore> profileRepository;
    private final j.a.a<BlockRepository> resourceProvider;
    private final j.a.a<PostsRepository> userSession;

    /**
     * The parameter order must stay PostsRepository, UserManager, BlockRepository,
     * ServiceCallbacks, WordLoader, SharedPreferences, UserWordStore, Context. The field names do
     * not describe the types they hold.
     */
    public PostDetailsViewModelFactory(j.a.a<PostsRepository> userSessionProvider, j.a.a<UserManager> appRepositoryProvider, j.a.a<BlockRepository> resourceProviderProvider, j.a.a<ServiceCallbacks> appDatabaseProvider, j.a.a<WordLoader> apiServiceProvider, j.a.a<SharedPreferences> preferencesProvider, j.a.a<UserWordStore> profileRepositoryProvider, j.a.a<Context> contextProvider) {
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
        // The arguments follow the view model constructor's order. Two swapped sources of the same
        // type would still compile but mix up dependencies.
        return new PostDetailsViewModel(this.userSession.get(), this.appRepository.get(), this.resourceProvider.get(), this.appDatabase.get(), this.apiService.get(), this.preferences.get(), this.profileRepository.get(), this.context.get());
    }

    /**
     * Takes the same parameters in the same order as the constructor.
     */
    public static PostDetailsViewModelFactory create(j.a.a<PostsRepository> userSessionProvider, j.a.a<UserManager> appRepositoryProvider, j.a.a<BlockRepository> resourceProviderProvider, j.a.a<ServiceCallbacks> appDatabaseProvider, j.a.a<WordLoader> apiServiceProvider, j.a.a<SharedPreferences> preferencesProvider, j.a.a<UserWordStore> profileRepositoryProvider, j.a.a<Context> contextProvider) {
        return new PostDetailsViewModelFactory(userSessionProvider, appRepositoryProvider, resourceProviderProvider, appDatabaseProvider, apiServiceProvider, preferencesProvider, profileRepositoryProvider, contextProvider);
    }
}
