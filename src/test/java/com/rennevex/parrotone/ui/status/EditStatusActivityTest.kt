/*
 * Signs up a fresh account, opens the status editor from the contacts tab and saves a status
 * through the options menu. It then checks the status twice: in the contacts header, and in the
 * profile that a second account reads through the API.
 */
package com.rennevex.parrotone.ui.status

import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.hachi.parrotone.R
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.models.UserProfile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

// The status is set from the contacts tab and others see it.
@RunWith(RobolectricTestRunner::class)
class EditStatusActivityTest {

    @Before
    fun setUp() = TestSession.start()

    @Test
    fun theStatusIsSavedAndShown() {
        val main = TestSession.signUpByMail()
        TestSession.click(main, R.id.menu_item_contacts)
        TestSession.click(main, R.id.editStatusIv)
        val status = TestSession.next(main, EditStatusActivity::class.java)

        TestSession.type(status, R.id.new_status_et, "Out fishing")
        // The save runs through the activity's options-item handler, called with a RoboMenuItem
        // built from the save id, so no toolbar needs to be shown or tapped.
        status.onOptionsItemSelected(RoboMenuItem(R.id.save_menu_item))
        // The editor finishing is taken as the sign that the save went through, so the header is
        // checked only after it.
        TestSession.waitUntil("the status saved") { status.isFinishing }

        TestSession.waitUntil("the status in the contacts header") { main.findViewById<TextView>(R.id.statusTv).text == "Out fishing" }
        // The uid of the account signed up above, which is the profile the second account asks
        // for.
        val annId = FirebaseAuth.getInstance().currentUser!!.uid
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        // A separate account reads the profile over the API, so the status must be stored on the
        // backend and not only shown on this device.
        assertEquals("Out fishing", runBlocking { bob.api.getUserProfile(UserProfile(annId)).await().body()!!.wallStatus })
    }
}
