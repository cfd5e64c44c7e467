/*
 * Gives the map screen the location held by the search settings store, read again from the store
 * on every access.
 */
package com.rennevex.parrotone.ui.search.settings.sort.map

import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.models.GpsLocation
import com.rennevex.parrotone.notifications.SearchSettingsStore

class SearchSortMapViewModel(private val searchSettingsManager: SearchSettingsStore) : ScopedViewModel() {

    val location: GpsLocation
        get() = searchSettingsManager.location
}
