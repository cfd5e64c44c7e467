/*
 * Callback interface that takes one long time value per onTimeChanged call.
 */
package com.rennevex.parrotone.notifications;

public interface TimeCallback {
   void onTimeChanged(long time);
}
