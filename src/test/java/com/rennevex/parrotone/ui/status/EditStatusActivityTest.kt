package com.rennevex.parrotone.ui.status

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.hachi.parrotone.R
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.models.UserProfile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import stubs.backend.BackendStandIn

// The status is set from the contacts tab and others see it.
@RunWith(RobolectricTestRunner::class)
class EditStatusActivityTest {

    @Before
    fun setUp() = TestSession.start()

    /**
     * Leaves the status typed but unsaved, so each test decides how the save goes.
     */
    private fun typeNewStatus(main: Activity): EditStatusActivity {
        TestSession.click(main, R.id.menu_item_contacts)
        TestSession.click(main, R.id.editStatusIv)
        val status = TestSession.next(main, EditStatusActivity::class.java)
        TestSession.type(status, R.id.new_status_et, "Out fishing")
        return status
    }

    @Test
    fun theStatusIsSavedAndShown() {
        val main = TestSession.signUpByMail()
        val status = typeNewStatus(main)
        // A RoboMenuItem carrying the save id stands in for the user pressing the save action.
        status.onOptionsItemSelected(RoboMenuItem(R.id.save_menu_item))
        TestSession.waitUntil("the status saved") { status.isFinishing }

        TestSession.waitUntil("the status in the contacts header") { main.findViewById<TextView>(R.id.statusTv).text == "Out fishing" }
        val annId = FirebaseAuth.getInstance().currentUser!!.uid
        // A second account reads Ann's profile through its own API, so the status is checked as
        // the backend stored it rather than from Ann's screens.
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        assertEquals("Out fishing", runBlocking { bob.api.getUserProfile(UserProfile(annId)).await().body()!!.wallStatus })
    }

    @Test
    fun aSaveWhoseConnectionDropsShowsTheNetworkErrorAndStays() {
        val main = TestSession.signUpByMail()
        val status = typeNewStatus(main)
        // From here, requests to api/wall_status are closed before any reply is sent.
        BackendStandIn.dropConnections("api/wall_status")
        try {
            status.onOptionsItemSelected(RoboMenuItem(R.id.save_menu_item))
            val message = status.getString(R.string.no_network_error_message)
            TestSession.waitUntil("the network error") {
                // findViewsWithText searches the whole window for the message, so it matches
                // wherever the screen shows it.
                ArrayList<View>().also { status.window.decorView.findViewsWithText(it, message, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
            }
        } finally {
            BackendStandIn.dropConnections(null)
        }
        assertFalse(status.isFinishing)
        // After the failure the progress bar is expected to be hidden again.
        assertEquals(View.GONE, status.findViewById<View>(R.id.progress_bar).visibility)
    }
}
