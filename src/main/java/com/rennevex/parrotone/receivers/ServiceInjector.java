package com.rennevex.parrotone.receivers;

import com.rennevex.parrotone.usecase.MessageStore;
import com.rennevex.parrotone.usecase.NotificationHelper;

/**
 * Sets the notification helper and message store fields directly.
 */
public final class ServiceInjector {

    public static final void injectFirstDependency(ServiceTarget $this, NotificationHelper value) {
        $this.notificationHelper = value;
    }

    public static final void injectSecondDependency(ServiceTarget $this, MessageStore value) {
        $this.messageStore = value;
    }
}
