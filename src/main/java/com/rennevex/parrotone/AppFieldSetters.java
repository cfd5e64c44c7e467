/*
 * Static setters that each write one injected dependency into a field of the given App instance: a
 * ServiceCallbacks, a DictionaryDao or a NotificationStore.
 */
package com.rennevex.parrotone;

import com.rennevex.parrotone.database.dao.DictionaryDao;
import com.rennevex.parrotone.notifications.NotificationStore;
import com.rennevex.parrotone.notifications.ServiceCallbacks;

// Assigns injected dependencies directly to the App fields
public final class AppFieldSetters {

    /**
     * The value goes into analyticsManager.
     */
    public static void setSettings(App instance, ServiceCallbacks value) {
        instance.analyticsManager = value;
    }

    public static void setDatabase(App instance, DictionaryDao value) {
        instance.database = value;
    }

    public static void setPreferences(App instance, NotificationStore value) {
        instance.notificationsManager = value;
    }

}
