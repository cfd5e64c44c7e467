/*
 * Keeps the Filter as a single object preference in the given SharedPreferences and, as a
 * preference-change listener, passes the freshly read Filter to each entry in observers whenever
 * that object's key changes.
 */
package com.rennevex.parrotone.notifications

import android.content.SharedPreferences
import com.rennevex.parrotone.models.Filter
import com.rennevex.parrotone.text.BooleanPreference
import com.rennevex.parrotone.text.ObjectPreference

class FilterSettingsStore(
    private val preferences: SharedPreferences
) : SharedPreferences.OnSharedPreferenceChangeListener {
    private val observers = mutableListOf<FilterObserver>()

    interface FilterObserver {
        fun onFilterChanged(filter: Filter?)
    }

    fun getFilter(): Filter? {
        return ObjectPreference.FilterSettings.get(preferences)
    }

    fun saveFilter(filter: Filter) {
        ObjectPreference.FilterSettings.set(preferences, filter)
    }

    /**
     * An existing filter keeps its other fields and has only sex and radius reset. Without one, a
     * default Filter is saved. Either way the modified flag is cleared.
     */
    fun resetFilter() {
        val f = getFilter()
        if (f != null) {
            val filter = f.copy(
                male = true,
                female = true,
                radius = 10
            )
            saveFilter(filter)
        } else {
            saveFilter(Filter())
        }
        BooleanPreference.FilterModified.set(preferences, false)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changes to any other key are ignored, including the modified flag written by
        // resetFilter. The filter is read again through getFilter rather than taken from the
        // event, so observers may receive null.
        if (key == ObjectPreference.FilterSettings.key) {
            val filter = getFilter()
            observers.forEach {
                it.onFilterChanged(filter)
            }
        }
    }
}
