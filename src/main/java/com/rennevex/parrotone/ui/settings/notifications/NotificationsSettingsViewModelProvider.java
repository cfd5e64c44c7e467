/*
 * Dagger factory that builds a NotificationsViewModel from three providers, for the notification
 * store, the user manager and the feature flags. The constructor and the static create only keep
 * the providers, so nothing is resolved until get() runs.
 */
package com.rennevex.parrotone.ui.settings.notifications;

import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.NotificationStore;
import com.rennevex.parrotone.notifications.UserManager;

public final class NotificationsSettingsViewModelProvider implements dagger.internal.Factory<NotificationsViewModel> {

    private final javax.inject.Provider<NotificationStore> notificationStore;
    private final javax.inject.Provider<UserManager> userManager;
    private final javax.inject.Provider<FeatureFlags> featureFlags;

    public NotificationsSettingsViewModelProvider(javax.inject.Provider<NotificationStore> notificationStore, javax.inject.Provider<UserManager> userManager, javax.inject.Provider<FeatureFlags> featureFlags) {
        this.notificationStore = notificationStore;
        this.userManager = userManager;
        this.featureFlags = featureFlags;
    }

    public static NotificationsSettingsViewModelProvider create(javax.inject.Provider<NotificationStore> notificationStore, javax.inject.Provider<UserManager> userManager, javax.inject.Provider<FeatureFlags> featureFlags) {
        return new NotificationsSettingsViewModelProvider(notificationStore, userManager, featureFlags);
    }

    @Override
    public NotificationsViewModel get() {
        // Each call resolves all three providers anew and constructs a new view model. Whether the
        // same store, manager or flags object comes back each time depends on how those providers
        // are bound, not on this class.
        return new NotificationsViewModel(notificationStore.get(), userManager.get(), featureFlags.get());
    }

}
