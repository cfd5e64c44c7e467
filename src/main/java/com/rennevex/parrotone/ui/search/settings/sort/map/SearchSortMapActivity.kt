/*
 * Shows a Google map that either previews a position passed in the launch intent or, when launched
 * for a result, lets the user tap to choose one. onCreate forwards state to the MapView and
 * requests the map asynchronously. onMapReady then configures the map and stores it, and
 * onMapLoaded places the first marker. Pressing back returns the marker's position as the result.
 */
package com.rennevex.parrotone.ui.search.settings.sort.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.util.MapBounds
import com.rennevex.parrotone.util.showSnackbar
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.hachi.parrotone.R
import javax.inject.Inject
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.maps.MapView
import com.rennevex.parrotone.ViewIds

class SearchSortMapActivity : BaseActivity(), OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    companion object Launcher {
        /**
         * Sets the editing flag, which turns on tap-to-place and the editing title; the chosen
         * position reaches the fragment's onActivityResult under requestCode.
         */
        fun startActivityForResult(fragment: Fragment, requestCode: Int, context: Context, currentPosition: LatLng?,
                                   positionCircle: Int?) {
            val intent = Intent(context, SearchSortMapActivity::class.java)
            intent.putExtra(KEY_IS_EDITING_POSITION, true)
            intent.putExtra(KEY_CURRENT_POSITION, currentPosition)
            intent.putExtra(KEY_POSITION_CIRCLE, positionCircle)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Preview mode has no editing flag, so map taps are ignored and only a passed position is
         * shown.
         */
        fun startActivity(context: Context, currentPosition: LatLng?, positionCircle: Int?) {
            val intent = Intent(context, SearchSortMapActivity::class.java)
            intent.putExtra(KEY_CURRENT_POSITION, currentPosition)
            intent.putExtra(KEY_POSITION_CIRCLE, positionCircle)
            context.startActivity(intent)
        }

        private const val KEY_CURRENT_POSITION = "currentPositionKey"
        private const val KEY_NEW_POSITION = "newPositionKey"
        private const val KEY_POSITION_CIRCLE = "positionCircleKey"
        private const val KEY_IS_EDITING_POSITION = "isEditingPositionKey"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val view_mapView by lazy { findViewById<MapView>(ViewIds.view_mapView) }
    private val search_map_root by lazy { findViewById<View>(ViewIds.search_map_root) }
    private val viewModel: SearchSortMapViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SearchSortMapViewModel::class.java)
    }
    /**
     * Read again from the intent on every access rather than cached.
     */
    private val currentPosition: LatLng?
        get() = intent.getParcelableExtra(KEY_CURRENT_POSITION)
    /**
     * Defaults to 0 when absent, which means no circle is drawn and the camera zooms to the marker
     * instead.
     */
    private val positionCircleRadius: Int
        get() = intent.getIntExtra(KEY_POSITION_CIRCLE, 0)
    private val isEditingPosition: Boolean
        get() = intent.getBooleanExtra(KEY_IS_EDITING_POSITION, false)

    /**
     * Assigned only in onMapReady, so placeMarker and drawRadiusCircle must not run before then.
     */
    private lateinit var map: GoogleMap
    /**
     * Stays null until a marker is placed, and back then returns a null position.
     */
    private var marker: Marker? = null

    private fun drawRadiusCircle(position: LatLng, radius: Double) {
        val circle = map.addCircle(MapOverlayFactory.createRadiusCircle(position, radius, this))
        // Fits the camera to bounds derived from the circle, with 64 pixels of padding.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(MapBounds.fromCircle(circle), 64))
    }

    private fun placeMarker(position: LatLng) {
        // Removes the previous marker and circle, so each tap leaves exactly one selection on the
        // map.
        map.clear()
        marker = map.addMarker(MapOverlayFactory.createMarkerOptions(position))

        if (positionCircleRadius != 0) {
            drawRadiusCircle(position, positionCircleRadius.toDouble())
        } else {
            // Never zooms out: a current zoom of 16 stays 16, while 10 becomes 14.
            val currentZoom = map.cameraPosition.zoom
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, Math.max(currentZoom, 14.0f)))
        }
    }

    private fun setupMapView(savedInstanceState: Bundle?) {
        // A MapView needs its host's lifecycle forwarded; onCreate gets the saved state here, and
        // the overrides below forward the rest.
        view_mapView?.apply {
            onCreate(savedInstanceState)
            getMapAsync(this@SearchSortMapActivity)
        }
    }

    private fun setupToolbar() {
        toolbar.setTitle(if (isEditingPosition) {
            R.string.search_settings_sort_map_select
        } else {
            R.string.current_position_preview_label
        })
        setSupportActionBar(toolbar)
    }

    override fun showErrorMessage(messageId: Int) {
        search_map_root.showSnackbar(messageId)
    }

    /**
     * The click listener and load callback set here call placeMarker, which relies on map; they
     * fire after this method has assigned it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.isMyLocationEnabled = false
        googleMap.isBuildingsEnabled = false

        googleMap.uiSettings.apply {
            isCompassEnabled = false
            isZoomControlsEnabled = true
        }
        googleMap.setOnMapLoadedCallback(this)

        if (isEditingPosition) {
            // Each tap passes the tapped coordinate to placeMarker, replacing the earlier marker
            // and circle.
            googleMap.setOnMapClickListener { placeMarker(it) }
        }
        map = googleMap
    }

    override fun onMapLoaded() {
        // The stored search location is only a fallback while editing
        val placeToShow: LatLng? = currentPosition
                ?: if (isEditingPosition) viewModel.location.locationPosition else null
        // In preview mode with no position in the intent, nothing is drawn and the camera is left
        // where it is.
        placeToShow?.let {
            placeMarker(it)
        }
    }

    override fun onBackPressed() {
        val resultIntent = Intent()
        // The result is RESULT_OK even with no marker, in which case the extra is null; it is set
        // before super, which finishes the activity.
        resultIntent.putExtra(KEY_NEW_POSITION, marker?.position)
        setResult(Activity.RESULT_OK, resultIntent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_sort_map)
        setupMapView(savedInstanceState)
        setupToolbar()
    }

    override fun onDestroy() {
        view_mapView?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        view_mapView?.onLowMemory()
        super.onLowMemory()
    }

    override fun onPause() {
        view_mapView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        view_mapView?.onResume()
        super.onResume()
    }
}
