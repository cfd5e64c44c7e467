/*
 * Declares three operations: start, plus queries for whether it is connected and whether it is
 * running.
 */
package com.rennevex.parrotone.notifications;

public interface SyncController {
  boolean isConnected();

  void start();

  boolean isRunning();

}
