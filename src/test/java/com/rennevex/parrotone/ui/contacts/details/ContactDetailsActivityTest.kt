/*
 * Signs up a user and opens another user's profile by uid. It waits for the likes count to read
 * "0", which marks the profile as loaded. One test likes Bob, blocks him from the options menu,
 * and then checks from Bob's account that the backend refuses him the user's profile. The other
 * test gives Bob a first and last name before opening, and reads them back on the info screen.
 */
package com.rennevex.parrotone.ui.contacts.details

import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.hachi.parrotone.R
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.api.BlockedByUserException
import com.rennevex.parrotone.api.ErrorMapper
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.models.UserProfile
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoActivity
import com.rennevex.parrotone.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

// Another user's profile, liked and blocked from there, and its full info.
@RunWith(RobolectricTestRunner::class)
class ContactDetailsActivityTest {

    @Before
    fun setUp() = TestSession.start()

    /**
     * Bob must already exist: his uid is what the details screen is started with, and sign-up here
     * creates the viewing user.
     */
    private fun openBobsProfile(bob: OtherPerson): ContactDetailsActivity {
        val main = TestSession.signUpByMail()
        ContactDetailsActivity.start(main, bob.uid)
        val details = TestSession.next(main, ContactDetailsActivity::class.java)
        // A count of "0" shows the profile arrived, since both tests begin with no likes.
        TestSession.waitUntil("Bob's profile") { details.findViewById<TextView>(R.id.likes_count_tv).text == "0" }
        return details
    }

    @Test
    fun aLikeAndABlockReachTheBackendAndShow() {
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        val details = openBobsProfile(bob)
        // Bob signed up by e-mail: verified, with the E-mail mark alone.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(R.id.verified_profile_tv, R.id.verified_email, R.id.verified_phone).map { details.findViewById<View>(it).visibility })

        TestSession.click(details, R.id.likes_cl)
        TestSession.waitUntil("the like counted") { details.findViewById<TextView>(R.id.likes_count_tv).text == "1" }

        TestSession.click(details, R.id.options_bt)
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // Item 0 of the options popup is the one that blocks, as the backend check below shows.
        // Its listener is called through the shadow, not by a tap.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        TestSession.confirmDialog()
        // Blocking closes the profile and returns to the main screen.
        TestSession.next(details, MainActivity::class.java)

        // The signed-in user's uid is the profile Bob asks for.
        val annId = FirebaseAuth.getInstance().currentUser!!.uid
        val reply = runBlocking { bob.api.getUserProfile(UserProfile(annId)).await() }
        // The error body is mapped the way the app maps it, so the block has to be recorded on the
        // server, not just shown.
        assertTrue(ErrorMapper.fromStatus(reply.code(), reply.errorBody()?.string()) is BlockedByUserException)
    }

    @Test
    fun theInfoScreenShowsTheFullProfile() {
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        // The name is stored before the profile opens, so the first load carries it.
        runBlocking { bob.api.updatePersonProfile(Profile(firstName = "Robert", lastName = "Smith")).await() }
        val details = openBobsProfile(bob)

        TestSession.click(details, R.id.showInfoIv)
        val info = TestSession.next(details, ContactDetailsInfoActivity::class.java)
        assertEquals("Robert", info.findViewById<EditText>(R.id.PERSON_INFO_FIRST_NAME_INPUT).text.toString())
        assertEquals("Smith", info.findViewById<EditText>(R.id.PERSON_INFO_LAST_NAME_INPUT).text.toString())
    }
}
