package com.rennevex.parrotone.ui.settings.password.change;

import androidx.lifecycle.e0;

import com.rennevex.parrotone.notifications.Refreshable;

/**
 * Static setters for ChangePasswordActivity; call them before the activity reads its fields.
 */
public final class ChangePasswordActivityInjector {

    public static void injectUser(ChangePasswordActivity instance, Refreshable user) {
        instance.refreshable = user;
    }

    public static void injectViewModelFactory(ChangePasswordActivity instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
