/*
 * Static setter that writes a ViewModelProvider.Factory into NotificationsSettingsActivity's
 * viewModelFactory field, replacing any earlier value.
 */
package com.rennevex.parrotone.ui.settings.notifications;

import androidx.lifecycle.ViewModelProvider;

public final class NotificationsSettingsActivityInjector {

    public static void injectViewModelFactory(NotificationsSettingsActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
