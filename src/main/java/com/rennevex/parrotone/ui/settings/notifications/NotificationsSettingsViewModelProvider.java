package com.rennevex.parrotone.ui.settings.notifications;

import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.NotificationStore;
import com.rennevex.parrotone.notifications.UserManager;

/**
 * Each get call makes a new NotificationsViewModel from three dependencies.
 */
public final class NotificationsSettingsViewModelProvider implements h.b.c<NotificationsViewModel> {

    private final j.a.a<NotificationStore> notificationStore;
    private final j.a.a<UserManager> userManager;
    private final j.a.a<FeatureFlags> featureFlags;

    public NotificationsSettingsViewModelProvider(j.a.a<NotificationStore> notificationStore, j.a.a<UserManager> userManager, j.a.a<FeatureFlags> featureFlags) {
        this.notificationStore = notificationStore;
        this.userManager = userManager;
        this.featureFlags = featureFlags;
    }

    public static NotificationsSettingsViewModelProvider create(j.a.a<NotificationStore> notificationStore, j.a.a<UserManager> userManager, j.a.a<FeatureFlags> featureFlags) {
        return new NotificationsSettingsViewModelProvider(notificationStore, userManager, featureFlags);
    }

    @Override
    public NotificationsViewModel get() {
        // Argument order must match the NotificationsViewModel constructor: store, user manager,
        // then feature flags. Reordering the providers here swaps the values passed.
        return new NotificationsViewModel(notificationStore.get(), userManager.get(), featureFlags.get());
    }

}
