/*
 * Dagger factory for UserWallActivityViewModel. It holds seven providers: a user manager, account,
 * posts and block repositories, service callbacks, an Android Context and SharedPreferences. Each
 * call to get queries every provider once to build a new view model. Several field names do not
 * match the types they carry, so go by each field's declared Provider type. The static create
 * method only forwards to the constructor with the same arguments in the same order.
 */
package com.rennevex.parrotone.ui.userWall;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BlockRepository;
import com.rennevex.parrotone.repository.PostsRepository;
import com.rennevex.parrotone.repository.AccountRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserWallViewModel_Factory implements Factory<UserWallActivityViewModel> {
    private final Provider<UserManager> repositoryProvider;

    /**
     * Holds AccountRepository.
     */
    private final Provider<AccountRepository> accountProvider;

    /**
     * Supplies the PostsRepository, which is the third view model argument.
     */
    private final Provider<PostsRepository> messageProvider;

    /**
     * Supplies the BlockRepository, which is the fourth view model argument.
     */
    private final Provider<BlockRepository> dispatcherProvider;

    /**
     * Supplies the ServiceCallbacks, which is the fifth view model argument.
     */
    private final Provider<ServiceCallbacks> authProvider;

    private final Provider<Context> contextProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public UserWallViewModel_Factory(
            Provider<UserManager> repositoryProvider,
            Provider<AccountRepository> accountProvider,
            Provider<PostsRepository> messageProvider,
            Provider<BlockRepository> dispatcherProvider,
            Provider<ServiceCallbacks> authProvider,
            Provider<Context> contextProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        // Only provider references are stored here, so building the factory fetches no dependency
        // and has no side effects.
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
        // Each provider is called once per get. A scoped binding yields its shared instance, while
        // an unscoped one yields a fresh object each time.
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
     * Takes the seven providers in exactly the constructor's order.
     */
    public static UserWallViewModel_Factory create(
            Provider<UserManager> repositoryProvider,
            Provider<AccountRepository> accountProvider,
            Provider<PostsRepository> messageProvider,
            Provider<BlockRepository> dispatcherProvider,
            Provider<ServiceCallbacks> authProvider,
            Provider<Context> contextProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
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
