package com.rennevex.parrotone.ui.wall;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BadgeRepository;
import com.rennevex.parrotone.repository.BlockRepository;
import com.rennevex.parrotone.repository.PostsRepository;

import h.b.c;
import j.a.a;

/**
 * Builds WallFragmentViewModel from seven providers; field names do not reflect the provided
 * types.
 */
public final class WallViewModel_Factory implements c<WallFragmentViewModel> {
    private final a<UserManager> repositoryProvider;

    /**
     * Holds PostsRepository despite its name.
     */
    private final a<PostsRepository> userProvider;

    /**
     * Holds BlockRepository despite its name.
     */
    private final a<BlockRepository> messageProvider;

    private final a<ServiceCallbacks> authProvider;

    /**
     * Holds BadgeRepository despite its name.
     */
    private final a<BadgeRepository> handlerProvider;

    private final a<Context> contextProvider;

    private final a<SharedPreferences> sharedPreferencesProvider;

    public WallViewModel_Factory(
            a<UserManager> repositoryProvider,
            a<PostsRepository> userProvider,
            a<BlockRepository> messageProvider,
            a<ServiceCallbacks> authProvider,
            a<BadgeRepository> handlerProvider,
            a<Context> contextProvider,
            a<SharedPreferences> sharedPreferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.userProvider = userProvider;
        this.messageProvider = messageProvider;
        this.authProvider = authProvider;
        this.handlerProvider = handlerProvider;
        this.contextProvider = contextProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public WallFragmentViewModel get() {
        // Argument order must match the WallFragmentViewModel constructor, with BadgeRepository
        // fifth.
        return new WallFragmentViewModel(
                repositoryProvider.get(),
                userProvider.get(),
                messageProvider.get(),
                authProvider.get(),
                handlerProvider.get(),
                contextProvider.get(),
                sharedPreferencesProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static WallViewModel_Factory create(
            a<UserManager> repositoryProvider,
            a<PostsRepository> userProvider,
            a<BlockRepository> messageProvider,
            a<ServiceCallbacks> authProvider,
            a<BadgeRepository> handlerProvider,
            a<Context> contextProvider,
            a<SharedPreferences> sharedPreferencesProvider) {
        return new WallViewModel_Factory(
                repositoryProvider,
                userProvider,
                messageProvider,
                authProvider,
                handlerProvider,
                contextProvider,
                sharedPreferencesProvider);
    }
}
