/*
 * Drives the sign and profile screens end to end through TestSession. launch starts an activity,
 * next takes the activity a screen has just started, and click, type and tap act on its views.
 * waitUntil polls a condition while background work such as backend replies completes. The
 * signed-in state is read from FirebaseAuth.getInstance() between steps, so each test checks both
 * what the screens show and who is signed in.
 */
package com.rennevex.parrotone.ui.sign

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.VideoView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.hachi.parrotone.R
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.TestSession.click
import com.rennevex.parrotone.TestSession.launch
import com.rennevex.parrotone.TestSession.next
import com.rennevex.parrotone.TestSession.tap
import com.rennevex.parrotone.TestSession.type
import com.rennevex.parrotone.TestSession.waitUntil
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.completeprivateprofile.ProfilePictureFragment
import com.rennevex.parrotone.items.CountryDialCodeAdapter
import com.rennevex.parrotone.ui.completeProfile.complete.ProfilePagerAdapter
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileActivity
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationActivity
import com.rennevex.parrotone.ui.deepLink.DeepLinkViewModel
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.main.MainActivityViewModel
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerActivity
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailActivity
import com.rennevex.parrotone.ui.sign.phone.up.SignByPhoneActivity
import com.rennevex.parrotone.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The sign gateway, sign-up by e-mail with verification, profile completion, sign-out
 * and sign-in, sign-up by phone, and the refusals of a malformed e-mail and a wrong SMS code.
 */
@RunWith(RobolectricTestRunner::class)
class SignJobsTest {

    /**
     * Runs before every test, so each one begins from the state TestSession.start() sets up.
     */
    @Before
    fun startStandIns() = TestSession.start()

    @Test
    fun newPersonSignsUpByMailFromTheSplashVerifiesAndReachesTheMainScreen() {
        val splash = launch(SplashActivity::class.java)
        // The splash moves on when its video ends; the Robolectric shadow lets the test fire the
        // completion listener directly instead of playing the video.
        shadowOf(splash.findViewById<VideoView>(ViewIds.video_view)).onCompletionListener.onCompletion(null)
        next(splash, SignActivity::class.java)

        val email = TestSession.newEmail("ann")
        val main = TestSession.signUpByMail(email)

        // The e-mail verification step is expected to have completed inside signUpByMail, leaving
        // the current user verified.
        assertTrue(FirebaseAuth.getInstance().currentUser!!.isEmailVerified)
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
        assertFalse(main.isFinishing)
    }

    @Test
    fun newPersonCompletesTheProfileTheMainScreenAsksFor() {
        val main = TestSession.signUpByMail()
        // A fresh account has no completed profile, so the main screen itself is expected to start
        // CompleteProfileInformationActivity.
        val information = next(main, CompleteProfileInformationActivity::class.java)
        click(information, ViewIds.completeProfileBt)
        val complete = next(information, CompleteProfileActivity::class.java)

        type(complete, ViewIds.name_et, "Ann")
        type(complete, ViewIds.surname_et, "Lee")
        type(complete, ViewIds.birth_year_et, "1990")
        // The next button is pressed once for each page of the form; after the last press the
        // activity is expected to save and finish.
        repeat(3) { click(complete, ViewIds.complete_profile_next_bt) }

        waitUntil("the completed profile to be saved") { complete.isFinishing }

        // Started again, the main screen no longer asks.
        shadowOf(main).clearNextStartedActivities()
        // A new MainActivity instance, so its shadow's queue of started activities holds only what
        // this instance starts.
        val again = launch(MainActivity::class.java)
        val model = ViewModelProvider(again, again.viewModelFactory)[MainActivityViewModel::class.java]
        // The check runs only after the backend profile has arrived, since until then the absence
        // of a started activity would prove nothing.
        waitUntil("the profile from the backend") { model.userProfile.value is Resource.Success }
        // generateSequence keeps taking nextStartedActivity until it returns null, so every
        // activity started so far is examined.
        assertTrue(generateSequence { shadowOf(again).nextStartedActivity }
            .none { it.component?.className == CompleteProfileInformationActivity::class.java.name })
    }

    @Test
    fun aPersonWithAnAvatarButNoPicturesGetsThePicturePageAfterTheDetails() {
        // The wrapper captures the intent that CompleteProfileActivity.start builds instead of
        // starting it, so that exact intent, extras included, launches the screen under test.
        var started: Intent? = null
        val from = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun startActivity(intent: Intent) { started = intent }
        }
        CompleteProfileActivity.start(from, isCompanyProfile = false, showAvatarPicker = false, showProfileImagePicker = true)
        val complete = launch(CompleteProfileActivity::class.java, started)
        val pages = complete.findViewById<ViewPager>(ViewIds.complete_profile_view_pager).adapter!!
        // With showAvatarPicker false and showProfileImagePicker true, two pages are expected, the
        // second being the picture picker.
        assertEquals(2, pages.count)
        assertTrue((pages as ProfilePagerAdapter).getItem(1) is ProfilePictureFragment)
    }

    @Test
    fun signedOutUserSignsInAgainByMailAndTheGatewayThenLetsThemStraightIn() {
        val email = TestSession.newEmail("bob")
        val main = TestSession.signUpByMail(email)
        // clearSession is expected to sign out, which the next line confirms through FirebaseAuth.
        ViewModelProvider(main, main.viewModelFactory)[DeepLinkViewModel::class.java].clearSession()
        assertEquals(null, FirebaseAuth.getInstance().currentUser)

        TestSession.signInByMail(email)

        // With a user signed in again, the gateway is expected to go straight to MainActivity and
        // finish itself.
        val gateway = launch(SignActivity::class.java)
        next(gateway, MainActivity::class.java)
        assertTrue(gateway.isFinishing)
    }

    @Test
    fun newPersonSignsUpByPhoneWithTheCodeSentAndAWrongCodeIsRefused() {
        val sign = launch(SignActivity::class.java)
        click(sign, ViewIds.sign_phone_bt)
        // phone and pager are vars because the activity is recreated later and both must be looked
        // up again.
        var phone = next(sign, SignByPhoneActivity::class.java)
        var pager = phone.findViewById<ViewPager>(ViewIds.sign_up_phone_view_pager)
        click(phone, ViewIds.country_code_overlay)
        val picker = next(phone, CountryCodePickerActivity::class.java)
        val countries = picker.findViewById<RecyclerView>(ViewIds.countries_rv)
        val adapter = countries.adapter as CountryDialCodeAdapter
        // The country list loads asynchronously, so the test waits for items before searching for
        // Germany.
        waitUntil("the countries") { adapter.currentItems.isNotEmpty() }
        val germany = adapter.currentItems.indexOfFirst { it.countryName == "Germany" }
        // Scrolling first and then waiting ensures a view holder exists for Germany's position
        // before it is tapped.
        countries.scrollToPosition(germany)
        waitUntil("Germany's row") { countries.findViewHolderForAdapterPosition(germany) != null }
        tap(countries.findViewHolderForAdapterPosition(germany)!!.itemView)
        // Robolectric does not route the picker's result back on its own, so the result code and
        // intent the picker set are handed to the phone screen by hand.
        shadowOf(phone).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Turning the device keeps the picked country, and later the verified person
        phone = TestSession.recreate(phone)
        // The old pager belonged to the destroyed activity, so it is found again in the recreated
        // one.
        pager = phone.findViewById(ViewIds.sign_up_phone_view_pager)
        // Builds "15" plus the last eight digits of nanoTime, zero-padded; for example, nanoTime
        // 123456789012 gives 56789012 and the number "1556789012".
        type(phone, ViewIds.phone_number_et, "15" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0'))
        click(phone, ViewIds.next_bt)
        waitUntil("the code page") { pager.currentItem == 1 }
        // The +49 prefix shows that the country picked before recreation was kept.
        assertTrue(PhoneAuthProvider.getLastSentPhoneNumber()!!.startsWith("+49"))

        val code = PhoneAuthProvider.getLastSentCode()!!
        // Types a code that always differs from the one sent: "111111" if the real code happens to
        // be "000000", otherwise "000000".
        type(phone, R.id.pin_hidden, if (code == "000000") "111111" else "000000")
        click(phone, ViewIds.next_bt)
        waitUntil("the wrong code to be refused") { phone.findViewById<View>(R.id.wrong_pin_tv).visibility == View.VISIBLE }
        // After the refused code no one is signed in yet.
        assertEquals(null, FirebaseAuth.getInstance().currentUser)

        // The code copied from the SMS is pasted in over two digits already typed.
        tap(phone.findViewById(R.id.pin_click_area))
        // Two digits are typed before pasting, so the paste must replace the field's content
        // rather than append to it; the next assertion checks the field equals the code exactly.
        type(phone, R.id.pin_hidden, "12")
        phone.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("SMS", code))
        click(phone, R.id.paste_code)
        assertEquals(code, phone.findViewById<EditText>(R.id.pin_hidden).text.toString())
        click(phone, ViewIds.next_bt)
        waitUntil("the gender page") { pager.currentItem == 2 }
        // Recreating on the gender page checks that the pager position survives a configuration
        // change.
        phone = TestSession.recreate(phone)
        pager = phone.findViewById(ViewIds.sign_up_phone_view_pager)
        assertEquals(2, pager.currentItem)
        click(phone, ViewIds.female_bt)
        click(phone, ViewIds.next_bt)
        waitUntil("the nickname page") { pager.currentItem == 3 }
        type(phone, ViewIds.username_et, TestSession.newNickname("eve"))
        click(phone, ViewIds.next_bt)

        // Choosing a nickname finishes phone sign-up and is expected to open the main screen with
        // a signed-in user.
        next(phone, MainActivity::class.java)
        assertNotNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun malformedEmailIsRefusedWithTheAppsMessage() {
        val sign = launch(SignActivity::class.java)
        click(sign, ViewIds.sign_up_mail_bt)
        val signUp = next(sign, SignUpByMailActivity::class.java)

        // The address has no dot after the @, which the form is expected to reject with its own
        // message.
        type(signUp, ViewIds.email_et, "ann@example")
        type(signUp, ViewIds.password_et, TestSession.PASSWORD)

        assertEquals(signUp.getString(R.string.email_validation_error), signUp.findViewById<TextInputLayout>(ViewIds.email_til).error)
        // The next button stays disabled while the e-mail is invalid.
        assertFalse(signUp.findViewById<View>(ViewIds.sign_up_next_bt).isEnabled)
    }
}
