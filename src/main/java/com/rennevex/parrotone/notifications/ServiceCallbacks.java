/*
 * Declares callback operations with no behaviour of their own. They cover refresh and reset,
 * boolean state setters, messages and dialogs, snooze and alarm calls that pair a boolean with a
 * time, clearing notifications, opening a named screen from an Activity, and logging an event.
 */
package com.rennevex.parrotone.notifications;

import android.app.Activity;

public interface ServiceCallbacks {
  void refresh();

  void setMuted(boolean b);

  void setEnabled(boolean b);

  void setSelected(boolean b);

  void setVisible(boolean b);

  void setOnline(boolean online);

  void showMessage(String message);

  void showDialog(String title, String message);

  void snooze(boolean b, long time);

  void setNotified(boolean b);

  void reset();

  void clearNotifications();

  void openScreen(Activity activity, String screenName);

  void scheduleAlarm(boolean b, long time);

  void logEvent(String name, String itemId);

}
