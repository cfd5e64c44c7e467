/*
 * Single-method interface, so a lambda or anonymous class can implement it.
 */
package com.rennevex.parrotone.notifications;

/**
 * Receives a resolved location as latitude, longitude and an address string.
 */
public interface LocationUpdateManager {
  public void onLocationFound(double lat, double lon, String address);

}
