/*
 * Static setter that writes a ViewModelProvider.Factory into ResetPasswordActivity's
 * viewModelFactory field, replacing any earlier value.
 */
package com.rennevex.parrotone.ui.settings.password.reset;

import androidx.lifecycle.ViewModelProvider;

public final class ResetPasswordActivityInjector {

    public static void injectViewModelFactory(ResetPasswordActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
