/*
 * Filters activity items by per-type on/off toggles and exposes the filtered list, along with
 * repository results for mark-read and delete requests. Activities load only after refresh() sets
 * its trigger. The mediator then re-filters whenever the loaded activities or the toggles change,
 * but only while activities holds a Success resource. The view model observes its own mediator
 * forever, copying each result into the list returned by getFilteredItems, and removes that
 * observer in onCleared.
 */
package com.rennevex.parrotone.ui.profile.myActivities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.App
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.items.MyActivitiesListItem
import com.rennevex.parrotone.repository.MyActivityRepository
import com.rennevex.parrotone.repository.Resource

class MyActivitiesViewModel(
    private val app: App,
    private val repository: MyActivityRepository
) : ScopedViewModel(), Observer<List<MyActivitiesListItem>> {

    /**
     * Entry order is fixed by the init list, and updateFilters addresses entries by index into it,
     * so index 2 is the reviews toggle.
     */
    private val _filters = MutableLiveData<List<Pair<FilterOption, Boolean>>>()
    private val _combinedItems = MediatorLiveData<List<MyActivitiesListItem>>()

    private val _filteredItems = MutableLiveData<List<MyActivitiesListItem>>()
    private val _refresh = MutableLiveData<Any>()
    private val _markRead = MutableLiveData<String>()
    private val _delete = MutableLiveData<String>()

    /**
     * Nothing loads until refresh() first sets _refresh, and each later refresh makes a new
     * repository query.
     */
    val activities: LiveData<Resource<List<MyActivitiesListItem>>> = Transformations.switchMap(_refresh) { repository.observeMyActivities() }
    val markReadResult: LiveData<Resource<Int>> = Transformations.switchMap(_markRead) { repository.observeFilteredActivityCount(it) }
    val deleteResult: LiveData<Resource<Int>> = Transformations.switchMap(_delete) { repository.observeActivityCount(it) }
    init {

        _filters.value = listOf(
            FilterOption.InvitesFilter() to true,
            FilterOption.ObservationsFilter() to true,
            FilterOption.ReviewsFilter() to true,
            FilterOption.LikesFilter() to true,
            FilterOption.PostsFilter() to true
        )
        // Re-filters the last loaded activities when toggles change, and does nothing while
        // activities is not Success.
        _combinedItems.addSource(_filters) { filters ->
            val items = activities.value
            if(items is Resource.Success) {
                _combinedItems.value = items.data.filterByFilters()
            }
        }

        _combinedItems.addSource(activities) { items ->
            if(items is Resource.Success) {
                _combinedItems.value = items.data.filterByFilters()
            }
        }

        // Observing forever keeps the mediator active without a lifecycle owner, so filtering runs
        // even when nothing observes getFilteredItems.
        _combinedItems.observeForever(this)

    }

    // Keeps only the items whose type has an enabled filter
    private fun List<MyActivitiesListItem>.filterByFilters(): List<MyActivitiesListItem> {
        val currentFilters: MutableList<MyActivitiesListItem> = mutableListOf()
        val filterList = _filters.value

        forEach { item ->
            val isIncluded = filterList?.firstOrNull { it.first::class == item.type::class }
            if(isIncluded?.second == true) currentFilters += item
        }

        return currentFilters
    }

    fun isAllFiltersSelected(): Boolean {
        // Returns false when filters are not yet set.
        return getFilterLabels()?.all {
            it.second
        } ?: false
    }

    fun setMarkReadActivityId(id: String? = null) {
        // Passing null always emits null, even when the value is already null; a non-null id is
        // emitted only when it differs from the current value.
        if(id == null) {
            _markRead.value = null
        }

        if(_markRead.value != id) {
            _markRead.value = id
        }
    }

    fun markAllAsRead() = setMarkReadActivityId()

    fun setDeleteActivityId(id: String) {
        _delete.value = id
    }

    fun updateFilters(filterList: List<Pair<Int, Boolean>>) {
        // Does nothing before filters exist; each index must lie within the five entries, or the
        // list access throws.
        val tempList = _filters.value?.toMutableList() ?: return

        filterList.forEach { pair ->
            if(tempList[pair.first].second != pair.second) {
                tempList[pair.first] = tempList[pair.first].copy(second = pair.second)
            }
        }

        _filters.value = tempList
    }

    override fun onChanged(t: List<MyActivitiesListItem>?) {
        if(t == null) return
        this._filteredItems.value = t
    }

    override fun onCleared() {
        super.onCleared()
        _combinedItems.removeObserver(this)
    }

    fun refresh() {
        // A fresh Any() differs from the previous value, so every call restarts the activities
        // query.
        _refresh.value = Any()
    }

    fun getFilterLabels(): List<Pair<String, Boolean>>? {
        return _filters.value
            ?.map { pair ->
                app.getString(pair.first.labelRes) to pair.second
            }
    }

    fun getFilteredItems(): LiveData<List<MyActivitiesListItem>> {
        return _filteredItems
    }
}
