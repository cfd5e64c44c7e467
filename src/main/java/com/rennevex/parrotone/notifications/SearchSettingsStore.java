/*
 * Holds search settings and a GPS location, with observers registered through
 * SearchSettingsStoreImpl.SearchSettingsObserver. The location is set from raw latitude and
 * longitude but read back as a GpsLocation.
 */
package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.models.GpsLocation;
import com.rennevex.parrotone.models.SearchSettings;

public interface SearchSettingsStore {
   void addListener(SearchSettingsStoreImpl.SearchSettingsObserver listener);

   GpsLocation getLocation();

   SearchSettings getSearchSettings();

   void removeListener(SearchSettingsStoreImpl.SearchSettingsObserver listener);

   void setLocation(double latitude, double longitude);

   void setSearchSettings(SearchSettings settings);
}
