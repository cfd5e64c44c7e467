/*
 * Turns a search query and the search settings into a sectioned list of result items for the
 * search screen. Queries enter through search or a settings change, pass through searchQuery into
 * SearchResultMapper, and start a repository search. That search's start and success callbacks set
 * isFirstLoad, and its Resource stream sets the loading flags. Stored search users arrive
 * separately from the DAO through searchUsersLiveData into onChanged. loadListItems then builds
 * items on a background dispatcher, grouping them under headers when sorting by location.
 * isFirstLoad links the two paths: lists built while it is true are dropped, and lists built after
 * the request succeeds are posted.
 */
package com.rennevex.parrotone.ui.search

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.database.dao.SearchUserDao
import com.rennevex.parrotone.mapper.SearchUserMapper
import com.rennevex.parrotone.models.GpsLocation
import com.rennevex.parrotone.models.SearchSettings
import com.rennevex.parrotone.models.entity.searchUser.SearchUserWithData
import com.rennevex.parrotone.notifications.FeatureFlags
import com.rennevex.parrotone.notifications.SearchSettingsStoreImpl
import com.rennevex.parrotone.notifications.SearchSettingsStore
import com.rennevex.parrotone.notifications.SyncController
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.SearchRepository
import com.rennevex.parrotone.search.results.SearchHeaderItem
import com.rennevex.parrotone.search.results.SearchItem
import com.hachi.parrotone.R
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Observes its own mediator forever and listens to the settings store; both the observer and the
 * settings listener are removed in onCleared.
 */
class SearchFragmentViewModel(
    private val searchSettingsManager: SearchSettingsStore,
    private val permissionManager: FeatureFlags,
    private val searchRepository: SearchRepository,
    private val locationManager: SyncController,
    searchUsersDao: SearchUserDao
) : ScopedViewModel(),
    SearchSettingsStoreImpl.SearchSettingsObserver,
    Observer<List<SearchUserWithData>> {

    /**
     * Only written inside this class: set from each search call's loadMore argument and reset to
     * false whenever a settings change starts a new search.
     */
    var isLoadMore = false
        private set
    /**
     * Turns true on a Loading result and false when a built list is posted or an Error arrives; a
     * Success on its own leaves it true.
     */
    var isRequestLoading = false
        private set
    /**
     * Takes the second flag of the latest Success result; every settings change resets it to false
     * before any checks run.
     */
    var hasSettingsChange = false
        private set

    // While true, database updates are not published to the list
    var isFirstLoad = true
        private set

    /**
     * Relays every emission of the DAO's observeAll stream; because the view model observes it
     * forever, DAO changes are rebuilt into list items even with no UI observer attached.
     */
    private val searchUsersLiveData = MediatorLiveData<List<SearchUserWithData>>()
    private val _listItemsLiveData = MutableLiveData<List<SearchItem>>()
    val listItemsLiveData: LiveData<List<SearchItem>>
        get() = _listItemsLiveData
    /**
     * Posted with a fresh Any when a GPS location search is needed but the location manager is not
     * connected; the payload carries no data.
     */
    private val _gpsDisabledEvent = MutableLiveData<Any>()
    val gpsDisabledEvent: LiveData<Any>
        get() = _gpsDisabledEvent
    /**
     * Posted when GPS location sorting is active and the manager is connected, but the stored
     * location has no position.
     */
    private val _locationMissingEvent = MutableLiveData<Any>()
    val locationMissingEvent: LiveData<Any>
        get() = _locationMissingEvent

    /**
     * Each posted value, even one equal to the current value, makes switchMap start a new
     * repository search, as long as searchResultLiveData is observed.
     */
    private val searchQuery = MutableLiveData<String>()
    /**
     * Seeded from the store's current settings, so loadListItems has a value before any change is
     * reported.
     */
    private val _settingsLiveData = MutableLiveData(searchSettingsManager.searchSettings)
    val settingsLiveData: LiveData<SearchSettings>
        get() = _settingsLiveData
    /**
     * A new query replaces the previous repository search; of the Pair, only the second flag is
     * read here, and it feeds hasSettingsChange.
     */
    val searchResultLiveData: LiveData<Resource<Pair<Boolean, Boolean>>> =
        Transformations.switchMap(searchQuery, SearchResultMapper())

    init {
        searchSettingsManager.addListener(this)
        searchUsersLiveData.addSource(searchUsersDao.observeAll()) {
            // postValue hands the list to the main thread later, so several quick DAO emissions
            // can collapse into the last one before onChanged runs.
            searchUsersLiveData.postValue(it)
        }
        searchUsersLiveData.observeForever(this)
    }

    fun resetDistanceFilter() {
        searchSettingsManager.searchSettings =
            searchSettingsManager.searchSettings.copy(male = false)
    }

    fun resetLocationFilter() {
        searchSettingsManager.searchSettings =
            searchSettingsManager.searchSettings.copy(female = false)
    }

    fun resetFilterType() {
        searchSettingsManager.searchSettings =
            searchSettingsManager.searchSettings.copy(filterType = SearchSettings.FilterType.None)
    }

    fun resetGenderFilter() {
        searchSettingsManager.searchSettings =
            searchSettingsManager.searchSettings.copy(lastActive = false)
    }

    fun resetAgeRange() {
        searchSettingsManager.searchSettings =
            searchSettingsManager.searchSettings.copy(ageRange = false)
    }

    fun resetSortType() {
        searchSettingsManager.searchSettings =
            searchSettingsManager.searchSettings.copy(profilePhoto = false)
    }

    /**
     * Builds the in-range section from users whose coveredByRadius is exactly true, led by header
     * id 0 showing the radius. For example, radius 25 gives the label "25km". When no user
     * matches, it returns an empty list with no header.
     */
    private fun buildInRangeItems(
        searchUsersWithData: List<SearchUserWithData>,
        currentSettings: SearchSettings
    ): MutableList<SearchItem> {
        val myList = mutableListOf<SearchItem>()
        val inRange = searchUsersWithData.filter {
            it.searchUser.coveredByRadius == true
        }.map {
            SearchUserMapper.toListItem(it)
        }

        if (inRange.isNotEmpty()) {
            myList.add(
                SearchHeaderItem(
                    0,
                    R.string.search_in_range_header,
                    "${currentSettings.radius.toString()}km"
                )
            )
            myList.addAll(inRange)
        }
        return myList
    }

    /**
     * Holds users with coveredByRadius false and at least one geolocation, under header id 1; with
     * no match it returns an empty list and no header.
     */
    private fun buildNotInRangeItems(
        searchUsersWithData: List<SearchUserWithData>
    ): MutableList<SearchItem> {
        val myList = mutableListOf<SearchItem>()
        val notInRange = searchUsersWithData.filter {
            it.searchUser.coveredByRadius == false && it.userGeolocation.firstOrNull() != null
        }.map {
            SearchUserMapper.toListItem(it)
        }

        if (notInRange.isNotEmpty()) {
            myList.add(
                SearchHeaderItem(
                    1,
                    R.string.search_not_in_range_header
                )
            )
            myList.addAll(notInRange)
        }
        return myList
    }

    /**
     * Holds every user with at least one geolocation, whatever their coverage, under header id 3.
     * It replaces the two radius sections when locationRadius is off.
     */
    private fun buildWithLocationItems(
        searchUsersWithData: List<SearchUserWithData>
    ): MutableList<SearchItem> {
        val myList = mutableListOf<SearchItem>()

        val withLocation = searchUsersWithData.filter {
            it.userGeolocation.firstOrNull() != null
        }.map {
            SearchUserMapper.toListItem(it)
        }

        if (withLocation.isNotEmpty()) {
            myList.add(
                SearchHeaderItem(
                    3,
                    R.string.search_with_location_header
                )
            )
            myList.addAll(withLocation)
        }
        return myList
    }

    /**
     * Holds users without any geolocation under header id 2; in location sort this section is
     * always added last, after the located sections.
     */
    private fun buildWithoutLocationItems(
        searchUsersWithData: List<SearchUserWithData>
    ): MutableList<SearchItem> {
        val myList = mutableListOf<SearchItem>()
        val withoutLocation =
            searchUsersWithData.filter { it.userGeolocation.firstOrNull() == null }
                .map { SearchUserMapper.toListItem(it) }

        if (withoutLocation.isNotEmpty()) {
            myList.add(
                SearchHeaderItem(
                    2,
                    R.string.search_without_location_header
                )
            )
            myList.addAll(withoutLocation)
        }
        return myList
    }

    /**
     * Settings are read on the calling thread, and the call does nothing while they are null. For
     * example, in location sort with locationRadius on, users A (covered, located), B (not
     * covered, located) and C (no location) give: header 0, A, header 1, B, header 2, C. Any other
     * sort type gives a flat list in input order, with no headers.
     */
    private fun loadListItems(n: List<SearchUserWithData>) {

        val currentSettings = settingsLiveData.value ?: return
        launch(AppDispatchers.background()) {
            Timber.d("onRequestDbStart: ")

            val myList = mutableListOf<SearchItem>()

            // Location sorting groups the users into sections with headers
            if (currentSettings.sortType == SearchSettings.SortType.Location) {

                if (currentSettings.locationRadius) {
                    myList.addAll(buildInRangeItems(n, currentSettings))
                    myList.addAll(buildNotInRangeItems(n))
                } else {
                    myList.addAll(buildWithLocationItems(n))
                }

                myList.addAll(buildWithoutLocationItems(n))
            } else {
                myList.addAll(
                    n.map { SearchUserMapper.toListItem(it) }
                )
            }
            // While isFirstLoad is true the built list is dropped and isRequestLoading stays as it
            // was. The success callback later clears the flag and triggers a rebuild.
            if (!isFirstLoad) {
                _listItemsLiveData.postValue(myList)
                isRequestLoading = false
            }
            Timber.d("onRequestDbEnd: ")
        }
    }

    /**
     * loadMore is recorded before any check, so it stays even when the call returns early. Nothing
     * runs until the tutorial has been shown. For GPS location sorting, a disconnected manager or
     * a missing position posts the matching event instead of searching.
     */
    fun search(query: String, forceRequest: Boolean = false, loadMore: Boolean = false) {
        this.isLoadMore = loadMore

        if (!permissionManager.isTutorialShown) {
            return
        }

        if (settingsLiveData.value?.sortType == SearchSettings.SortType.Location &&
            settingsLiveData.value?.locationSortType == SearchSettings.LocationSortType.Gps
        ) {

            if (!locationManager.isConnected) {
                _gpsDisabledEvent.postValue(Any())
                return
            }

            if (searchSettingsManager.location.locationPosition == null) {
                _locationMissingEvent.postValue(Any())
                return
            }
        }

        // For example, search("a") after "a" was already posted does nothing, while search("a",
        // forceRequest = true) starts the request again.
        if (forceRequest || searchQuery.value != query) {
            searchQuery.postValue(query)
        }
    }

    override fun onLocationChanged(gpsLocation: GpsLocation?) {
        Timber.d("onGpsLocationChange: $gpsLocation")
    }

    /**
     * Null emissions are ignored; every other list is rebuilt into items.
     */
    override fun onChanged(searchUsers: List<SearchUserWithData>?) {
        if (searchUsers == null) {
            return
        }

        loadListItems(searchUsers)
    }

    /**
     * Settings are mirrored into settingsLiveData only when they differ. The current query is then
     * re-run even if unchanged, so results follow the new settings. This runs the same tutorial
     * and GPS checks as search; the difference is that loadMore is reset.
     */
    override fun onSearchSettingsChanged(searchSettings: SearchSettings?) {
        if (searchSettings != _settingsLiveData.value) {
            _settingsLiveData.postValue(searchSettings)
        }

        hasSettingsChange = false

        if (!permissionManager.isTutorialShown) {
            return
        }

        if (searchSettings?.sortType == SearchSettings.SortType.Location &&
            searchSettings.locationSortType == SearchSettings.LocationSortType.Gps
        ) {

            if (!locationManager.isConnected) {
                _gpsDisabledEvent.postValue(Any())
            } else if (searchSettingsManager.location.locationPosition == null) {
                _locationMissingEvent.postValue(Any())
            } else {
                isLoadMore = false
                // Reposting the current value, even an equal one, starts a fresh repository
                // search. If no query was ever set, null is posted and the mapper searches with an
                // empty string.
                searchQuery.postValue(searchQuery.value)
            }
        } else {
            isLoadMore = false
            searchQuery.postValue(searchQuery.value)
        }
    }

    override fun onCleared() {
        super.onCleared()
        searchSettingsManager.removeListener(this)
        searchUsersLiveData.removeObserver(this)
    }

    /**
     * Called by switchMap for each query; it wraps the repository's Resource stream in a new
     * mediator that updates this view model's flags before forwarding each result.
     */
    private inner class SearchResultMapper :
        Function<String?, LiveData<Resource<Pair<Boolean, Boolean>>>> {
        private inner class RequestStartCallback(query: String?) :
            (Boolean) -> Unit {
            override fun invoke(isSearchChange: Boolean) {
                Timber.d("onRequestStart: isSearchChange=[$isSearchChange]")
                // A changed search sets isFirstLoad to true, so DB updates are not published until
                // this request succeeds.
                isFirstLoad = isSearchChange
            }
        }

        private inner class RequestSuccessCallback(query: String?) :
            (Boolean) -> Unit {
            override fun invoke(isSearchChange: Boolean) {
                Timber.d("onRequestSuccess: before save to DB")
                // Only the first success after a changed search rebuilds, from an empty list,
                // which posts an empty list and clears isRequestLoading. Any other success only
                // reopens publishing for later DB updates.
                if (isFirstLoad && isSearchChange) {
                    isFirstLoad = false
                    loadListItems(listOf())
                } else {
                    isFirstLoad = false
                }
            }
        }

        override fun apply(input: String?): LiveData<Resource<Pair<Boolean, Boolean>>> {
            val mediator = MediatorLiveData<Resource<Pair<Boolean, Boolean>>>()
            mediator.addSource(
                searchRepository.search(input ?: "", RequestStartCallback(input), RequestSuccessCallback(input)),
                SearchResultObserver(mediator, input)
            )
            return mediator
        }

        private inner class SearchResultObserver(
            private val mediator: MediatorLiveData<Resource<Pair<Boolean, Boolean>>>,
            query: String?
        ) : Observer<Resource<Pair<Boolean, Boolean>>?> {
            override fun onChanged(result: Resource<Pair<Boolean, Boolean>>?) {
                if (result is Resource.Loading) {
                    isRequestLoading = true
                    Timber.d("onRequestLoading: ")
                } else if (result is Resource.Success) {
                    hasSettingsChange = result.data.second
                    Timber.d("onRequestSuccess: after save to DB")
                } else if (result is Resource.Error) {
                    isRequestLoading = false
                    Timber.d("onRequestError: ")
                }
                // Flags are updated before forwarding, so mediator observers already see them.
                // setValue fits here because mediator source callbacks run on the main thread.
                mediator.value = result
            }
        }
    }
}
