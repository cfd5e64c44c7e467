/*
 * Dagger Android member injector for NotificationsSettingsActivity, whose nested Builder is the
 * factory that creates one per activity instance.
 */
package com.rennevex.parrotone.ui.settings.notifications;

public interface NotificationsSettingsActivitySubcomponent extends dagger.android.AndroidInjector<NotificationsSettingsActivity> {

    interface Builder extends dagger.android.AndroidInjector.Factory<NotificationsSettingsActivity> {
    }

}
