/*
 * Gives Robolectric tests a user's way through the app. Each step changes the UI and then idles
 * the main looper, so posted work runs before the next step. launch records every screen's
 * ActivityController in controllers, so that resume and recreate can act on the same screen later.
 * next chains screens by reading what the previous one started. waitUntil is the polling loop
 * under next, click and settle, and it lets network threads answer between polls.
 */
package com.rennevex.parrotone

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.google.firebase.auth.FirebaseAuth
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.sign.SignActivity
import com.rennevex.parrotone.ui.sign.mail.signin.SignInByMailActivity
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailActivity
import com.rennevex.parrotone.ui.sign.verification.MailVerificationActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.backend.BackendStandIn

/**
 * Drives the app as a user would under Robolectric, for the tests of any screen that sits behind
 * sign-in: [signUpByMail] signs a new person up by e-mail through the sign screens (the Firebase
 * Auth and backend stand-ins running) and returns the main screen it reaches; [signInByMail] signs
 * an existing account in again. The small step helpers (launch, next, type, click, waitUntil) are
 * for the tests' own screens too.
 */
object TestSession {

    /**
     * One password for every sign-up here, so signInByMail can log back in to accounts that
     * signUpByMail made.
     */
    const val PASSWORD = "secret1"

    /**
     * Starts the backend stand-in (once per JVM) and signs any earlier Firebase user out; the
     * app's sound files play as media Robolectric knows.
     */
    fun start() {
        BackendStandIn.start()
        // The app's click and alert sounds open their raw files with MediaPlayer.create, which
        // returns null under Robolectric unless its player knows the source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // Leaves no user from an earlier test for the sign screens to find.
        FirebaseAuth.getInstance().signOut()
    }

    /** A fresh address per call: the stand-ins keep their accounts for the whole test run. */
    fun newEmail(name: String = "user"): String = "$name.${System.nanoTime()}@example.com"

    /** A fresh nickname per call, as the backend rejects a taken one. */
    fun newNickname(name: String = "user"): String = name + (System.nanoTime() % 1_000_000_000L)

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [condition] holds: the network calls answer on other threads. */
    fun waitUntil(what: String, timeoutMillis: Long = 30_000, condition: () -> Boolean) {
        // The deadline uses the wall clock because the awaited calls run on real threads. The
        // condition is checked before the deadline, so a condition that holds on the last pass
        // still succeeds.
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // A short real sleep gives background threads time to post their answers to the
            // looper.
            Thread.sleep(20)
        }
    }

    /**
     * Maps each launched activity to its controller. resume and recreate look screens up here, so
     * they throw for activities not started through launch.
     */
    private val controllers = mutableMapOf<Activity, ActivityController<*>>()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        // setup() takes the screen through create, start and resume. The idle that follows runs
        // the work the screen posted.
        val controller = Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup()
        controllers[controller.get()] = controller
        idle()
        return controller.get()
    }

    /** Pauses and resumes the screen, as coming back to it from another app does. */
    fun resume(activity: Activity) {
        controllers.getValue(activity).pause().resume()
        idle()
    }

    /** Makes the screen again, as turning the device does, and returns the new one. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T {
        // The old entry is removed and the new one stored, since recreate yields a different
        // activity instance.
        val controller = controllers.remove(activity)!!.recreate()
        controllers[controller.get()] = controller
        idle()
        return controller.get() as T
    }

    /**
     * Waits for [from] to start [type], then launches that screen with the intent it was given.
     * Robolectric records the starts of every screen in one queue, so screens started meanwhile by
     * others still open (the main screen's profile prompt) are passed over.
     */
    fun <T : Activity> next(from: Activity, type: Class<T>, timeoutMillis: Long = 30_000): T {
        var intent: Intent? = null
        waitUntil("${from.javaClass.simpleName} to open ${type.simpleName}", timeoutMillis) {
            // Each poll takes one intent off the started-activity queue and drops it if it names
            // another screen. An intent for the awaited type queued behind a non-matching one is
            // therefore found on a later poll.
            intent = shadowOf(from).nextStartedActivity
            intent?.component?.className == type.name
        }
        // The screen is built from the exact intent it was started with, extras included.
        return launch(type, intent)
    }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        // Lets the work posted by the text change run.
        idle()
    }

    fun click(activity: Activity, id: Int) = click(activity, activity.window.decorView, id)

    /** Clicks the view [id] inside [parent], e.g. a list row's button. */
    fun click(activity: Activity, parent: View, id: Int) {
        val view = parent.findViewById<View>(id)
        // Polls until the view is enabled, because a page's button turns on only after its result
        // arrives, which can follow a network answer.
        waitUntil("${activity.resources.getResourceEntryName(id)} to be enabled") { view.isEnabled }
        tap(view)
    }

    /** Taps [view], e.g. a list row. A tap counts after the clicks' guard interval; Robolectric's clock starts near zero. */
    fun tap(view: View) {
        // Moves the looper clock one second ahead first, so a tap right after startup or after
        // another tap still counts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Fails the test if no click listener took the tap.
        assertTrue(view.performClick())
        idle()
    }

    /** [waitUntil] with the main looper's clock moving on meanwhile, for lists bound after a delay and debounced input. */
    fun settle(what: String, condition: () -> Boolean) =
        waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); condition() }

    /** Presses the positive button of the dialog shown last. */
    fun confirmDialog() {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Signs a new person up by e-mail from the sign gateway: e-mail and password, gender, nickname,
     * then the mail verification screen, where the address is verified (the stand-in's stand-in for
     * opening the link) and the success dialog confirmed. Returns the main screen reached.
     */
    fun signUpByMail(email: String = newEmail(), nickname: String = newNickname()): MainActivity {
        val sign = launch(SignActivity::class.java)
        click(sign, ViewIds.sign_up_mail_bt)
        val signUp = next(sign, SignUpByMailActivity::class.java)
        type(signUp, ViewIds.email_et, email)
        type(signUp, ViewIds.password_et, PASSWORD)
        click(signUp, ViewIds.sign_up_next_bt)
        val pager = signUp.findViewById<ViewPager>(ViewIds.sign_up_view_pager)
        // Page 1 of the sign-up pager is the gender page and page 2 is the nickname page. Each
        // advance may wait on a server answer.
        waitUntil("the gender page") { pager.currentItem == 1 }
        click(signUp, ViewIds.male_bt)
        click(signUp, ViewIds.sign_up_next_bt)
        waitUntil("the nickname page") { pager.currentItem == 2 }
        type(signUp, ViewIds.username_et, nickname)
        click(signUp, ViewIds.sign_up_next_bt)
        val verification = next(signUp, MailVerificationActivity::class.java)
        FirebaseAuth.verifyEmail(email)
        // Pausing and resuming gives the verification screen a chance to look at the address
        // again, as returning from a mail app would.
        resume(verification)
        waitUntil("the verified dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirmDialog()
        return next(verification, MainActivity::class.java)
    }

    /** Signs an existing, verified account in from the sign gateway; returns the main screen. */
    fun signInByMail(email: String, password: String = PASSWORD): MainActivity {
        val sign = launch(SignActivity::class.java)
        click(sign, ViewIds.sign_in_mail_bt)
        val signIn = next(sign, SignInByMailActivity::class.java)
        type(signIn, ViewIds.email_et, email)
        type(signIn, ViewIds.password_et, password)
        click(signIn, ViewIds.sign_in_bt)
        // The main screen is reached directly only for a fully registered, verified account. Any
        // other outcome makes next time out.
        return next(signIn, MainActivity::class.java)
    }
}
