/*
 * Exposes five boolean settings: theme, notifications, sound, vibration and tutorial shown.
 */
package com.rennevex.parrotone.notifications;

public interface FeatureFlags {
   boolean isDarkTheme();

   boolean isNotificationsEnabled();

   boolean isSoundEnabled();

   boolean isTutorialShown();

   boolean isVibrationEnabled();
}
