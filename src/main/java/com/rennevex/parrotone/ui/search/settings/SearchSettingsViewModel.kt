/*
 * Holds the search settings being edited as a mutable copy of the ones in the store, and writes
 * them back only when saveSettings is called. Each update method changes one field of that copy in
 * place and reposts it. Observers are notified, and hasChanges can compare the copy with the
 * store's current settings at any time. The view model registers itself as a store listener when
 * it is created and unregisters in onCleared. GPS location callbacks are forwarded through
 * locationUpdates only while the edited sort type is Gps, and the read-only properties fall back
 * to the stored settings when the copy is missing.
 */
package com.rennevex.parrotone.ui.search.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.models.GpsLocation
import com.rennevex.parrotone.models.SearchSettings
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.notifications.SearchSettingsStore
import com.rennevex.parrotone.notifications.SearchSettingsStoreImpl
import com.rennevex.parrotone.notifications.SyncController
import com.rennevex.parrotone.notifications.UserManager
import com.google.android.gms.maps.model.LatLng

class SearchSettingsViewModel(
    private val searchSettingsManager: SearchSettingsStore,
    private val locationManager: SyncController,
    private val userManager: UserManager,

    ) : ScopedViewModel(), SearchSettingsStoreImpl.SearchSettingsObserver {
    //region member variables
    private val editingSearchSettings: MutableLiveData<SearchSettings> =
        MutableLiveData(savedSettings.copy())
    /**
     * Fed only by onLocationChanged and exposed read-only as locationUpdates.
     */
    private val locationLiveData: MutableLiveData<LatLng> = MutableLiveData()
    /**
     * Assigned once in init from the current user; false when there is no user.
     */
    private val premium: Boolean
    //endregion


    //region public methods
    /**
     * Save [editingSearchSettings]
     */
    fun saveSettings() {
        // Does nothing when there is no edited copy; otherwise it passes the copy itself to the
        // store.
        val settings = editingSearchSettings.value ?: return

        searchSettingsManager.setSearchSettings(settings)
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.ageFrom] to [age]
     */
    fun updateAgeFrom(age: Int) {
        val settings = editingSearchSettings.value ?: return

        // also mutates the same object the LiveData holds, so value reflects the new age at once;
        // postValue only schedules the notification to observers on the main thread, and every
        // update method below follows this pattern.
        editingSearchSettings.postValue(settings.also {
            it.ageFrom = age
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.ageRange] to [isEnable]
     */
    fun updateAgeRange(isEnable: Boolean) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            it.ageRange = isEnable
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.ageTo] to [age]
     */
    fun updateAgeTo(age: Int) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            it.ageTo = age
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.female] to [isEnable]
     */
    fun updateFemale(isEnable: Boolean) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            it.female = isEnable
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.filterType] to [filterType]
     */
    fun updateFilterType(filterType: SearchSettings.FilterType) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            it.filterType = filterType
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.lastActive] to [isEnable]
     */
    fun updateLastActive(isEnable: Boolean) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            it.lastActive = isEnable
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.locationPosition] to [latLng]
     */
    fun updateLocation(latLng: LatLng) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            // The position is kept as two separate fields, so both are written inside the same
            // also block before the single post.
            it.lat = latLng.latitude
            it.lng = latLng.longitude
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.locationRadius] to [isEnable]
     */
    fun updateLocationRadius(isEnable: Boolean) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            it.locationRadius = isEnable
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.locationSortType] to [locationSorType]
     */
    fun updateLocationSortType(locationSorType: SearchSettings.LocationSortType) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            it.locationSortType = locationSorType
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.male] to [isEnable]
     */
    fun updateMale(isEnable: Boolean) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            it.male = isEnable
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.profilePhoto] to [isEnable]
     */
    fun updateProfilePhoto(isEnable: Boolean) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            it.profilePhoto = isEnable
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.radius] to [radius]
     */
    fun updateRadius(radius: Int) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            it.radius = radius
        })
    }

    /**
     * Update [editingSearchSettings] where value is [SearchSettings.sortType] to [sorType]
     */
    fun updateSortType(sorType: SearchSettings.SortType) {
        val settings = editingSearchSettings.value ?: return

        editingSearchSettings.postValue(settings.also {
            it.sortType = sorType
        })
    }

    /**
     * Returns true if [editingSearchSettings] differs from [savedSettings]
     */
    fun hasChanges(): Boolean {
        // savedSettings is reread from the store on each call, so this reflects any save made
        // since creation; it relies on SearchSettings equality, and because savedSettings is
        // non-null, a missing edited copy counts as a change.
        return savedSettings != editingSearchSettings.value
    }

    override fun onLocationChanged(gpsLocation: GpsLocation?) {
        // Null fixes are ignored, and a non-null fix is published only while GPS is the chosen
        // location source, so observers hear nothing while a custom position is in use.
        if (gpsLocation == null) return

        val settings = editingSearchSettings.value

        if (settings?.locationSortType == SearchSettings.LocationSortType.Gps) {
            locationLiveData.postValue(gpsLocation.locationPosition)
        }
    }

    override fun onSearchSettingsChanged(searchSettings: SearchSettings?) {
    }
    //endregion


    override fun onCleared() {
        super.onCleared()
        // Undoes the addListener call made in init, so the store stops calling this view model
        // once it is cleared.
        searchSettingsManager.removeListener(this)
    }


    val location: LatLng?
        get() {
            // With Gps, the store's location is used; with CustomPosition, the edited position is
            // used, falling back to the saved one; any other sort type, or no edited copy, gives
            // null.
            return when (editingSearchSettings.value?.locationSortType) {
                SearchSettings.LocationSortType.Gps -> searchSettingsManager.getLocation().locationPosition
                SearchSettings.LocationSortType.CustomPosition -> editingSearchSettings.value?.locationPosition ?: savedSettings.locationPosition
                else -> null
            }
        }

    /**
     * This getter and the ones below prefer the edited copy and read the store only when the copy
     * is null.
     */
    val locationSortType: SearchSettings.LocationSortType
        get() = editingSearchSettings.value?.locationSortType ?: savedSettings.locationSortType

    val radius: Int
        get() = editingSearchSettings.value?.radius ?: savedSettings.radius

    val sortType: SearchSettings.SortType
        get() = editingSearchSettings.value?.sortType ?: savedSettings.sortType

    val locationUpdates: LiveData<LatLng> get() = locationLiveData

    /**
     * Settings currently stored in [SearchSettingsStore]
     */
    val savedSettings: SearchSettings get() = this.searchSettingsManager.getSearchSettings()

    val locationRadius: Boolean
        get() = editingSearchSettings.value?.locationRadius ?: savedSettings.locationRadius

    fun isPremium() = premium

    init {
        // Property initializers above run first in declaration order, so the edited copy already
        // exists when registration makes callbacks possible.
        val user: User? = userManager.getCurrentUser()
        premium =  user?.let{
            user.isPremium
        } ?: false
        searchSettingsManager.addListener(this)
    }

    fun refreshLocation() {
        // Only starts the controller; nothing here waits for or returns a location.
        locationManager.start()
    }

}
