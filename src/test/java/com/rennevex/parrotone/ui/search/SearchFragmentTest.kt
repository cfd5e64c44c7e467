package com.rennevex.parrotone.ui.search

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar
import com.hachi.parrotone.R
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.models.UpdateUserGeolocationBody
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

// Jobs 31-32: searching users, with the search settings' filters, sort and radius.
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    /** A name part only this test's people share, as the stand-in keeps every test's users. */
    private val tag = "zq" + System.nanoTime() % 1_000_000

    @Before
    fun setUp() {
        TestSession.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.0; longitude = 21.0; accuracy = 10f })
    }

    /** Five others: name, gender, age, and how far north of the device they are (in degrees, ~111 km). */
    private fun fivePeople() = listOf(
        listOf("anna", "female", 36, 0.5), listOf("bea", "female", 26, 0.1), listOf("carl", "male", 41, 2.0),
        listOf("dan", "male", 31, 0.3), listOf("eve", "female", 56, 1.0)
    ).map { (name, gender, age, north) ->
        OtherPerson(TestSession.newEmail(), "$tag$name", gender as String).apply {
            runBlocking {
                api.updatePersonProfile(Profile(birthYear = Calendar.getInstance().get(Calendar.YEAR) - age as Int)).await()
                api.updateUserGeolocation(UpdateUserGeolocationBody(52.0 + north as Double, 21.0, "Town")).await()
            }
        }
    }

    private fun settle(what: String, condition: () -> Boolean) =
        TestSession.waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    /** The list's rows as shown: each profile's name (without the tag), or a header's title. */
    private fun MainActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.searchGridList)
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            listOf(R.id.username_tv, R.id.header_title_tv).firstNotNullOfOrNull { holder.itemView.findViewById<TextView?>(it) }
                ?.text?.toString()?.removePrefix(tag) ?: ""
        }
    }

    private fun MainActivity.profiles() = rows().filter { it.isNotEmpty() && it.length <= 5 }

    private fun searchTab(): MainActivity {
        val main = TestSession.signUpByMail()
        TestSession.click(main, R.id.menu_item_search)
        main.findViewById<SearchBar>(R.id.searchBar).setText(tag)
        return main
    }

    private fun openSettings(main: MainActivity): SearchSettingsActivity {
        settle("the search settled") { main.profiles().isNotEmpty() }
        TestSession.click(main, R.id.filterIcon)
        return TestSession.next(main, SearchSettingsActivity::class.java)
    }

    private fun save(settings: SearchSettingsActivity) {
        TestSession.idle()
        shadowOf(settings).clickMenuItem(R.id.save_menu_item)
        TestSession.idle()
    }

    @Test
    fun aTextSearchFindsTheMatchingPeopleNearestFirst() {
        fivePeople()
        val main = searchTab()
        settle("the five found") { main.profiles() == listOf("bea", "dan", "anna", "eve", "carl") }
        main.findViewById<SearchBar>(R.id.searchBar).setText(tag + "e")
        settle("eve alone") { main.profiles() == listOf("eve") }
    }

    @Test
    fun aGenderAndAgeFilterNarrowsTheList() {
        fivePeople()
        val main = searchTab()
        val settings = openSettings(main)
        settings.findViewById<RadioButton>(R.id.persons_filter_radio_button).isChecked = true
        settings.findViewById<SwitchCompat>(R.id.male_sw).isChecked = false
        settings.findViewById<SwitchCompat>(R.id.age_sw).isChecked = true
        settings.findViewById<CrystalRangeSeekbar>(R.id.age_range_seek_bar).setMinStartValue(20f).setMaxStartValue(40f).apply()
        save(settings)
        settle("the women aged 20-40") { main.profiles() == listOf("bea", "anna") }
    }

    @Test
    fun theSortAndTheRadiusChangeTheOrderAndTheSet() {
        fivePeople()
        val main = searchTab()
        var settings = openSettings(main)
        settings.findViewById<SwitchCompat>(R.id.range_sw).isChecked = true
        settings.findViewById<CrystalSeekbar>(R.id.location_range_seek_bar).setMinStartValue(60f).apply()
        save(settings)
        val inRange = main.getString(R.string.search_in_range_header)
        val outOfRange = main.getString(R.string.search_not_in_range_header)
        settle("those within 60 km first") {
            main.rows().filter { it.isNotEmpty() && it.length <= 5 || it == inRange || it == outOfRange } ==
                listOf(inRange, "bea", "dan", "anna", outOfRange, "eve", "carl")
        }

        settings = openSettings(main)
        settings.findViewById<RadioButton>(R.id.alphabetically_radio_button).isChecked = true
        save(settings)
        settle("all by name") { main.rows() == listOf("anna", "bea", "carl", "dan", "eve") }
    }

    @Test
    fun theNextPageLoadsAtTheEndOfTheList() {
        (10..69).forEach { OtherPerson(TestSession.newEmail(), "$tag$it") }
        val main = searchTab()
        settle("the first page") { main.profiles().size == 51 }
        val list = main.findViewById<RecyclerView>(R.id.searchGridList)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        settle("the next page") { main.profiles().size == 60 }
    }

    @Test
    fun aResultOpensTheProfile() {
        fivePeople()
        val main = searchTab()
        settle("the five found") { main.profiles().size == 5 }
        val list = main.findViewById<RecyclerView>(R.id.searchGridList)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row.performClick()
        val details = TestSession.launch(ContactDetailsActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
        settle("bea's profile") { details.findViewById<TextView>(R.id.username_tv)?.text == "${tag}bea" }
    }

    @Test
    fun aPremiumOnlyFilterLeadsToThePremiumScreen() {
        val main = searchTab()
        TestSession.click(main, R.id.filterIcon)
        val settings = TestSession.next(main, SearchSettingsActivity::class.java)
        settings.findViewById<SwitchCompat>(R.id.last_active_sw).isChecked = true
        TestSession.next(settings, PremiumOverviewActivity::class.java)
    }
}
