package com.rennevex.parrotone.ui.settings.password.change;

import com.rennevex.parrotone.notifications.UserManager;

/**
 * Makes a new ChangePasswordViewModel on each get call, with the UserManager fetched at that time.
 */
public final class ChangePasswordViewModelProvider implements h.b.c<ChangePasswordViewModel> {

    private final j.a.a<UserManager> userManager;

    public ChangePasswordViewModelProvider(j.a.a<UserManager> userManager) {
        this.userManager = userManager;
    }

    public static ChangePasswordViewModelProvider create(j.a.a<UserManager> userManager) {
        return new ChangePasswordViewModelProvider(userManager);
    }

    @Override
    public ChangePasswordViewModel get() {
        return new ChangePasswordViewModel(userManager.get());
    }
}
