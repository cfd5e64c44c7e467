/*
 * Edits the sort part of the search settings: alphabetical or location sort, GPS or custom
 * position, and an optional radius drawn on a small static map. Settings are read from and written
 * to the activity-scoped SearchSettingsViewModel. The fragment first restores its widgets from the
 * view model's saved settings, then attaches listeners that write each change back and redraw the
 * map. Drawing needs googleMap, which is set in onMapReady, so location changes that arrive
 * earlier draw nothing and onMapLoaded redraws from the view model's current location. Picking a
 * position opens SearchSortMapActivity with request code 0, and its result returns under
 * "newPositionKey".
 */
package com.rennevex.parrotone.ui.search.settings.location

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.models.SearchSettings
import com.rennevex.parrotone.ui.search.settings.SearchSettingsViewModel
import com.rennevex.parrotone.ui.search.settings.sort.map.MapOverlayFactory
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapActivity
import com.rennevex.parrotone.util.MapBounds
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.views.Button
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.hachi.parrotone.R
import javax.inject.Inject

/**
 * The fragment implements both map callbacks itself, so getMapAsync and setOnMapLoadedCallback can
 * both be given this fragment.
 */
class SearchSortFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    companion object {
        fun newInstance() = SearchSortFragment()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The provider is keyed on the activity, so other fragments of the same activity that ask for
     * this class get the same instance. Because it is lazy, the first access throws if the
     * fragment has no activity yet.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            activity ?: throw IllegalStateException("Invalid Activity"),
            viewModelFactory
        ).get(SearchSettingsViewModel::class.java)
    }

    /**
     * These three are set only after the map is ready and are cleared in onDestroyView, so every
     * use of them goes through a null-safe call.
     */
    private var googleMap: GoogleMap? = null
    private var selectedMarker: Marker? = null
    private var radiusCircle: Circle? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_sort, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached last so that restoring the switch, radio buttons and seek bar
        // does not fire them and write the restored values back into the view model.
        initMap(savedInstanceState)
        restoreSettings()
        setupListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observation starts in onCreate with the fragment as lifecycle owner, before any view
        // exists, so it relies on onLocationChanged doing nothing while googleMap is null.
        observeLocation()
    }

    override fun showErrorMessage(id: Int) {
        ViewUtils.showSnackbar(requireView().findViewById<ScrollView>(ViewIds.search_sort_root), id)
    }

    private fun setupListeners() {
        // Tapping the map preview opens the map screen without expecting a result, passing the
        // radius only when the range switch is on and null otherwise.
        ViewUtils.setClickListener(
            requireView().findViewById(ViewIds.map_view_overlay),
            onClick = {
                val context = this.context ?: return@setClickListener
                val customLocationView = requireView().findViewById<TextView>(ViewIds.custom_location_bt)
                if (customLocationView.isSelected) {
                    // While a custom position is selected, the preview does nothing; a position is
                    // picked through the select or change buttons instead.
                    return@setClickListener
                }
                SearchSortMapActivity.startActivity(
                    context,
                    viewModel.location,
                    if (requireView().findViewById<SwitchCompat>(ViewIds.range_sw).isChecked) viewModel.radius else null
                )
            }
        )

        requireView().findViewById<RadioButton>(ViewIds.alphabetically_radio_button).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateSortType(SearchSettings.SortType.Alphabetically)
            }
        }
        // This listener also runs when the button is unchecked, so it dims the location options
        // and recomputes the range controls with locationSelected set to false.
        requireView().findViewById<RadioButton>(ViewIds.location_radio_button).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateSortType(SearchSettings.SortType.Location)
            }
            setLocationOptionsEnabled(isChecked)
            updateRangeControls(requireView().findViewById<SwitchCompat>(ViewIds.range_sw).isChecked, isChecked)
        }

        // The click is handled only if the button is not already selected, so repeated taps do not
        // refresh the location or redraw the map again.
        requireView().findViewById<TextView>(ViewIds.gps_location_bt).setOnClickListener { newView ->
            if (!newView.isSelected) {
                viewModel.updateLocationSortType(SearchSettings.LocationSortType.Gps)
                updateGpsLocationUi(newView)
                viewModel.location?.let { location ->
                    onLocationChanged(location)
                }
            }
        }

        requireView().findViewById<TextView>(ViewIds.custom_location_bt).setOnClickListener { newView ->
            if (!newView.isSelected) {
                viewModel.updateLocationSortType(SearchSettings.LocationSortType.CustomPosition)
                updateCustomLocationUi(newView)
                viewModel.location?.let { location ->
                    onLocationChanged(location)
                }
            }
        }

        requireView().findViewById<SwitchCompat>(ViewIds.range_sw).setOnCheckedChangeListener { _, checked ->
            viewModel.updateLocationRadius(checked)
            // Turning the switch on draws a circle around the current marker, and turning it off
            // removes that circle.
            updateRadiusCircle(checked)
            updateRangeControls(checked, requireView().findViewById<RadioButton>(ViewIds.location_radio_button).isChecked)
        }

        // Example: if the seek bar reports 12, the view model stores 12, the circle radius becomes
        // 12000 metres and the label shows 12.
        requireView().findViewById<CrystalSeekbar>(ViewIds.location_range_seek_bar).setOnSeekbarChangeListener {
            viewModel.updateRadius(it.toInt())
            setRadius(it.toDouble())
            requireView().findViewById<TextView>(ViewIds.range_value_tv).text = String.format(
                getString(R.string.search_settings_sort_range_value), it
            )
        }

        // Request code 0 matches the branch in onActivityResult that reads the chosen position.
        ViewUtils.setClickListener(
            requireView().findViewById(ViewIds.select_location_bt),
            onClick = {
                val context = this.context ?: return@setClickListener
                SearchSortMapActivity.startActivityForResult(
                    this,
                    0,
                    context,
                    viewModel.location,
                    if (requireView().findViewById<SwitchCompat>(ViewIds.range_sw).isChecked) viewModel.radius else null
                )
            }
        )

        // Nothing opens until the view model has a location, because this button starts the map
        // screen at that position.
        ViewUtils.setClickListener(
            requireView().findViewById(ViewIds.change_location_bt),
            onClick = {
                val context = this.context ?: return@setClickListener
                viewModel.location?.let { location ->
                    SearchSortMapActivity.startActivityForResult(
                        this,
                        0,
                        context,
                        location,
                        if (requireView().findViewById<SwitchCompat>(ViewIds.range_sw).isChecked) viewModel.radius else null
                    )
                }
            }
        )
    }

    private fun setLocationOptionsEnabled(enabled: Boolean) {
        requireView().findViewById<ConstraintLayout>(ViewIds.location_options_cl).apply {
            // When the options are disabled they stay visible at half opacity and the overlay view
            // is shown over them.
            alpha = if (enabled) 1.0f else 0.5f
        }
        requireView().findViewById<View>(ViewIds.location_options_overlay).apply {
            visibility = if (enabled) View.GONE else View.VISIBLE
        }
    }

    private fun updateRangeControls(enabled: Boolean, locationSelected: Boolean) {
        // The seek bar is disabled whenever the switch is off, even though the alpha below dims it
        // only in location mode.
        requireView().findViewById<CrystalSeekbar>(ViewIds.location_range_seek_bar).apply {
            this.isEnabled = enabled
        }
        // Range controls are only dimmed while location sorting is chosen without a radius
        val alpha = if (locationSelected && !enabled) 0.5f else 1.0f
        requireView().findViewById<TextView>(ViewIds.range_tv).alpha = alpha
        requireView().findViewById<TextView>(ViewIds.range_value_tv).alpha = alpha
        requireView().findViewById<CrystalSeekbar>(ViewIds.location_range_seek_bar).alpha = alpha
    }

    private fun updateGpsLocationUi(gpsLocationView: View) {
        // refreshLocation is called before the buttons are hidden, and beginDelayedTransition
        // animates the visibility changes made after it.
        viewModel.refreshLocation()
        TransitionManager.beginDelayedTransition(requireView().findViewById(ViewIds.search_sort_root))
        requireView().findViewById<Button>(ViewIds.change_location_bt).visibility = View.GONE
        requireView().findViewById<Button>(ViewIds.select_location_bt).visibility = View.GONE
        gpsLocationView.isSelected = true
        requireView().findViewById<TextView>(ViewIds.custom_location_bt).isSelected = false
    }

    private fun updateCustomLocationUi(customLocationView: View) {
        TransitionManager.beginDelayedTransition(requireView().findViewById(ViewIds.search_sort_root))
        // With no stored location only the select button shows; once a location exists it is
        // replaced by the change button.
        if (viewModel.location == null) {
            requireView().findViewById<Button>(ViewIds.change_location_bt).visibility = View.GONE
            requireView().findViewById<Button>(ViewIds.select_location_bt).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(ViewIds.change_location_bt).visibility = View.VISIBLE
            requireView().findViewById<Button>(ViewIds.select_location_bt).visibility = View.GONE
        }
        customLocationView.isSelected = true
        requireView().findViewById<TextView>(ViewIds.gps_location_bt).isSelected = false
    }

    private fun restoreSettings() {
        val gpsLocationView = requireView().findViewById<TextView>(ViewIds.gps_location_bt)
        // Both location buttons are cleared first, so a saved type other than Gps or
        // CustomPosition leaves neither one selected.
        gpsLocationView.isSelected = false
        val customLocationView = requireView().findViewById<TextView>(ViewIds.custom_location_bt)
        customLocationView.isSelected = false

        val settings = viewModel.savedSettings
        restoreSortType()
        when (settings.locationSortType) {
            SearchSettings.LocationSortType.Gps -> updateGpsLocationUi(gpsLocationView)
            SearchSettings.LocationSortType.CustomPosition -> updateCustomLocationUi(
                customLocationView
            )
            else -> {
            }
        }
        // The seek bar runs from 1 to 99 and starts at the saved radius; apply() is called after
        // the setters so that they take effect.
        requireView().findViewById<CrystalSeekbar>(ViewIds.location_range_seek_bar).apply {
            setMinValue(1f)
            setMaxValue(99f)
            setMinStartValue(settings.radius.toFloat())
            apply()
        }
        requireView().findViewById<SwitchCompat>(ViewIds.range_sw).apply {
            // The switch is set before its listener exists, so restoring it writes nothing back to
            // the view model.
            this.isChecked = settings.locationRadius
        }
        requireView().findViewById<TextView>(ViewIds.range_value_tv).text = String.format(
            getString(R.string.search_settings_sort_range_value), settings.radius
        )
        updateRangeControls(
            settings.locationRadius,
            requireView().findViewById<RadioButton>(ViewIds.location_radio_button).isChecked
        )
    }

    private fun initMap(savedInstanceState: Bundle?) {
        view?.findViewById<MapView>(ViewIds.map_view)?.apply {
            onCreate(savedInstanceState)
            getMapAsync(this@SearchSortFragment)
        }
    }

    private fun observeLocation() {
        viewModel.locationUpdates.observe(this, Observer { location ->
            location?.let { onLocationChanged(it) }
        })
    }

    private fun onLocationChanged(location: LatLng) {
        // clear() removes every overlay, including the old marker and circle, so only the new
        // marker and at most one circle remain.
        googleMap?.apply {
            clear()
            selectedMarker = addMarker(MapOverlayFactory.createMarkerOptions(location))
            // With a radius the camera is fitted to the circle; otherwise it is centred on the
            // location.
            if (viewModel.locationRadius) {
                drawRadiusCircle(location, viewModel.radius.toDouble())
            } else {
                moveCameraTo(location)
            }
        }
    }

    private fun updateRadiusCircle(enabled: Boolean) {
        if (enabled) {
            // The circle is centred on the last marker, so nothing is drawn if no marker has been
            // placed yet.
            selectedMarker?.position?.let { location ->
                drawRadiusCircle(location, viewModel.radius.toDouble())
            }
        } else {
            radiusCircle?.remove()
        }
    }

    // The sort page is shown again: its radio buttons follow the edited settings
    fun onPageSelected() = restoreSortType()

    fun restoreSortType() {
        try {
            val type = viewModel.sortType
            view?.findViewById<RadioGroup>(ViewIds.sort_radio_group)?.apply {
                // clearCheck fires the location button's listener with false before check() fires
                // it with true, so the options are dimmed briefly and then restored.
                clearCheck()
                when (type) {
                    SearchSettings.SortType.Alphabetically -> {
                        this.check(requireView().findViewById<RadioButton>(ViewIds.alphabetically_radio_button).id)
                        setLocationOptionsEnabled(false)
                    }
                    SearchSettings.SortType.Location -> {
                        this.check(requireView().findViewById<RadioButton>(ViewIds.location_radio_button).id)
                        setLocationOptionsEnabled(true)
                    }
                    else -> {
                    }
                }
            }
        } catch (e: IllegalStateException) {
        }
    }

    private fun drawRadiusCircle(location: LatLng, radius: Double) {
        val context = this.context ?: return
        // The previous circle is removed first, so this fragment keeps at most one circle on the
        // map.
        radiusCircle?.remove()
        googleMap?.apply {
            val circle = addCircle(
                MapOverlayFactory.createRadiusCircle(
                    location,
                    radius,
                    context
                )
            )
            // The camera is fitted to the circle's bounds with 64 pixels of padding.
            animateCamera(CameraUpdateFactory.newLatLngBounds(MapBounds.fromCircle(circle), 64))
            radiusCircle = circle
        }
    }

    private fun moveCameraTo(location: LatLng) {
        googleMap?.apply {
            animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    location,
                    Math.max(cameraPosition.zoom, 14f)
                )
            )
        }
    }

    private fun setRadius(radius: Double) {
        radiusCircle?.apply {
            // Seek-bar values are multiplied by 1000 because Circle radii are in metres, so the
            // range 1 to 99 gives 1000 to 99000 metres.
            setRadius(radius * 1000)
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(MapBounds.fromCircle(this), 64))
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.apply {
            isMyLocationEnabled = false
            isBuildingsEnabled = false
            uiSettings.apply {
                isCompassEnabled = false
                isZoomControlsEnabled = false
                // With all gestures off the map is a static preview, and taps are handled by the
                // overlay view.
                setAllGesturesEnabled(false)
            }
            googleMap.setOnMapLoadedCallback(this@SearchSortFragment)
            // The map is stored only here, after the loaded callback is registered, so drawing
            // calls before this point are skipped.
            this@SearchSortFragment.googleMap = googleMap
        }
    }

    override fun onMapLoaded() {
        // This replays the current location once tiles have loaded, drawing whatever arrived
        // before the map was ready.
        viewModel.location?.let { onLocationChanged(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            0 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val location =
                        data?.getParcelableExtra<LatLng>("newPositionKey")
                    location?.let {
                        viewModel.updateLocation(it)
                        onLocationChanged(it)
                        // The buttons are refreshed only in custom mode, where the change button
                        // should now replace the select button.
                        if (viewModel.locationSortType == SearchSettings.LocationSortType.CustomPosition) {
                            updateCustomLocationUi(requireView().findViewById(ViewIds.custom_location_bt))
                        }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        // MapView needs its lifecycle events forwarded by the host; each of these overrides does
        // that for its matching fragment event.
        view?.findViewById<MapView>(ViewIds.map_view)?.onResume()
        super.onResume()
    }

    override fun onPause() {
        view?.findViewById<MapView>(ViewIds.map_view)?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        view?.findViewById<MapView>(ViewIds.map_view)?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        view?.findViewById<MapView>(ViewIds.map_view)?.onLowMemory()
        super.onLowMemory()
    }

    override fun onDestroyView() {
        // The map, marker and circle belong to the destroyed view, so they are cleared so that
        // later calls fall back to the null checks.
        view?.findViewById<MapView>(ViewIds.map_view)?.onDestroy()
        googleMap = null
        selectedMarker = null
        radiusCircle = null
        super.onDestroyView()
    }
}
