/*
 * Dagger factory that builds a ChangePasswordViewModel from a UserManager provider, which the
 * constructor or the static create only stores.
 */
package com.rennevex.parrotone.ui.settings.password.change;

import com.rennevex.parrotone.notifications.UserManager;

public final class ChangePasswordViewModelProvider implements dagger.internal.Factory<ChangePasswordViewModel> {

    private final javax.inject.Provider<UserManager> userManager;

    public ChangePasswordViewModelProvider(javax.inject.Provider<UserManager> userManager) {
        this.userManager = userManager;
    }

    public static ChangePasswordViewModelProvider create(javax.inject.Provider<UserManager> userManager) {
        return new ChangePasswordViewModelProvider(userManager);
    }

    @Override
    public ChangePasswordViewModel get() {
        // The provider is resolved on every call, and each call returns a new view model.
        return new ChangePasswordViewModel(userManager.get());
    }
}
