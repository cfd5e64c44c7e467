/*
 * Shows a searchable two-column grid of profile results driven by SearchFragmentViewModel's
 * LiveData. When there is nothing to list, it swaps the list for a full-screen state (permission,
 * GPS off, location missing, empty, retry or error) through a ViewStateSwitcher. onViewCreated
 * builds the state table, observeViewModel wires the search bar and observers, and
 * setupResultsList attaches the grid after a delay and starts the first search. The scroll
 * listener asks the view model for further pages, and the active filter settings are mirrored as
 * removable chips. Location state from the injected SyncController gates the settings screens and
 * the permission state, and request codes 1001 to 1003 route system results back into searches or
 * scroll positions.
 */
package com.rennevex.parrotone.ui.search

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.api.ErrorKind
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.base.Refreshable
import com.rennevex.parrotone.models.SearchSettings
import com.rennevex.parrotone.models.SearchSettings.FilterType
import com.rennevex.parrotone.notifications.SyncController
import com.rennevex.parrotone.notifications.ViewStateSwitcher
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.search.results.SearchProfileItem
import com.rennevex.parrotone.search.results.SearchAdapter
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.search.settings.SearchSettingsActivity
import com.rennevex.parrotone.util.createChip
import com.rennevex.parrotone.util.createChipFromRes
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSearchFilterDialog
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.SearchBar
import com.rennevex.parrotone.views.TitleListener
import com.rennevex.parrotone.views.ViewState
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.hachi.parrotone.R
import androidx.transition.TransitionManager
import javax.inject.Inject
import kotlin.math.abs
import timber.log.Timber

class SearchFragment : BaseFragment(), SearchAdapter.Listener, TitleListener, Refreshable {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var locationManager: SyncController

    /**
     * Lazy, so the view model is only built on first use, after injection has filled
     * viewModelFactory; it is scoped to this fragment.
     */
    private val viewModel: SearchFragmentViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SearchFragmentViewModel::class.java)
    }

    /**
     * Held as a field, so it lives as long as the fragment instance and keeps its items if the
     * view is recreated.
     */
    private val adapter: SearchAdapter = SearchAdapter(this)
    /**
     * Stays null until the delayed setup in setupResultsList runs; the scroll listener returns
     * early while it is null.
     */
    private var layoutManager: GridLayoutManager? = null
    /**
     * First visible position at the last load-more check, used to throttle how often onScrolled
     * looks at paging.
     */
    private var lastFirstVisiblePosition: Int = 0

    private lateinit var viewStatesManager: ViewStateSwitcher

    // Looks a view up in this fragment's layout; null once the view is gone
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewById(id: Int): T = view?.findViewById<T>(id) as T

    /**
     * The grid has two columns: view types 0 and 2 span both, so they take a full row, and every
     * other type takes one cell, so two profiles sit side by side.
     */
    private var spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (adapter.getItemViewType(position) == 0
                    || adapter.getItemViewType(position) == 2) {
                2
            } else 1
        }
    }

    /**
     * Listener for the GPS-disabled state: the outline button opens the system location settings
     * under request 1002, and onActivityResult searches again on return; the textual button starts
     * location and searches at once.
     */
    private val locationListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            val locationSettingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivityForResult(locationSettingsIntent, 1002)
        }

        override fun onTextualButtonClick() {
            locationManager.start()
            viewModel.search(findViewById<SearchBar>(ViewIds.searchBar).searchFor, true, false)
        }
    }

    /**
     * Listener for the location-missing state: starts location, then opens search settings on a
     * chosen tab.
     */
    private val filterListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            locationManager.start()
            context?.let { SearchSettingsActivity.startWithTab(it) }
        }
    }

    /**
     * Shared by the retry and error states; both simply repeat the current search.
     */
    private val retryListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            viewModel.search(findViewById<SearchBar>(ViewIds.searchBar).searchFor, true, false)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val lm = layoutManager ?: return

            val visibleItemCount = lm.childCount
            val totalItemCount = lm.itemCount
            val firstVisibleItemPosition = lm.findFirstVisibleItemPosition()

            // when view is scrolled down in result list
            // only after some delta
            if (abs(lastFirstVisiblePosition - firstVisibleItemPosition) <= 10)
                return

            // Only stored once the jump exceeds 10 positions, so going from 0 to 11 passes, while
            // 0 to 10 returns early and keeps 0 as the reference.
            lastFirstVisiblePosition = firstVisibleItemPosition

            // Example: with 60 items, 6 visible and the first at 42, 6 + 42 = 48 >= 60 - 12 = 48,
            // so the next page is requested. Lists under 51 items never page, and nothing is
            // requested while a request is loading or hasSettingsChange is set.
            if (!viewModel.isRequestLoading
                    && !viewModel.hasSettingsChange
                    // visibleThreshold meaning - trigger load more when there are less than
                    //  this threshold items available before end of the list
                    && visibleItemCount + firstVisibleItemPosition >= totalItemCount - 12
                    && totalItemCount >= 51) {
                Timber.d("search result list onScrolled: visibleItemCount=[$visibleItemCount], totalItemCount=[$totalItemCount], firstVisibleItemPosition=[$firstVisibleItemPosition], isSearchLoading=[${viewModel.isRequestLoading}], isLastSearchPage=[${viewModel.hasSettingsChange}]")
                viewModel.search(findViewById<SearchBar>(ViewIds.searchBar).searchFor, true, true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The emptyState has no listener because it has no action. permissionListener is a
        // property, so it is already set here even though it is declared further down.
        val states = arrayOf(
                Pair(findViewById<ViewState>(ViewIds.locationMissingState), filterListener),
                Pair(findViewById<ViewState>(ViewIds.gpsDisabledState), locationListener),
                Pair(findViewById<ViewState>(ViewIds.retryState), retryListener),
                Pair(findViewById<ViewState>(ViewIds.errorState), retryListener),
                Pair(findViewById<ViewState>(ViewIds.emptyState), null),
                Pair(findViewById<ViewState>(ViewIds.permissionState), permissionListener)
        )

        // Must run before any applyState call; observers and onResume rely on this lateinit field.
        viewStatesManager = ViewStateSwitcher(states, findViewById<ConstraintLayout>(ViewIds.searchRoot))

        // Observers are registered before setupResultsList starts the first search, so its results
        // have a receiver.
        observeViewModel()
        setupResultsList()
    }

    private fun observeViewModel() {
        findViewById<SearchBar>(ViewIds.searchBar).setSearchListener(this)
        findViewById<ImageView>(ViewIds.infoIcon).setOnClick { showFilterHelp() }
        findViewById<ImageView>(ViewIds.filterIcon).setOnClick { openSearchSettings() }
        // Loading appends a progress item. Success removes it only when the second value of the
        // data pair is true. Error removes it, then shows either a snackbar or a full-screen
        // state.
        viewModel.searchResultLiveData.observe(viewLifecycleOwner) {  result ->
            when (result) {
                is Resource.Loading -> {
                    // add loading item
                    adapter.addProgressItem()
                }
                is Resource.Success ->
                    // remove loading item
                    if (result.data.second) {
                        adapter.removeProgressItem()
                    }
                is Resource.Error -> {
                    adapter.removeProgressItem()
                    when (result.type) {
                        ErrorKind.Connection -> {
                            // On the first load the list is cleared and the retry state shown; on
                            // later loads with profiles on screen only a snackbar appears; later
                            // loads without profiles also fall through to the retry state.
                            if (viewModel.isFirstLoad) {
                                adapter.setItems(emptyList())
                            } else if (adapter.hasProfiles()) {
                                // keep the shown results and only show a message
                                showErrorMessage(R.string.search_fragment_no_internet_connection)
                                return@observe
                            }

                            viewStatesManager.applyState(findViewById(ViewIds.retryState))
                            findViewById<ChipGroup>(ViewIds.settingsChipGroup).visibility = View.GONE
                        }
                        else -> {
                            // Same three cases as the connection branch, but with the generic
                            // error message and the error state.
                            if (viewModel.isFirstLoad) {
                                adapter.setItems(emptyList())
                            } else if (adapter.hasProfiles()) {
                                // keep the shown results and only show a message
                                showErrorMessage(R.string.search_fragment_error)
                                return@observe
                            }

                            viewStatesManager.applyState(findViewById(ViewIds.errorState))
                            findViewById<ChipGroup>(ViewIds.settingsChipGroup).visibility = View.GONE
                        }
                    }
                }
                else -> {}
            }
        }

        // Null lists are ignored. The list jumps to the top unless this was a load-more, so
        // appended pages keep the scroll position. An empty list shows the empty state and hides
        // the chips; otherwise the state is cleared and the chips are redrawn from the current
        // settings.
        viewModel.listItemsLiveData.observe(viewLifecycleOwner) { list ->
            list ?: return@observe

            adapter.setItems(list)

            if (!viewModel.isLoadMore)
                findViewById<MemorySafeRecyclerView>(ViewIds.searchGridList).scrollToPosition(0)

            if (list.isEmpty()) {
                viewStatesManager.applyState(findViewById(ViewIds.emptyState))
                findViewById<ChipGroup>(ViewIds.settingsChipGroup).visibility = View.GONE
            } else {
                viewStatesManager.applyState(null)
                updateSearchSettings(viewModel.settingsLiveData.value)
            }
        }

        // Both location events clear the results and replace them with their own state, hiding the
        // chips.
        viewModel.gpsDisabledEvent.observe(viewLifecycleOwner) {  event ->
            event ?: return@observe
            adapter.setItems(emptyList())
            viewStatesManager.applyState(findViewById(ViewIds.gpsDisabledState))
            findViewById<ChipGroup>(ViewIds.settingsChipGroup).visibility = View.GONE
        }
        viewModel.locationMissingEvent.observe(viewLifecycleOwner) {  event ->
            event ?: return@observe
            adapter.setItems(emptyList())
            viewStatesManager.applyState(findViewById(ViewIds.locationMissingState))
            findViewById<ChipGroup>(ViewIds.settingsChipGroup).visibility = View.GONE
        }
    }

    private fun setupResultsList() {
        // This observes with viewLifecycleOwner, so each view's observer goes with it.
        viewModel.settingsLiveData.observe(viewLifecycleOwner, Observer { updateSearchSettings(it) })
        // set up the list after a short delay
        findViewById<MemorySafeRecyclerView>(ViewIds.searchGridList).postDelayed({
            // the view may be gone by then
            if (findViewById<ConstraintLayout>(ViewIds.searchRoot) == null)
                return@postDelayed

            layoutManager = GridLayoutManager(context, 2).apply {
                spanSizeLookup = this@SearchFragment.spanSizeLookup
            }
            findViewById<MemorySafeRecyclerView>(ViewIds.searchGridList).apply {
                layoutManager = this@SearchFragment.layoutManager
                adapter = this@SearchFragment.adapter
                addOnScrollListener(scrollListener)
                addItemDecoration(StickyHeaderDecoration(this@SearchFragment.adapter))
                alpha = 1.0f
            }
        }, 500)

        // Runs immediately, before the grid has its layout manager; the adapter still receives the
        // items.
        viewModel.search(findViewById<SearchBar>(ViewIds.searchBar).searchFor, true, false)
    }

    /**
     * A new phrase restarts the search from the first page rather than appending.
     */
    override fun onSearchPhraseChanged(phrase: String) {
        viewModel.search(phrase, loadMore = false)
    }

    /**
     * Only scrolls to the top; the safe call skips it when the view is gone.
     */
    override fun refresh() {
        findViewById<MemorySafeRecyclerView>(ViewIds.searchGridList)?.scrollToPosition(0)
    }

    override fun onSearchCleared() {
        viewModel.search("", loadMore = false)
    }

    override fun showErrorMessage(@StringRes message: Int) {
        findViewById<ConstraintLayout>(ViewIds.searchRoot).showSnackbar(message)
    }

    /**
     * Passes the ids of all profile items in list order, along with the clicked id and phrase; the
     * 1003 result later scrolls back to the profile shown last.
     */
    override fun onProfileClick(id: String) {
        context?.let { ctx ->
            val profileIds = viewModel.listItemsLiveData.value
                    ?.filterIsInstance<SearchProfileItem>()
                    ?.map { it.id } ?: emptyList()
            ContactDetailsActivity.startForResult(
                    ctx,
                    profileIds,
                    id,
                    findViewById<SearchBar>(ViewIds.searchBar).searchFor,
                    1003,
                    this
            )
        }
    }

    /**
     * Null settings or FilterType.None hide the chips, Company shows one chip and Person builds
     * the person chips, each with its own hint. Any other filter type leaves chips and hint
     * unchanged.
     */
    private fun updateSearchSettings(searchSettings: SearchSettings?) {
        when (searchSettings) {
            null -> findViewById<ChipGroup>(ViewIds.settingsChipGroup).visibility = View.GONE
            else -> when (searchSettings.filterType) {
                FilterType.None -> {
                    findViewById<ChipGroup>(ViewIds.settingsChipGroup).visibility = View.GONE
                    findViewById<SearchBar>(ViewIds.searchBar).setHint(R.string.search_hint)
                }
                FilterType.Company -> {
                    addCompanyChip()
                    findViewById<SearchBar>(ViewIds.searchBar).setHint(R.string.search_hint_companies)
                }
                FilterType.Person -> {
                    addPersonChips(searchSettings)
                    findViewById<SearchBar>(ViewIds.searchBar).setHint(R.string.search_hint_friends)
                }
                else -> { }
            }
        }
    }

    /**
     * The group is rebuilt only when no "company" chip exists, clearing any person chips first;
     * repeated calls keep the existing chip.
     */
    private fun addCompanyChip() {
        val chipGroup = findViewById<ChipGroup>(ViewIds.settingsChipGroup)

        if (chipGroup.findViewWithTag<Chip?>("company") == null) {
            chipGroup.removeAllViews()

            val companyChip = context?.createChipFromRes(layoutInflater,
                                "company", R.string.search_settings_filter_companies,
                                createLocationAction()) { viewModel.resetFilterType() }

            chipGroup.addView(companyChip, 0)
        }

        chipGroup.visibility = View.VISIBLE
    }

    /**
     * The "person" chip stays at index 0, female goes at 1, and male goes at 2 when female is set,
     * else at 1. Photo, last-active and age-range chips are appended. Each optional chip is added
     * when its flag is on and the chip is missing, and removed when its flag is off.
     */
    private fun addPersonChips(searchSettings: SearchSettings) {
        val chipGroup = findViewById<ChipGroup>(ViewIds.settingsChipGroup)

        if (chipGroup.findViewWithTag<Chip?>("person") == null) {
            chipGroup.removeAllViews()

            val personChip = context?.createChipFromRes(layoutInflater, "person",
                                    R.string.search_settings_filter_persons, createLocationAction())
                                { viewModel.resetFilterType() }

            chipGroup.addView(personChip, 0)
        }

        val femaleChip = chipGroup.findViewWithTag<Chip?>("female")
        if (femaleChip == null && searchSettings.female) {
            val femaleChip = context?.createChipFromRes(layoutInflater, "female",
                    R.string.search_settings_filter_female, createLocationAction())
            { viewModel.resetLocationFilter() }

            chipGroup.addView(femaleChip, 1)
        } else if (!searchSettings.female) {
            chipGroup.removeView(femaleChip)
        }

        val maleChip = chipGroup.findViewWithTag<Chip?>("male")
        if (maleChip == null && searchSettings.male) {
            val maleChip = context?.createChipFromRes(layoutInflater, "male",
                    R.string.search_settings_filter_male, createLocationAction()) { viewModel.resetDistanceFilter() }

            chipGroup.addView(maleChip, if (searchSettings.female) 2 else 1)
        } else if (!searchSettings.male)  {
            chipGroup.removeView(maleChip)
        }

        val profilePhotoChip = chipGroup.findViewWithTag<Chip>("profile_photo")
        if (profilePhotoChip == null && searchSettings.profilePhoto) {
            val photoChip = context?.createChipFromRes(layoutInflater, "profile_photo",
                    R.string.search_settings_filter_profile_photo, createLocationAction()) { viewModel.resetSortType() }


            chipGroup.addView(photoChip)
        }  else if (!searchSettings.profilePhoto) {
            chipGroup.removeView(profilePhotoChip)
        }

        val lastActiveChip = chipGroup.findViewWithTag<Chip>("last_active")
        if (lastActiveChip == null && searchSettings.lastActive) {
            val activeChip = context?.createChipFromRes(layoutInflater, "last_active",
                    R.string.search_settings_filter_recently_active, createLocationAction()) { viewModel.resetGenderFilter() }


            chipGroup.addView(activeChip)
        } else if (!searchSettings.lastActive) {
            chipGroup.removeView(lastActiveChip)
        }

        val ageRangeChip = chipGroup.findViewWithTag<Chip>("age_range")
        if (ageRangeChip == null && searchSettings.ageRange) {
            val ageRange = context?.let {
                val text = String.format(getString(R.string.search_age_range_chip), searchSettings.ageFrom, searchSettings.ageTo)
                it.createChip(layoutInflater, "age_range", text, createLocationAction()) {
                    viewModel.resetAgeRange()
                }
            }
            chipGroup.addView(ageRange)
        } else if (ageRangeChip != null && searchSettings.ageRange) {
            val text = String.format(getString(R.string.search_age_range_chip), searchSettings.ageFrom, searchSettings.ageTo)
            ageRangeChip.text = text
        } else if (!searchSettings.ageRange) {
            chipGroup.removeView(ageRangeChip)
        }

        chipGroup.visibility = View.VISIBLE
    }

    // opens the search settings when location is available at click time
    private fun createLocationAction(): () -> Unit = {
        if (locationManager.isRunning()) {
            context?.let { SearchSettingsActivity.start(it) }
        }
    }

    /**
     * The filter icon does nothing while location is not running.
     */
    private fun openSearchSettings() {
        if (!locationManager.isRunning()) return

        context?.let { SearchSettingsActivity.start(it) }
    }

    override fun onStart() {
        super.onStart()
        // Animates the next layout changes under the root, such as state swaps and chip
        // visibility.
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(ViewIds.searchRoot))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_search_two, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // On a grant, this undoes what onResume hid: it starts location, shows the header and
            // results, clears the permission state, restores the chips and searches from the first
            // page. A denial leaves the permission state on screen.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.i("Localisation - granted")
                locationManager.start()
                findViewById<ConstraintLayout>(ViewIds.headerLayout).show()
                findViewById<CoordinatorLayout>(ViewIds.searchResultCoordinator).show()
                viewStatesManager.applyState(null)
                updateSearchSettings(viewModel.settingsLiveData.value)
                viewModel.search(findViewById<SearchBar>(ViewIds.searchBar).searchFor, loadMore = false)
            } else {
                Timber.i("Localisation - denied")
            }
        }
    }

    private fun requestLocationPermission() {
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Returning from location settings repeats the search whatever the resultCode.
            1002 -> viewModel.search(findViewById<SearchBar>(ViewIds.searchBar).searchFor, true, false)
            1003 -> {
                // Scrolls to the profile last shown in the details screen; a missing extra leads
                // to no scroll.
                data?.getStringExtra("userIdToDisplayKey")
                        ?.let { adapter.indexOfItemId(it) }
                        ?.let { findViewById<MemorySafeRecyclerView>(ViewIds.searchGridList).scrollToPosition(it) }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Hides the keyboard before the system permission dialog and uses request code 1001, which
     * onRequestPermissionsResult handles.
     */
    private val permissionListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            findViewById<SearchBar>(ViewIds.searchBar).dismissKeyboard()
            requestLocationPermission()
        }
    }

    /**
     * Does nothing until settings have loaded a filter type.
     */
    private fun showFilterHelp() {
        context?.let { ctx ->
            viewModel.settingsLiveData.value?.filterType?.let { ctx.showSearchFilterDialog(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume: without running location, the header and results are hidden
        // behind the permission state until a grant shows them again.
        if (!locationManager.isRunning()) {
            findViewById<ConstraintLayout>(ViewIds.headerLayout).hide()
            findViewById<CoordinatorLayout>(ViewIds.searchResultCoordinator).hide()
            viewStatesManager.applyState(findViewById(ViewIds.permissionState))
            findViewById<ChipGroup>(ViewIds.settingsChipGroup).visibility = View.GONE
        } else {
            locationManager.start()
        }
    }

    fun showRetryWhenEmpty() {
        // Counts every adapter item, progress items included, so the retry state only replaces a
        // fully empty list.
        if (adapter.itemCount == 0) {
            adapter.setItems(emptyList())
            viewStatesManager.applyState(findViewById(ViewIds.retryState))
            findViewById<ChipGroup>(ViewIds.settingsChipGroup).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // By onDestroy the view is usually gone, so the lookup can return null and the safe call
        // skips it.
        findViewById<SearchBar>(ViewIds.searchBar)?.clearListener()
        super.onDestroy()
    }
}
