/*
 * Drives the main screen's search tab under Robolectric against people created through
 * OtherPerson, checking result order, paging, filters, sorting and the range headers. setUp grants
 * fine location and fixes the device at a known GPS position. fivePeople then places people at set
 * ages and distances due north of it, so the expected nearest-first order follows from their
 * offsets. search signs up and waits for the tab's own opening search before typing the query.
 * settings opens the filter screen, applies a change and saves it, after which each test polls
 * rows or profiles until the list matches.
 */
package com.rennevex.parrotone.ui.search

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar
import com.hachi.parrotone.R
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.models.UpdateUserGeolocationBody
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.ui.search.settings.SearchSettingsActivity
import com.rennevex.parrotone.views.SearchBar
import java.time.Duration
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Searching users, with the search settings' filters, sort and radius.
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    /** A name part only this test's people share, as the stand-in keeps every test's users. */
    private val tag = "zq" + System.nanoTime() % 1_000_000

    @Before
    fun setUp() {
        TestSession.start()
        val app = RuntimeEnvironment.getApplication()
        // Granted before any screen starts, so the app can read the simulated fix below without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Everyone in fivePeople shares this longitude, so their distance from the device depends
        // only on the north offset.
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.0; longitude = 21.0; accuracy = 10f })
    }

    /** Five others: name, gender, age, and how far north of the device they are (in degrees, ~111 km). */
    private fun fivePeople() = listOf(
        listOf("anna", "female", 36, 0.5), listOf("bea", "female", 26, 0.1), listOf("carl", "male", 41, 2.0),
        listOf("dan", "male", 31, 0.3), listOf("eve", "female", 56, 1.0)
    ).forEach { (name, gender, age, north) ->
        OtherPerson(TestSession.newEmail(), "$tag$name", gender as String).apply {
            runBlocking {
                // `as Int` binds tighter than the minus, so the stored birth year is the current
                // year less the age; for anna that is the current year minus 36.
                api.updatePersonProfile(Profile(birthYear = Calendar.getInstance().get(Calendar.YEAR) - age as Int)).await()
                // The cast again applies to `north` before the addition, so bea sits at latitude
                // 52.1, about 11 km away, and carl at 54.0, about 222 km away.
                api.updateUserGeolocation(UpdateUserGeolocationBody(52.0 + north as Double, 21.0, "Town")).await()
            }
        }
    }

    /** The list's rows as shown: each profile's name (without the tag), or a header's title. */
    private fun MainActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.searchGridList)
        // Returning an empty list before the adapter is set lets the settle loops call this as
        // early as they like.
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            // Profile rows carry username_tv and header rows carry header_title_tv; a row with
            // neither becomes an empty string, which profiles drops.
            listOf(R.id.username_tv, R.id.header_title_tv).firstNotNullOfOrNull { holder.itemView.findViewById<TextView?>(it) }
                ?.text?.toString()?.removePrefix(tag) ?: ""
        }
    }

    /** The profiles shown (the headers' titles are longer). */
    private fun MainActivity.profiles() = rows().filter { it.isNotEmpty() && it.length <= 5 }

    /**
     * Signs up, opens the search tab and waits for the search it starts on opening to be shown (a
     * later answer to it would be mixed into the next search's list), then searches for [query].
     */
    private fun search(query: String): MainActivity {
        val main = TestSession.signUpByMail()
        TestSession.click(main, R.id.menu_item_search)
        val host = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        // The tab is the nav host's primary navigation fragment, and the view model is fetched
        // with that fragment as owner so it is the instance the tab uses. A Success result, built
        // list items and no request in flight are required together before the query is typed.
        TestSession.settle("the opening search") {
            val tab = host.childFragmentManager.primaryNavigationFragment as? SearchFragment
            val vm = tab?.let { ViewModelProvider(it)[SearchFragmentViewModel::class.java] }
            vm != null && vm.searchResultLiveData.value is Resource.Success && vm.listItemsLiveData.value != null && !vm.isRequestLoading
        }
        // Setting the bar's text starts the query's search without waiting, so callers settle on
        // the rows they expect.
        main.findViewById<SearchBar>(R.id.searchBar).setText(query)
        return main
    }

    private fun settings(main: MainActivity, change: (SearchSettingsActivity) -> Unit) {
        TestSession.click(main, R.id.filterIcon)
        // next returns the search settings screen that the filter icon opened, and the caller's
        // change is applied to it before saving.
        val settings = TestSession.next(main, SearchSettingsActivity::class.java)
        change(settings)
        // Saving goes through the shadow's menu click, and idle then lets the main screen take the
        // new settings before the caller checks the list.
        shadowOf(settings).clickMenuItem(R.id.save_menu_item)
        TestSession.idle()
    }

    @Test
    fun aTextSearchPagesAndOpensAProfile() {
        fivePeople()
        (10..64).forEach { OtherPerson(TestSession.newEmail(), "$tag$it") }
        val main = search(tag)
        // The located five lead nearest first: bea 0.1°, dan 0.3°, anna 0.5°, eve 1.0°, carl 2.0°
        // north. The first page holds 51 of the 60.
        TestSession.settle("the first page, nearest first") { main.profiles().let { it.size == 51 && it.take(5) == listOf("bea", "dan", "anna", "eve", "carl") } }
        val list = main.findViewById<RecyclerView>(R.id.searchGridList)
        // Scrolled only until the next page shows: a page asked for past the end would be mixed into the next search.
        TestSession.settle("the next page") { main.profiles().size.also { if (it == 51) list.scrollBy(0, 2000) } == 60 }

        // Only eve's name continues the tag with an e; the numbered names continue it with digits.
        main.findViewById<SearchBar>(R.id.searchBar).setText(tag + "e")
        TestSession.settle("eve alone") { main.profiles() == listOf("eve") }
        // Eve's row is expected at adapter position 1, and the click below needs that holder to be
        // laid out.
        TestSession.settle("eve's row") { list.findViewHolderForAdapterPosition(1) != null }
        // One more second of main-looper time runs pending posted work before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val details = TestSession.next(main, ContactDetailsActivity::class.java)
        // The details screen shows the full name, tag included, unlike rows, which strips it.
        TestSession.settle("eve's profile") { details.findViewById<TextView>(R.id.username_tv)?.text == "${tag}eve" }
    }

    @Test
    fun filtersSortAndRadiusChangeTheListAndAPremiumOnlyFilterLeadsToPremium() {
        fivePeople()
        val main = search(tag)
        TestSession.settle("the five found") { main.profiles() == listOf("bea", "dan", "anna", "eve", "carl") }

        settings(main) {
            it.findViewById<View>(R.id.persons_filter_radio_button).performClick()
            it.findViewById<View>(R.id.male_sw).performClick()
            it.findViewById<View>(R.id.age_sw).performClick()
            it.findViewById<CrystalRangeSeekbar>(R.id.age_range_seek_bar).setMinStartValue(20f).setMaxStartValue(40f).apply()
        }
        // Of the women, bea (26) and anna (36) fall inside 20–40, while eve (56) does not; the
        // order stays nearest first.
        TestSession.settle("the women aged 20-40") { main.profiles() == listOf("bea", "anna") }

        settings(main) {
            it.findViewById<View>(R.id.range_sw).performClick()
            it.findViewById<CrystalSeekbar>(R.id.location_range_seek_bar).setMinStartValue(20f).apply()
        }
        val inRange = main.getString(R.string.search_in_range_header)
        val outOfRange = main.getString(R.string.search_not_in_range_header)
        // At 20 km bea, about 11 km away, comes under the in-range header, and anna, about 55 km
        // away, comes under the out-of-range one.
        TestSession.settle("bea within 20 km") { main.rows() == listOf(inRange, "bea", outOfRange, "anna") }

        settings(main) { it.findViewById<View>(R.id.alphabetically_radio_button).performClick() }
        // With the alphabetical sort the expected rows have no range headers, only anna before
        // bea.
        TestSession.settle("both by name") { main.rows() == listOf("anna", "bea") }

        TestSession.click(main, R.id.filterIcon)
        val settings = TestSession.next(main, SearchSettingsActivity::class.java)
        // Switching last_active_sw leads to the premium overview instead of applying the filter,
        // which next below checks.
        settings.findViewById<View>(R.id.last_active_sw).performClick()
        TestSession.next(settings, PremiumOverviewActivity::class.java)
    }
}
