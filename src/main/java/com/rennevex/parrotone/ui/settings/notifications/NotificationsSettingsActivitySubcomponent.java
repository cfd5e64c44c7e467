package com.rennevex.parrotone.ui.settings.notifications;

/**
 * Injector contract for NotificationsSettingsActivity.
 */
public interface NotificationsSettingsActivitySubcomponent extends h.a.b<NotificationsSettingsActivity> {

    interface Builder extends h.a.b.b_2<NotificationsSettingsActivity> {
    }

}
