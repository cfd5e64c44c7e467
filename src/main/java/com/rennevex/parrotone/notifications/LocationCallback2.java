package com.rennevex.parrotone.notifications;

/**
 * Receives a resolved location as latitude, longitude and an address string.
 */
public interface LocationCallback2 {
  public void onLocationFound(double lat, double lon, String address);

}
