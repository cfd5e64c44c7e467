/*
 * Dagger factory that keeps two providers and builds a new ProfileCompletionViewModel from one
 * instance of each whenever get is called.
 */
package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.AccountRepository;

/**
 * The field names do not match their types: repository supplies UserManager and session supplies
 * AccountRepository.
 */
public final class CompleteProfileViewModelFactory implements dagger.internal.Factory<ProfileCompletionViewModel> {
    private final javax.inject.Provider<UserManager> repository;
    private final javax.inject.Provider<AccountRepository> session;

    public CompleteProfileViewModelFactory(javax.inject.Provider<UserManager> repository, javax.inject.Provider<AccountRepository> session) {
        this.repository = repository;
        this.session = session;
    }

    /**
     * Static creation path equivalent to calling the constructor with the same two providers.
     */
    public static CompleteProfileViewModelFactory create(javax.inject.Provider<UserManager> repository, javax.inject.Provider<AccountRepository> session) {
        return new CompleteProfileViewModelFactory(repository, session);
    }

    @Override
    public ProfileCompletionViewModel get() {
        // Both providers are queried anew on every call, so whether view models share a
        // UserManager or AccountRepository follows how those providers are scoped.
        return new ProfileCompletionViewModel(repository.get(), session.get());
    }
}
