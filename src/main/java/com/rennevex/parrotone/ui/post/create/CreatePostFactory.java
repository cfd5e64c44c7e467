/*
 * Builds a PostCreateViewModel from six injected providers. The constructor and the static create
 * method only store the providers and resolve none of them. Each get call asks every provider for
 * its current value and passes the six results to a new view model. A provider that hands out
 * fresh objects therefore gives each view model fresh dependencies, and the factory itself keeps
 * no view model.
 */
package com.rennevex.parrotone.ui.post.create;

import android.content.SharedPreferences;

import com.rennevex.parrotone.notifications.SoundManager;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.notifications.UserWordStore;
import com.rennevex.parrotone.notifications.WordLoader;
import com.rennevex.parrotone.repository.PostsRepository;

public final class CreatePostFactory implements dagger.internal.Factory<PostCreateViewModel> {
    private final javax.inject.Provider<UserManager> appRepository;
    private final javax.inject.Provider<WordLoader> apiService;
    private final javax.inject.Provider<SharedPreferences> preferences;
    private final javax.inject.Provider<UserWordStore> profileRepository;
    private final javax.inject.Provider<PostsRepository> userSession;
    private final javax.inject.Provider<SoundManager> postService;

    /**
     * Parameter order is UserManager, PostsRepository, SoundManager, WordLoader,
     * SharedPreferences, UserWordStore, and create and get follow it. All six types differ, so
     * swapped arguments fail to compile.
     */
    public CreatePostFactory(javax.inject.Provider<UserManager> appRepositoryProvider, javax.inject.Provider<PostsRepository> userSessionProvider, javax.inject.Provider<SoundManager> postServiceProvider, javax.inject.Provider<WordLoader> apiServiceProvider, javax.inject.Provider<SharedPreferences> preferencesProvider, javax.inject.Provider<UserWordStore> profileRepositoryProvider) {
        this.appRepository = appRepositoryProvider;
        this.userSession = userSessionProvider;
        this.postService = postServiceProvider;
        this.apiService = apiServiceProvider;
        this.preferences = preferencesProvider;
        this.profileRepository = profileRepositoryProvider;
    }

    @Override
    public PostCreateViewModel get() {
        // Providers are resolved left to right in constructor-argument order. An exception from
        // any of them propagates, and no view model is created.
        return new PostCreateViewModel(this.appRepository.get(), this.userSession.get(), this.postService.get(), this.apiService.get(), this.preferences.get(), this.profileRepository.get());
    }

    public static CreatePostFactory create(javax.inject.Provider<UserManager> appRepositoryProvider, javax.inject.Provider<PostsRepository> userSessionProvider, javax.inject.Provider<SoundManager> postServiceProvider, javax.inject.Provider<WordLoader> apiServiceProvider, javax.inject.Provider<SharedPreferences> preferencesProvider, javax.inject.Provider<UserWordStore> profileRepositoryProvider) {
        return new CreatePostFactory(appRepositoryProvider, userSessionProvider, postServiceProvider, apiServiceProvider, preferencesProvider, profileRepositoryProvider);
    }
}
