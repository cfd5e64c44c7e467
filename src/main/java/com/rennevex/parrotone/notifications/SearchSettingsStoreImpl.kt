/*
 * Keeps SearchSettings and a GpsLocation in SharedPreferences through ObjectPreference and relays
 * changes of those two keys to observers. addListener and removeListener manage the observer list,
 * and they register this object as a preference listener only while at least one observer exists.
 * Getters fall back to default objects, but change callbacks pass the raw read, which may be null.
 * Setters never call observers directly. Observers hear of a write only when Android calls
 * onSharedPreferenceChanged for its key, and that needs the listener to be registered.
 */
package com.rennevex.parrotone.notifications

import android.content.SharedPreferences
import com.rennevex.parrotone.models.GpsLocation
import com.rennevex.parrotone.models.SearchSettings
import com.rennevex.parrotone.text.ObjectPreference

/**
 * Holds search settings and the stored location, and forwards preference changes for those two
 * keys to every registered observer.
 */
class SearchSettingsStoreImpl(
    private val preferences: SharedPreferences
) : SearchSettingsStore, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Every observer gets both callbacks; a change to one key calls only the matching method.
     */
    interface SearchSettingsObserver {
        fun onSearchSettingsChanged(searchSettings: SearchSettings?)
        fun onLocationChanged(location: GpsLocation?)
    }

    /**
     * A plain list, so observers are notified in the order they were added.
     */
    private val observers = mutableListOf<SearchSettingsObserver>()
    /**
     * Tracks registration with preferences, so register and unregister each happen only once per
     * cycle.
     */
    private var listenerRegistered = false

    /**
     * Adding the same observer twice keeps one entry. The preference listener is registered once,
     * on the first add.
     */
    override fun addListener(searchSettingsObserver: SearchSettingsObserver) {
        if (!observers.contains(searchSettingsObserver)) {
            observers.add(searchSettingsObserver)
        }
        if (!listenerRegistered) {
            preferences.registerOnSharedPreferenceChangeListener(this)
            listenerRegistered = true
        }
    }

    /**
     * The preference listener is unregistered only when the last observer leaves. Removing an
     * unknown observer still runs the empty check.
     */
    override fun removeListener(searchSettingsObserver: SearchSettingsObserver) {
        if (observers.contains(searchSettingsObserver)) {
            observers.remove(searchSettingsObserver)
        }
        if (observers.isEmpty() && listenerRegistered) {
            preferences.unregisterOnSharedPreferenceChangeListener(this)
            listenerRegistered = false
        }
    }

    /**
     * Never null. With no stored value it returns a fresh GpsLocation().
     */
    override fun getLocation(): GpsLocation {
        return ObjectPreference.Location.get(preferences) ?: GpsLocation()
    }

    /**
     * Overwrites the whole stored location; there is no partial update.
     */
    override fun setLocation(latitude: Double, longitude: Double) {
        ObjectPreference.Location.set(preferences, GpsLocation(latitude, longitude))
    }

    /**
     * Like getLocation, a missing value yields a default SearchSettings() rather than null.
     */
    override fun getSearchSettings(): SearchSettings = ObjectPreference.Search.get(preferences) ?: SearchSettings()

    override fun setSearchSettings(searchSettings: SearchSettings) {
        // A Person filter with both sexes off would match nobody, so it is rewritten before
        // saving. This mutates the caller's object.
        if (!searchSettings.male && !searchSettings.female && searchSettings.filterType == SearchSettings.FilterType.Person) {
            // If filterType is Person but male and female are both off,
            // we set them both to On, and set filter type to None.
            searchSettings.male = true
            searchSettings.female = true
            searchSettings.filterType = SearchSettings.FilterType.None
        }
        // Saved after any rewrite. For example, male=false, female=false, Person is stored as
        // male=true, female=true, None, while male=false, female=true, Person is stored unchanged.
        ObjectPreference.Search.set(preferences, searchSettings)
    }

    /**
     * Observers receive a fresh read, which may be null if the key was removed. Other keys are
     * ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == ObjectPreference.Search.key) {
            // Reads from the preferences field, not from the sharedPreferences argument.
            val settings = ObjectPreference.Search.get(preferences)
            observers.forEach {
                it.onSearchSettingsChanged(settings)
            }
        } else if (key == ObjectPreference.Location.key) {
            val location = ObjectPreference.Location.get(preferences)
            observers.forEach {
                it.onLocationChanged(location)
            }
        }
    }
}
