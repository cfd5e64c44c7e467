package com.rennevex.parrotone.notifications;

/**
 * Coordinates are delivered as separate doubles.
 */
public interface LocationCallback3 {
   void onLocation(double latitude, double longitude);
}
