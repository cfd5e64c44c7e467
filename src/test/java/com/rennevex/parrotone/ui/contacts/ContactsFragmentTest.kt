package com.rennevex.parrotone.ui.contacts

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.provider.Telephony
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hachi.parrotone.R
import com.rennevex.parrotone.DeviceContactsProvider
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.ui.main.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Job 12: the contacts tab syncs the phone book with the backend, shows who uses the app and
// invites them or the others.
@RunWith(RobolectricTestRunner::class)
class ContactsFragmentTest {

    @Before
    fun setUp() = TestSession.start()

    /** Runs the main looper's clock on, as the list is bound after a delay and laid out by frames. */
    private fun settle(what: String, condition: () -> Boolean) =
        TestSession.waitUntil(what, 30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    private fun MainActivity.row(name: String): View? =
        findViewById<RecyclerView>(R.id.contactsList).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row ->
                listOf(R.id.nicknameTv, R.id.full_name_sms_tv).any { row.findViewById<TextView>(it)?.text == name }
            }
        }

    @Test
    fun thePhoneBookSyncShowsTheMatchedPersonAndInvitesTheOthers() {
        val app = RuntimeEnvironment.getApplication()
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        DeviceContactsProvider.install().apply {
            addContact("Bob", emails = listOf(bob.email))
            addContact("Carol", phones = listOf("+15550100"))
        }
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device1")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val main = TestSession.signUpByMail()

        TestSession.click(main, R.id.menu_item_contacts)
        TestSession.click(main, R.id.inviteFilterLayout)
        settle("Bob matched and Carol listed") { main.row(bob.nickname) != null && main.row("Carol") != null }

        // Bob uses the app: the invitation goes to the backend.
        main.row(bob.nickname)!!.findViewById<View>(R.id.inviteBt).performClick()
        settle("the invitation sent") { main.row(bob.nickname)?.findViewById<View>(R.id.inviteSentBt)?.visibility == View.VISIBLE }
        val bobsContacts = runBlocking { bob.api.getContacts().await().body()!! }
        assertEquals(listOf("invitation_received"), bobsContacts.appContacts!!.map { it.status })

        // Carol does not: she is invited by SMS.
        main.row("Carol")!!.findViewById<View>(R.id.invite_not_registered_bt).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals("sms:+15550100", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.dataString)

        // Writing to her asks to become the default SMS app first.
        main.row("Carol")!!.performClick()
        val popup = main.supportFragmentManager.findFragmentByTag("PopupYouCanMore")!!
        popup.requireView().findViewById<View>(R.id.turn_on_client_bt).performClick()
        val offer = shadowOf(main).nextStartedActivityForResult
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, offer.intent.action)
        assertEquals(app.packageName, offer.intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME))
    }
}
