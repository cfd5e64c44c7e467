/*
 * Dagger factory that builds a ResetPasswordViewModel from a UserManager provider, which the
 * constructor or the static create only stores.
 */
package com.rennevex.parrotone.ui.settings.password.reset;

import com.rennevex.parrotone.notifications.UserManager;

public final class ResetPasswordViewModelProvider implements dagger.internal.Factory<ResetPasswordViewModel> {

    private final javax.inject.Provider<UserManager> userManager;

    public ResetPasswordViewModelProvider(javax.inject.Provider<UserManager> userManager) {
        this.userManager = userManager;
    }

    public static ResetPasswordViewModelProvider create(javax.inject.Provider<UserManager> userManager) {
        return new ResetPasswordViewModelProvider(userManager);
    }

    @Override
    public ResetPasswordViewModel get() {
        // The provider is resolved on every call, and each call returns a new view model.
        return new ResetPasswordViewModel(userManager.get());
    }

}
