/*
 * Checks the user's own profile screens: the profile tab, editing personal information, the likes
 * list, the activities log, colour themes, and the avatar photo. Options are opened by tapping the
 * profile tab's row whose title matches a string resource. row scrolls the list position by
 * position inside a wait until a row matches. Premium-only screens first need signUpPremium, which
 * verifies a purchase at the backend and then logs out and back in. Each result is checked both on
 * screen and at the backend through OtherPerson.signedIn.
 */
package com.rennevex.parrotone.ui.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.BitmapUtils
import com.canhub.cropper.CropImageView
import com.google.android.material.textfield.TextInputLayout
import com.hachi.parrotone.R
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.models.UserId
import com.rennevex.parrotone.models.UserProfile
import com.rennevex.parrotone.models.VerifyBuyPremiumBody
import com.rennevex.parrotone.notifications.ThemeManager
import com.rennevex.parrotone.ui.crop.CropImageActivity
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.profile.info.ProfileInfoViewModel
import com.rennevex.parrotone.ui.profile.info.ProfileInformationActivity
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsActivity
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesActivity
import com.rennevex.parrotone.ui.profile.photos.EditPhotosActivity
import com.rennevex.parrotone.ui.profile.themes.ColorThemesActivity
import com.rennevex.parrotone.ui.settings.SettingsActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

// The own profile tab, its information, photos, likes, activities log and themes.
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    /**
     * A new TestSession is started before every test.
     */
    @Before
    fun setUp() = TestSession.start()

    /** The row of [list] that [matches], scrolled into view. */
    private fun row(list: RecyclerView, what: String, matches: (View) -> Boolean): View {
        // Each poll scrolls through every position. The first row whose bound view matches is
        // kept, and a null result keeps the wait going.
        var found: View? = null
        TestSession.waitUntil(what) {
            found = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
                list.scrollToPosition(i)
                TestSession.idle()
                list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf(matches)
            }
            found != null
        }
        return found!!
    }

    private fun profileTab(main: MainActivity): RecyclerView {
        // The tab's list exists only after its menu item has been clicked.
        TestSession.click(main, R.id.menu_item_profile)
        TestSession.waitUntil("the profile tab") { main.findViewById<RecyclerView>(R.id.profile_options_list) != null }
        return main.findViewById(R.id.profile_options_list)
    }

    private fun <T : Activity> openOption(main: MainActivity, title: Int, type: Class<T>): T {
        val name = main.getString(title)
        // The row whose option name equals the string resource's text is tapped on its option_root
        // view.
        TestSession.tap(row(profileTab(main), name) { it.findViewById<TextView>(R.id.option_name_tv)?.text == name }
            .findViewById(R.id.option_root))
        return TestSession.next(main, type)
    }

    /**
     * Signs a new person up, has the store's purchase verified at the backend, then logs out in the
     * settings and signs in again, which brings the premium account into the app.
     */
    private fun signUpPremium(): MainActivity {
        val email = TestSession.newEmail("ann")
        val main = TestSession.signUpByMail(email)
        // The purchase is verified while the new account is still signed in.
        runBlocking { OtherPerson.signedIn().api.verifyPremiumPurchase(VerifyBuyPremiumBody("person_1_months", "purchase-$email")).await() }
        val settings = openOption(main, R.string.profile_settings, SettingsActivity::class.java)
        TestSession.click(settings, R.id.log_out)
        // Logging out asks for confirmation, and the dialog is accepted.
        TestSession.confirmDialog()
        return TestSession.signInByMail(email)
    }

    @Test
    fun theProfileTabShowsMeAndAboutMeSavesNameAndBirthYear() {
        val nickname = TestSession.newNickname("ann")
        val main = TestSession.signUpByMail(nickname = nickname)
        // The tab shows the nickname chosen at signup.
        row(profileTab(main), "my nickname") { it.findViewById<TextView>(R.id.nickname_tv)?.text == nickname }

        val info = openOption(main, R.string.profile_about_me, ProfileInformationActivity::class.java)
        TestSession.waitUntil("my profile loaded") {
            // Editing waits until the view model has loaded the profile successfully.
            ViewModelProvider(info)[ProfileInfoViewModel::class.java].profileResult.value is Resource.Success
        }
        shadowOf(info).clickMenuItem(R.id.action_edit)
        TestSession.type(info, R.id.first_name_et, "Anna")
        TestSession.type(info, R.id.last_name_et, "Smith")
        // A birth year of 1850 is rejected, and the error is shown on the year's input layout.
        TestSession.type(info, R.id.birth_year_et, "1850")
        shadowOf(info).clickMenuItem(R.id.action_save)
        assertTrue(info.findViewById<TextInputLayout>(R.id.birth_year_til).isErrorEnabled)

        // With 1990 entered, the save goes through to the backend.
        TestSession.type(info, R.id.birth_year_et, "1990")
        shadowOf(info).clickMenuItem(R.id.action_save)
        val me = OtherPerson.signedIn()
        TestSession.waitUntil("the saved profile") {
            runBlocking { me.api.getPersonProfile().await().body()!! }.let { it.firstName == "Anna" && it.birthYear == 1990 }
        }

        // Opening the screen again shows the saved values loaded back.
        val again = openOption(main, R.string.profile_about_me, ProfileInformationActivity::class.java)
        TestSession.waitUntil("the saved name shown") {
            again.findViewById<TextView>(R.id.first_name_et).text.toString() == "Anna" &&
                again.findViewById<TextView>(R.id.birth_year_et).text.toString() == "1990"
        }
        // A save that leaves the birth year as it was keeps it
        shadowOf(again).clickMenuItem(R.id.action_edit)
        // Only the first name is typed, and the year is left untouched.
        TestSession.type(again, R.id.first_name_et, "Anne")
        shadowOf(again).clickMenuItem(R.id.action_save)
        TestSession.waitUntil("the new name saved, the year kept") {
            runBlocking { me.api.getPersonProfile().await().body()!! }.let { it.firstName == "Anne" && it.birthYear == 1990 }
        }
    }

    @Test
    fun theLikesListShowsWhoLikedMeAndALikeBackReachesTheBackend() {
        // Premium is needed here, so the account comes from signUpPremium.
        val main = signUpPremium()
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        // The other account likes the signed-in user through the API.
        runBlocking { bob.api.toggleLike(UserId(OtherPerson.signedIn().uid)).await() }

        // The likes count row in the profile tab opens the likes list.
        TestSession.tap(row(profileTab(main), "the likes count") { it.findViewById<View>(R.id.likes_cl) != null }.findViewById(R.id.likes_cl))
        val likes = TestSession.next(main, LikesOrObservationsActivity::class.java)
        val bobsRow = row(likes.findViewById(R.id.users_or_my_interactions_list), "Bob among my likers") {
            it.findViewById<TextView>(R.id.like_nickname_tv)?.text == bob.nickname
        }
        // The status icon on the other account's row likes that account back.
        TestSession.tap(bobsRow.findViewById(R.id.like_status_iv))
        TestSession.waitUntil("my like on Bob") {
            // The other account's likes count reaches 1 once the like back arrives at the backend.
            runBlocking { bob.api.getPersonProfile().await().body()!!.likesCount } == 1
        }
    }

    @Test
    fun theActivitiesLogListsFiltersMarksReadAndDeletes() {
        val main = signUpPremium()
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        val me = OtherPerson.signedIn()
        runBlocking {
            // Visiting the other account's profile and observing it create the two log entries.
            me.api.getUserProfile(UserProfile(bob.uid)).await()
            me.api.toggleUserObserve(UserId(bob.uid)).await()
        }
        val log = openOption(main, R.string.profile_my_activities, MyActivitiesActivity::class.java)
        val list = log.findViewById<RecyclerView>(R.id.activities_list)
        // The log shows both entries before filtering.
        TestSession.waitUntil("the visit and the observation") { list.adapter?.itemCount == 2 }

        shadowOf(log).clickMenuItem(R.id.filter_menu_item)
        // The filter menu opens an AlertDialog with a list of entry kinds.
        val filters = ShadowDialog.getLatestDialog() as AlertDialog
        // The list's row views set the initial ticks; then the observations are ticked off.
        filters.listView.adapter.getView(1, null, filters.listView)
        // Clicking item 1 takes the observations out of the filter.
        filters.listView.performItemClick(null, 1, 1)
        filters.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val visit = log.getString(R.string.my_activities_profile_visit)
        TestSession.waitUntil("only the visit") {
            // Only the visit's row is left, checked by its title text.
            list.adapter?.itemCount == 1 && row(list, "the visit") { true }.findViewById<TextView>(R.id.title_tv).text == visit
        }

        // Opens the popup menu on the visit's row and runs the click listener for the item at
        // index.
        fun option(index: Int) {
            TestSession.tap(row(list, "the visit") { true }.findViewById(R.id.action_img))
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(index))
        }
        fun activities() = runBlocking { me.api.getUserActivities().await().body()!! }
        // Item 0 marks the visit as read at the backend.
        option(0)
        TestSession.waitUntil("the visit marked read") {
            // Only the visit turns read, and the observation stays unread.
            activities().associate { it.kind to it.unread } == mapOf("profile_observation_created" to true, "profile_visited" to false)
        }
        // Item 1 deletes the visit at the backend.
        option(1)
        TestSession.waitUntil("the visit deleted") { activities().map { it.kind } == listOf("profile_observation_created") }
        // The list then holds no rows.
        TestSession.waitUntil("the emptied list") { list.adapter?.itemCount == 0 }
    }

    @Test
    fun aFreeThemeAppliesAndAPremiumThemeLeadsToThePremiumScreen() {
        val main = TestSession.signUpByMail()
        val settings = openOption(main, R.string.profile_settings, SettingsActivity::class.java)
        TestSession.click(settings, R.id.color_motive)
        val themes = TestSession.next(settings, ColorThemesActivity::class.java)

        // A tap on the premium blue theme by a free account opens the premium overview.
        themes.findViewById<RadioButton>(R.id.blue_theme).performClick()
        TestSession.next(themes, PremiumOverviewActivity::class.java)
        // The selection falls back to the dark theme.
        assertTrue(themes.findViewById<RadioButton>(R.id.dark_theme).isChecked)

        themes.findViewById<RadioButton>(R.id.light_theme).performClick()
        // The light theme is stored as the current theme.
        assertEquals(ThemeManager.ThemeType.Light, ThemeManager(themes).getTheme())
        // Every started activity is drained. MainActivity among them shows the app restarting to
        // apply the theme.
        val restarted = generateSequence { shadowOf(themes).nextStartedActivity }.map { it.component!!.className }.toList()
        assertTrue(restarted.toString(), MainActivity::class.java.name in restarted)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aGalleryPhotoIsCroppedUploadedAndShownAsAvatarThenDeleted() {
        val main = TestSession.signUpByMail()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // A gallery app to pick from, and a photo in it.
        val gallery = ActivityInfo().apply { name = "Gallery"; packageName = "gallery"; applicationInfo = ApplicationInfo().apply { packageName = "gallery" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ResolveInfo().apply { activityInfo = gallery; isDefault = true })
        // A 400 by 300 PNG is written to the cache directory to serve as the gallery photo.
        val photo = File(app.cacheDir, "photo.png").also { ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", it) }
        fun me() = runBlocking { OtherPerson.signedIn().api.getPersonProfile().await().body()!! }
        // The cropper asks EGL for the largest texture once; Robolectric has no EGL, so the test
        // gives the library's own fallback (2048) in advance.
        BitmapUtils::class.java.getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)

        profileTab(main)
        TestSession.click(main, R.id.edit_profile_iv)
        val photos = TestSession.next(main, EditPhotosActivity::class.java)
        // The avatar tap opens a dialog. Its second item starts the pick whose result is then
        // handed back.
        TestSession.click(photos, R.id.avatar_img)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // The pick returns the PNG's file URI.
        shadowOf(photos).receiveResult(shadowOf(photos).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        val crop = TestSession.next(photos, CropImageActivity::class.java)
        // The cropper is ready once it reports a rect for the whole image.
        TestSession.waitUntil("the photo in the cropper") { crop.findViewById<CropImageView>(R.id.cropImageView).wholeImageRect != null }
        shadowOf(crop).clickMenuItem(R.id.cut_menu_item)
        // The cut menu item finishes the crop screen with a result.
        TestSession.waitUntil("the crop done") { crop.isFinishing }
        // The crop's result code and intent are forwarded to the photos screen by hand.
        shadowOf(photos).receiveResult(crop.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // The delete button shows once an avatar is set.
        TestSession.waitUntil("the cropped avatar shown") { photos.findViewById<View>(R.id.delete_avatar_img).visibility == View.VISIBLE }
        TestSession.click(photos, R.id.save_tv)
        // Saving uploads the avatar and then finishes the screen.
        TestSession.waitUntil("the upload done") { photos.isFinishing }
        // The backend's profile now has an avatar image.
        assertTrue(me().images?.avatar != null)

        TestSession.click(main, R.id.edit_profile_iv)
        val again = TestSession.next(main, EditPhotosActivity::class.java)
        // A new photos screen shows the avatar loaded from the backend.
        TestSession.waitUntil("the uploaded avatar shown") { again.findViewById<View>(R.id.delete_avatar_img).visibility == View.VISIBLE }
        TestSession.click(again, R.id.delete_avatar_img)
        TestSession.click(again, R.id.save_tv)
        // Deleting and saving finish the screen and leave the backend without an avatar.
        TestSession.waitUntil("the avatar deleted") { again.isFinishing && me().images?.avatar == null }
    }
}
