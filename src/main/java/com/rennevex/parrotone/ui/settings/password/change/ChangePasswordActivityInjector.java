/*
 * Static setters that each write one dependency into a ChangePasswordActivity field, a Refreshable
 * into refreshable and a ViewModelProvider.Factory into viewModelFactory, replacing any earlier
 * value.
 */
package com.rennevex.parrotone.ui.settings.password.change;

import androidx.lifecycle.ViewModelProvider;

import com.rennevex.parrotone.notifications.Refreshable;

public final class ChangePasswordActivityInjector {

    public static void injectUser(ChangePasswordActivity instance, Refreshable user) {
        instance.refreshable = user;
    }

    public static void injectViewModelFactory(ChangePasswordActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
