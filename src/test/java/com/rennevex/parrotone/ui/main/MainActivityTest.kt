/*
 * One test visits every bottom tab in turn and waits for the fragment of each. The last visit, to
 * messages, starts the chat tutorial; the test finishes it with RESULT_OK and accepts the dialog
 * that follows. It then checks the tutorial is started once and not again on a later visit. The
 * other test seeds one SMS and makes the app the default SMS app. It then answers the permission
 * request sign-up makes by granting everything, and checks that the device thread is listed in the
 * messages tab.
 */
package com.rennevex.parrotone.ui.main

import android.Manifest
import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.hachi.parrotone.R
import com.rennevex.parrotone.DeviceSmsProvider
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.ui.contacts.ContactsFragment
import com.rennevex.parrotone.ui.messages.MessagesFragment
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity
import com.rennevex.parrotone.ui.profile.ProfileFragment
import com.rennevex.parrotone.ui.search.SearchFragment
import com.rennevex.parrotone.ui.wall.WallFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony

// The main screen's tabs, its first-visit tutorial and its permission request, whose grant syncs the device's SMS.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = TestSession.start()

    /**
     * The navigation host's primary fragment is the tab's screen on show.
     */
    private fun MainActivity.shownTab(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** Takes the screens started so far (one queue for all) and counts the tutorial's starts. */
    private fun MainActivity.tutorialStarts(): Int = generateSequence { shadowOf(this).nextStartedActivity }
        .count { it.component?.className == ParrotConversationActivity::class.java.name }

    @Test
    fun eachTabShowsItsScreenAndTheFirstMessagesVisitRunsTheTutorial() {
        val main = TestSession.signUpByMail()
        // The wall is the tab shown after sign-up.
        TestSession.waitUntil("the wall tab") { main.shownTab() is WallFragment }

        val tabs = listOf(
            R.id.menu_item_contacts to ContactsFragment::class.java,
            R.id.menu_item_search to SearchFragment::class.java,
            R.id.menu_item_profile to ProfileFragment::class.java,
            R.id.menu_item_wall to WallFragment::class.java,
            R.id.menu_item_messages to MessagesFragment::class.java
        )
        // The list ends on messages, and that visit is what starts the tutorial below.
        for ((item, screen) in tabs) {
            TestSession.click(main, item)
            TestSession.waitUntil(screen.simpleName) { screen.isInstance(main.shownTab()) }
        }

        // The first visit to the messages starts the chat tutorial; when it ends the prediction
        // dialog is offered, and accepting it keeps it away.
        val tutorial = shadowOf(main).nextStartedActivityForResult
        assertEquals(ParrotConversationActivity::class.java.name, tutorial.intent.component!!.className)
        // RESULT_OK is the result that brings up the prediction dialog, which is then accepted.
        shadowOf(main).receiveResult(tutorial.intent, Activity.RESULT_OK, null)
        TestSession.confirmDialog()

        // The tutorial's start is still in the plain started queue, because the for-result call
        // didn't take it from there.
        assertEquals(1, main.tutorialStarts())
        TestSession.click(main, R.id.menu_item_contacts)
        TestSession.click(main, R.id.menu_item_messages)
        // The queue was drained above, so 0 means the second visit started no tutorial.
        assertEquals(0, main.tutorialStarts())
    }

    @Test
    fun asTheDefaultSmsAppItAsksForTheSmsAndContactsPermissionsAndOnceGrantedListsTheDeviceThreads() {
        // One inbox message, stored before sign-up.
        DeviceSmsProvider.install().addSms("+15550101", "are you coming?", 1_000, box = 1)
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().packageName)
        val main = TestSession.signUpByMail()

        val request = shadowOf(main).lastRequestedPermission
        // The request is made during sign-up, with request code 10001.
        assertEquals(10001, request.requestCode)
        assertTrue(request.requestedPermissions.toList().containsAll(
            listOf(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS)))

        shadowOf(main.application).grantPermissions(*request.requestedPermissions)
        // The result is delivered by hand. IntArray fills with zeros, and 0 is PERMISSION_GRANTED,
        // so every permission reads as granted.
        main.onRequestPermissionsResult(10001, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        TestSession.click(main, R.id.menu_item_messages)
        val tutorial = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(tutorial.intent, Activity.RESULT_CANCELED, null)
        // Exactly one row: the seeded thread, shown by its snippet.
        TestSession.settle("the device's thread listed") {
            main.findViewById<RecyclerView>(R.id.messages_list).let { it.childCount == 1 &&
                it.getChildAt(0).findViewById<TextView>(ViewIds.messages_snippet).text.toString() == "are you coming?" }
        }
    }
}
