/*
 * Sets the notificationsManager field of a MessagingBroadcastReceiver directly from a
 * NotificationStore.
 */
package com.rennevex.parrotone.fcm;

import com.rennevex.parrotone.notifications.NotificationStore;

public final class MessagingBroadcastReceiverInjector {

    public static void injectAppPreferences(
            MessagingBroadcastReceiver instance, NotificationStore appPreferences) {
        instance.notificationsManager = appPreferences;
    }

}
