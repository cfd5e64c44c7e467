package com.rennevex.parrotone.ui.settings.password.reset;

import com.rennevex.parrotone.notifications.UserManager;

/**
 * Makes a new ResetPasswordViewModel on each get call, with the UserManager fetched at that time.
 */
public final class ResetPasswordViewModelProvider implements h.b.c<ResetPasswordViewModel> {

    private final j.a.a<UserManager> userManager;

    public ResetPasswordViewModelProvider(j.a.a<UserManager> userManager) {
        this.userManager = userManager;
    }

    public static ResetPasswordViewModelProvider create(j.a.a<UserManager> userManager) {
        return new ResetPasswordViewModelProvider(userManager);
    }

    @Override
    public ResetPasswordViewModel get() {
        return new ResetPasswordViewModel(userManager.get());
    }

}
