package com.rennevex.parrotone.ui.settings.notifications;

import androidx.lifecycle.e0;

/**
 * Sets only the view model factory; this activity takes no other injected field here.
 */
public final class NotificationsSettingsActivityInjector {

    public static void injectViewModelFactory(NotificationsSettingsActivity instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
