/*
 * Runs user journeys that start from the settings hub, most of them after an e-mail sign-up and
 * one after a phone sign-up. Three helpers cover steps Robolectric does not take by itself.
 * settings drops activities the main screen queued. clickInDialog waits for a dialog fragment's
 * view before tapping inside it. returnResult hands a finished child's result back to its parent.
 * Each journey ends by checking account state through FirebaseAuth or the app's API, or by
 * reopening a screen to see that a choice persisted.
 */
package com.rennevex.parrotone.ui.settings

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.provider.Settings
import com.rennevex.parrotone.models.NotificationType
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.firebase.auth.FirebaseAuth
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.TestSession.click
import com.rennevex.parrotone.TestSession.launch
import com.rennevex.parrotone.TestSession.next
import com.rennevex.parrotone.TestSession.type
import com.rennevex.parrotone.TestSession.waitUntil
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailActivity
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordActivity
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordActivity
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.models.UserProfile
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivity
import com.rennevex.parrotone.ui.settings.credibility.IncreaseCredibilityActivity
import com.rennevex.parrotone.items.IncreaseCredibilityMethod.CredibilityMethodType
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsActivity
import com.rennevex.parrotone.ui.settings.notifications.NotificationsViewModel
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsActivity
import com.rennevex.parrotone.ui.sign.SignActivity
import com.rennevex.parrotone.ui.sign.phone.up.SignByPhoneActivity
import com.google.firebase.auth.PhoneAuthProvider
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hachi.parrotone.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowPopupMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Screens reached from the settings hub, signed in by e-mail. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    @Before
    fun startStandIns() = TestSession.start()

    /** Opens the settings hub, past whatever the main screen opened itself. */
    private fun settings(): SettingsActivity =
        launch(SettingsActivity::class.java).also { shadowOf(it).clearNextStartedActivities() }

    /** Taps a view of the dialog fragment of type [T] shown on [activity]. */
    private inline fun <reified T : DialogFragment> clickInDialog(activity: FragmentActivity, id: Int) {
        // The wait is on the fragment's view, not only its presence, because the tap below uses
        // requireView.
        waitUntil("${T::class.java.simpleName}") { activity.supportFragmentManager.fragments.any { it is T && it.view != null } }
        // `first` takes the earliest fragment of type T, so if more than one is shown only that
        // one is tapped.
        val dialog = activity.supportFragmentManager.fragments.first { it is T }
        // One second of main-looper time runs work posted with short delays before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        dialog.requireView().findViewById<View>(id).performClick()
        TestSession.idle()
    }

    /** Hands [child]'s result back to [parent], as the system does when the child finishes. */
    private fun returnResult(parent: Activity, child: Activity) {
        // The child's result code and intent are read only once it is finishing, when they are
        // final.
        waitUntil("${child.javaClass.simpleName} to finish") { child.isFinishing }
        // receiveResult matches the child's starting intent to the parent's request and delivers
        // the code and data to the parent's onActivityResult.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        TestSession.idle()
    }

    @Test
    fun userChangesThePasswordAfterSigningInAgainThenSignsInWithTheNewOne() {
        val email = TestSession.newEmail("pat")
        TestSession.signUpByMail(email)
        val settings = settings()
        click(settings, ViewIds.change_password)
        val change = next(settings, ChangePasswordActivity::class.java)

        type(change, ViewIds.password_et, "newpass7")
        type(change, ViewIds.repeat_password_et, "newpass8")
        // Save stays disabled while the two password fields differ.
        assertFalse(change.findViewById<View>(ViewIds.save_bt).isEnabled)
        type(change, ViewIds.repeat_password_et, "newpass7")
        click(change, ViewIds.save_bt)
        // Saving asks the user to sign in again through ReauthenticateDialog, and its e-mail
        // button leads to ConnectEmailActivity.
        clickInDialog<com.rennevex.parrotone.popup.ReauthenticateDialog>(change, ViewIds.emailBt)
        val reAuth = next(change, ConnectEmailActivity::class.java)
        type(reAuth, ViewIds.email_et, email)
        type(reAuth, ViewIds.password_et, TestSession.PASSWORD)
        click(reAuth, ViewIds.next_bt)
        // Results go back innermost first: the re-sign-in reaches the change screen, which then
        // finishes and reaches the hub.
        returnResult(change, reAuth)
        returnResult(settings, change)
        // RESULT_OK on the change screen shows the change went through once the sign-in result
        // came back.
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)

        FirebaseAuth.getInstance().signOut()
        // A fresh sign-in with the new password confirms the account itself changed, not only the
        // screen's result.
        TestSession.signInByMail(email, "newpass7")
    }

    @Test
    fun userAsksForAPasswordResetMailForTheirOwnAddress() {
        val email = TestSession.newEmail("rae")
        TestSession.signUpByMail(email)
        val settings = settings()
        click(settings, ViewIds.reset_password)
        val reset = next(settings, ResetPasswordActivity::class.java)
        type(reset, ViewIds.email_et, email)
        click(reset, ViewIds.save_bt)
        returnResult(settings, reset)
        // The reset screen returns the address it mailed under the emailKey extra.
        assertEquals(email, shadowOf(reset).resultIntent.getStringExtra("emailKey"))
    }

    @Test
    fun userLogsOutAndLandsOnTheSignScreen() {
        TestSession.signUpByMail()
        val settings = settings()
        click(settings, ViewIds.log_out)
        // Logging out asks for confirmation before anything happens.
        TestSession.confirmDialog()
        next(settings, SignActivity::class.java)
        // A null current user shows the session really ended, not only that the sign screen
        // opened.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun userDeletesTheAccountAndLandsOnTheSignScreen() {
        TestSession.signUpByMail()
        val settings = settings()
        click(settings, ViewIds.delete_account)
        // The delete dialog's own button confirms the deletion; the hub then moves to the sign
        // screen.
        clickInDialog<com.rennevex.parrotone.popup.DeleteAccountDialog>(settings, ViewIds.deleteAccountBt)
        next(settings, SignActivity::class.java)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun twoNotificationTypesAndTheVibrationSwitchedOffStayOffAfterARestart() {
        TestSession.signUpByMail()
        val settings = settings()
        // From API 26 the hub hands the types over to the system's channel settings, where the user
        // switches two channels off.
        click(settings, ViewIds.notification_settings)
        // The hub starts the system's app-notification settings rather than a screen of its own.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(settings).nextStartedActivity.action)
        val channels = settings.getSystemService(NotificationManager::class.java)
        val switchedOff = listOf(NotificationType.PostLike, NotificationType.InvitationReceive)
        // Each channel is fetched and registered again with importance NONE, as the user's
        // switch-off in the system settings would leave it.
        switchedOff.forEach { type ->
            channels.createNotificationChannel(channels.getNotificationChannel(type.channelId).apply { importance = NotificationManager.IMPORTANCE_NONE })
        }
        click(settings, ViewIds.adjust_sound)
        val sound = next(settings, SoundSettingsActivity::class.java)
        val vibration = sound.findViewById<SwitchCompat>(ViewIds.send_post_sound_switch)
        // Clicked only when checked, so the switch ends up off whichever state it started in.
        if (vibration.isChecked) vibration.performClick()
        // Finishing the sound screen before launching it again checks that the choice outlives the
        // screen.
        sound.finish()

        val types = launch(NotificationsSettingsActivity::class.java)
        // The view model comes from the activity's own factory, so `items` is the list this screen
        // shows.
        val shownTypes = ViewModelProvider(types, types.viewModelFactory)[NotificationsViewModel::class.java].items
        // Both switched-off types must read as disabled; filter keeps the view model's order, and
        // both values are false anyway.
        assertEquals(listOf(false, false), shownTypes.filter { it.notificationType in switchedOff }.map { it.isEnable })
        assertFalse(launch(SoundSettingsActivity::class.java).findViewById<SwitchCompat>(ViewIds.send_post_sound_switch).isChecked)
    }

    @Test
    fun userBlockedFromTheirProfileIsUnblockedInTheBlockedList() {
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        val main = TestSession.signUpByMail()
        // Clears what sign-up queued so that next returns the details screen started below.
        shadowOf(main).clearNextStartedActivities()
        ContactDetailsActivity.start(main, bob.uid)
        val details = next(main, ContactDetailsActivity::class.java)
        // A likes count of "0" marks that Bob's profile has loaded before the options are used.
        waitUntil("Bob's profile") { details.findViewById<TextView>(R.id.likes_count_tv).text == "0" }
        click(details, R.id.options_bt)
        // The popup is driven through its click listener, with item 0 as the block action.
        ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.getItem(0)) }
        TestSession.confirmDialog()
        next(details, MainActivity::class.java)
        val annId = FirebaseAuth.getInstance().currentUser!!.uid
        // Bob asks through his own API for Ann's profile; an unsuccessful answer means the block
        // hides her from him.
        fun bobSeesAnn() = runBlocking { bob.api.getUserProfile(UserProfile(annId)).await() }.isSuccessful
        assertFalse(bobSeesAnn())

        val settings = settings()
        click(settings, ViewIds.black_list)
        val blocked = next(settings, BlockedListActivity::class.java)
        val list = blocked.findViewById<RecyclerView>(ViewIds.blocked_list)
        // childCount counts laid-out rows, so this waits until Bob's row is drawn.
        waitUntil("Bob in the blocked list") { list.childCount == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        list.getChildAt(0).findViewById<View>(ViewIds.more_iv).performClick()
        // Item 0 of the row's menu unblocks; the row then leaves the list and Bob can see Ann
        // again.
        ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.getItem(0)) }
        waitUntil("Bob out of the blocked list") { list.childCount == 0 }
        assertTrue(bobSeesAnn())
    }

    @Test
    fun userSignedUpByPhoneLinksAnEmail() {
        val sign = launch(SignActivity::class.java)
        click(sign, ViewIds.sign_phone_bt)
        val phone = next(sign, SignByPhoneActivity::class.java)
        val pager = phone.findViewById<ViewPager>(ViewIds.sign_up_phone_view_pager)
        // A leading 6 and eight digits from the clock, zero-padded, so each run uses a fresh
        // number.
        type(phone, ViewIds.phone_number_et, "6" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0'))
        click(phone, ViewIds.next_bt)
        waitUntil("the code page") { pager.currentItem == 1 }
        // The code is read back from PhoneAuthProvider.getLastSentCode and typed into the hidden
        // pin field.
        type(phone, R.id.pin_hidden, PhoneAuthProvider.getLastSentCode()!!)
        click(phone, ViewIds.next_bt)
        waitUntil("the gender page") { pager.currentItem == 2 }
        click(phone, ViewIds.female_bt)
        click(phone, ViewIds.next_bt)
        waitUntil("the nickname page") { pager.currentItem == 3 }
        type(phone, ViewIds.username_et, TestSession.newNickname("eve"))
        click(phone, ViewIds.next_bt)
        next(phone, MainActivity::class.java)

        val settings = settings()
        click(settings, ViewIds.increase_credibility)
        val credibility = next(settings, IncreaseCredibilityActivity::class.java)
        // The e-mail method is picked by calling onMethodSelected directly rather than by tapping
        // a list row.
        credibility.onMethodSelected(CredibilityMethodType.Email)
        val connect = next(credibility, ConnectEmailActivity::class.java)
        val email = TestSession.newEmail("eve")
        type(connect, ViewIds.email_et, email)
        type(connect, ViewIds.password_et, TestSession.PASSWORD)
        click(connect, ViewIds.next_bt)
        // The verified screen showing means the link finished, after which the current user
        // carries the new address.
        waitUntil("the linked screen") { connect.findViewById<View>(ViewIds.email_verified_screen).visibility == View.VISIBLE }
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
    }
}
