package com.rennevex.parrotone.ui.contacts

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hachi.parrotone.R
import com.rennevex.parrotone.DeviceContactsProvider
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

// The contacts tab syncs the phone book with the backend, shows who uses the app and
// invites them through the backend, the others by SMS.
@RunWith(RobolectricTestRunner::class)
class ContactsFragmentTest {

    companion object {
        /** Before the app: its contacts repository, made as the app starts, keeps the backend address of then. */
        @BeforeClass @JvmStatic
        fun startBackend() { BackendStandIn.start() }
    }

    @Before
    fun setUp() = TestSession.start()

    /**
     * Searches only the children laid out now, matching either the nickname view of an app user or
     * the full-name view of a phone contact. Gives null when no shown row matches.
     */
    private fun MainActivity.row(name: String): View? =
        findViewById<RecyclerView>(R.id.contactsList).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row ->
                listOf(R.id.nicknameTv, R.id.full_name_sms_tv).any { row.findViewById<TextView>(it)?.text == name }
            }
        }

    /** Pulls the list down, as a user does to load the contacts again. */
    private fun MainActivity.pullToRefresh() {
        val layout = findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        // Reads the private mListener field by reflection and calls onRefresh directly, which
        // skips the gesture. getDeclaredField throws if the library has no field of that name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Waits for [condition], pulling the list down every 5 s meanwhile, as a user would: the tab's
     * load sends the contacts fetch and the phone-book sync together, and under load the fetch's
     * answer (made before the sync) can come after the sync's and replace its matches until the next
     * load; the invitation's status shown can be overtaken by another answer in the same way.
     */
    private fun MainActivity.refreshUntil(what: String, condition: () -> Boolean) {
        var lastPull = System.currentTimeMillis()
        TestSession.settle(what) {
            // Returning false keeps settle polling. The side effect pulls only once more than 5000
            // ms have passed since the last pull. For example, checks at 1 s and 4 s do nothing, a
            // check at 5.2 s pulls and resets the clock, and the next pull comes after 10.2 s.
            condition() || false.also {
                if (System.currentTimeMillis() - lastPull > 5_000) { pullToRefresh(); lastPull = System.currentTimeMillis() }
            }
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
        // A fixed device id is written before sign-up reads it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device1")
        // The contacts permission is granted before sign-up and before the tab first loads.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val main = TestSession.signUpByMail()

        TestSession.click(main, R.id.menu_item_contacts)
        TestSession.click(main, R.id.inviteFilterLayout)
        main.refreshUntil("Bob matched and Carol listed") { main.row(bob.nickname) != null && main.row("Carol") != null }

        // Bob uses the app: the invitation goes through the backend.
        TestSession.click(main, main.row(bob.nickname)!!, R.id.inviteBt)
        TestSession.waitUntil("Bob invited") {
            // Reads Bob's contacts from his own account, so the check is on the backend and not in
            // the UI. The list must hold exactly one app contact, with status invitation_received;
            // a null list counts as empty.
            runBlocking { bob.api.getContacts().await().body()!! }.appContacts.orEmpty().map { it.status } == listOf("invitation_received")
        }
        main.refreshUntil("the invitation shown") { main.row(bob.nickname)?.findViewById<View>(R.id.inviteSentBt)?.visibility == View.VISIBLE }

        // Carol doesn't: she is invited by SMS.
        TestSession.click(main, main.row("Carol")!!, R.id.invite_not_registered_bt)
        // Drains the started-activity queue until it reaches the chooser, dropping any screens
        // started before it. first throws if the queue empties without a chooser.
        val chooser = generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        // The SMS intent is wrapped inside the chooser, as EXTRA_INTENT.
        val sms = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("sms:+15550100", sms.dataString)
        // The user's profile holds no full name yet: the text reads right without one.
        assertEquals("Hi! Join me on Parrot One so we can chat there.\n", sms.getStringExtra("sms_body"))
    }
}
