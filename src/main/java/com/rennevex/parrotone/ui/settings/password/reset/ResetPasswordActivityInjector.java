package com.rennevex.parrotone.ui.settings.password.reset;

import androidx.lifecycle.e0;

/**
 * Only the view model factory is injected into this activity.
 */
public final class ResetPasswordActivityInjector {

    public static void injectViewModelFactory(ResetPasswordActivity instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
