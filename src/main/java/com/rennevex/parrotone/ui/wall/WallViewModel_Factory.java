/*
 * Dagger factory for WallFragmentViewModel. It keeps seven providers: a user manager, posts, block
 * and badge repositories, service callbacks, an Android Context and SharedPreferences. Each call
 * to get queries them all once and passes the results, in constructor order, to a new view model.
 * Field names such as userProvider or handlerProvider do not describe what they supply, so go by
 * the declared Provider types. The static create method just calls the constructor.
 */
package com.rennevex.parrotone.ui.wall;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BadgeRepository;
import com.rennevex.parrotone.repository.BlockRepository;
import com.rennevex.parrotone.repository.PostsRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WallViewModel_Factory implements Factory<WallFragmentViewModel> {
    private final Provider<UserManager> repositoryProvider;

    /**
     * Supplies the PostsRepository, which is the second view model argument.
     */
    private final Provider<PostsRepository> userProvider;

    /**
     * Supplies the BlockRepository, which is the third view model argument.
     */
    private final Provider<BlockRepository> messageProvider;

    /**
     * Supplies the ServiceCallbacks, which is the fourth view model argument.
     */
    private final Provider<ServiceCallbacks> authProvider;

    /**
     * Supplies the BadgeRepository, which is the fifth view model argument.
     */
    private final Provider<BadgeRepository> handlerProvider;

    private final Provider<Context> contextProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public WallViewModel_Factory(
            Provider<UserManager> repositoryProvider,
            Provider<PostsRepository> userProvider,
            Provider<BlockRepository> messageProvider,
            Provider<ServiceCallbacks> authProvider,
            Provider<BadgeRepository> handlerProvider,
            Provider<Context> contextProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        // Only provider references are kept, and nothing is resolved until get is called.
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
        // Providers are read once per call, so a scoped binding is shared between view models
        // while an unscoped one gives each view model its own instance.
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
     * Parameter order matches the constructor exactly.
     */
    public static WallViewModel_Factory create(
            Provider<UserManager> repositoryProvider,
            Provider<PostsRepository> userProvider,
            Provider<BlockRepository> messageProvider,
            Provider<ServiceCallbacks> authProvider,
            Provider<BadgeRepository> handlerProvider,
            Provider<Context> contextProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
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
