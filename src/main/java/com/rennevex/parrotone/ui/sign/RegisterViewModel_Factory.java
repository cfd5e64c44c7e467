/*
 * Dagger factory that gives a new RegisterViewModel on each get(). It uses a UserManager provider,
 * stored as service, and an AccountRepository provider, stored as userRepository.
 */
package com.rennevex.parrotone.ui.sign;

import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.AccountRepository;

/**
 * The provider is named for sign but builds RegisterViewModel, a new one per get call.
 */
public final class RegisterViewModel_Factory implements dagger.internal.Factory<RegisterViewModel> {

    private final javax.inject.Provider<UserManager> service;
    private final javax.inject.Provider<AccountRepository> userRepository;

    public RegisterViewModel_Factory(javax.inject.Provider<UserManager> service, javax.inject.Provider<AccountRepository> userRepository) {
        this.service = service;
        this.userRepository = userRepository;
    }

    /**
     * Static counterpart of the constructor with identical parameters; it resolves neither
     * provider.
     */
    public static RegisterViewModel_Factory create(javax.inject.Provider<UserManager> service, javax.inject.Provider<AccountRepository> userRepository) {
        return new RegisterViewModel_Factory(service, userRepository);
    }

    @Override
    public RegisterViewModel get() {
        // Order matches the RegisterViewModel constructor: user manager first, then repository.
        return new RegisterViewModel(service.get(), userRepository.get());
    }

}
