package com.rennevex.parrotone.ui.post.create;

import android.content.SharedPreferences;

import com.rennevex.parrotone.notifications.SoundManager;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.notifications.UserWordStore;
import com.rennevex.parrotone.notifications.WordLoader;
import com.rennevex.parrotone.repository.PostsRepository;

/**
 * Each get() builds a new PostCreateViewModel and fetches all six dependencies again at that
 * moment.
 */
public final class CreatePostFactory implements h.b.c<PostCreateViewModel> {
    private final j.a.a<UserManager> appRepository;
    private final j.a.a<WordLoader> apiService;
    private final j.a.a<SharedPreferences> preferences;
    private final j.a.a<UserWordStore> profileRepository;
    private final j.a.a<PostsRepository> userSession;
    private final j.a.a<SoundManager> postService;

    /**
     * The parameter order differs from the field declaration order. Callers must pass the
     * UserManager, PostsRepository, SoundManager, WordLoader, SharedPreferences and UserWordStore
     * sources in exactly that sequence.
     */
    public CreatePostFactory(j.a.a<UserManager> appRepositoryProvider, j.a.a<PostsRepository> userSessionProvider, j.a.a<SoundManager> postServiceProvider, j.a.a<WordLoader> apiServiceProvider, j.a.a<SharedPreferences> preferencesProvider, j.a.a<UserWordStore> profileRepositoryProvider) {
        this.appRepository = appRepositoryProvider;
        this.userSession = userSessionProvider;
        this.postService = postServiceProvider;
        this.apiService = apiServiceProvider;
        this.preferences = preferencesProvider;
        this.profileRepository = profileRepositoryProvider;
    }

    @Override
    public PostCreateViewModel get() {
        // The arguments follow the constructor's parameter order, not the field names, which do
        // not describe their types. Reordering them would compile only where the types happen to
        // line up.
        return new PostCreateViewModel(this.appRepository.get(), this.userSession.get(), this.postService.get(), this.apiService.get(), this.preferences.get(), this.profileRepository.get());
    }

    /**
     * Takes the same parameters in the same order as the constructor and returns a new factory on
     * each call.
     */
    public static CreatePostFactory create(j.a.a<UserManager> appRepositoryProvider, j.a.a<PostsRepository> userSessionProvider, j.a.a<SoundManager> postServiceProvider, j.a.a<WordLoader> apiServiceProvider, j.a.a<SharedPreferences> preferencesProvider, j.a.a<UserWordStore> profileRepositoryProvider) {
        return new CreatePostFactory(appRepositoryProvider, userSessionProvider, postServiceProvider, apiServiceProvider, preferencesProvider, profileRepositoryProvider);
    }
}
