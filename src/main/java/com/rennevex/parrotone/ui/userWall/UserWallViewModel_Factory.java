package com.rennevex.parrotone.ui.userWall;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BlockRepository;
import com.rennevex.parrotone.repository.PostsRepository;
import com.rennevex.parrotone.repository.UserRepository2;

import h.b.c;
import j.a.a;

/**
 * Builds UserWallActivityViewModel from seven providers; field names do not reflect the provided
 * types.
 */
public final class UserWallViewModel_Factory implements c<UserWallActivityViewModel> {
    private final a<UserManager> repositoryProvider;

    /**
     * Holds UserRepository2 despite its name.
     */
    private final a<UserRepository2> accountProvider;

    /**
     * Holds PostsRepository despite its name.
     */
    private final a<PostsRepository> messageProvider;

    /**
     * Holds BlockRepository despite its name.
     */
    private final a<BlockRepository> dispatcherProvider;

    private final a<ServiceCallbacks> authProvider;

    private final a<Context> contextProvider;

    private final a<SharedPreferences> sharedPreferencesProvider;

    public UserWallViewModel_Factory(
            a<UserManager> repositoryProvider,
            a<UserRepository2> accountProvider,
            a<PostsRepository> messageProvider,
            a<BlockRepository> dispatcherProvider,
            a<ServiceCallbacks> authProvider,
            a<Context> contextProvider,
            a<SharedPreferences> sharedPreferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.accountProvider = accountProvider;
        this.messageProvider = messageProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.authProvider = authProvider;
        this.contextProvider = contextProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public UserWallActivityViewModel get() {
        // Argument order must match the UserWallActivityViewModel constructor; two swapped
        // same-typed arguments would still compile.
        return new UserWallActivityViewModel(
                repositoryProvider.get(),
                accountProvider.get(),
                messageProvider.get(),
                dispatcherProvider.get(),
                authProvider.get(),
                contextProvider.get(),
                sharedPreferencesProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static UserWallViewModel_Factory create(
            a<UserManager> repositoryProvider,
            a<UserRepository2> accountProvider,
            a<PostsRepository> messageProvider,
            a<BlockRepository> dispatcherProvider,
            a<ServiceCallbacks> authProvider,
            a<Context> contextProvider,
            a<SharedPreferences> sharedPreferencesProvider) {
        return new UserWallViewModel_Factory(
                repositoryProvider,
                accountProvider,
                messageProvider,
                dispatcherProvider,
                authProvider,
                contextProvider,
                sharedPreferencesProvider);
    }
}
