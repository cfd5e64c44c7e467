/*
 * Single-method callback taking latitude first, then longitude.
 */
package com.rennevex.parrotone.notifications;

/**
 * Coordinates are delivered as separate doubles.
 */
public interface CoordinatesListener {
   void onLocation(double latitude, double longitude);
}
