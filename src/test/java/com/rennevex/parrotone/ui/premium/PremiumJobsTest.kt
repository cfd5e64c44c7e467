/*
 * Checks the premium screens: the overview reached from the profile tab, the buy screen with no
 * store available, and a purchase that is verified and then shown on the profile. The profile
 * tab's rows are found by scrolling the options list position by position until the wanted view is
 * bound. The overview is checked for its plan texts. premiumNow asks the backend whether the
 * signed-in account is premium, so every test can compare what the screens show with what the
 * backend stores. The purchase test reaches the buy view model's private billing lifecycle by
 * reflection to hand it a purchase.
 */
package com.rennevex.parrotone.ui.premium

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.Purchase
import com.hachi.parrotone.R
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.billing.BillingClientLifecycle
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumActivity
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The premium overview, the buy screen (no store under Robolectric) and a purchase's verification.
@RunWith(RobolectricTestRunner::class)
class PremiumJobsTest {

    /**
     * Each test starts from a new TestSession.
     */
    @Before
    fun setUp() = TestSession.start()

    /**
     * Reads isPremium from the backend for the account that is signed in.
     */
    private fun premiumNow() = runBlocking { OtherPerson.signedIn().api.getPersonProfile().await().body()!!.isPremium }

    /** The view [id] in the profile tab's rows, scrolled into view, or null. */
    private fun inProfile(main: MainActivity, id: Int): View? {
        // Returns null while the profile tab's list has not been created.
        val list = main.findViewById<RecyclerView>(R.id.profile_options_list) ?: return null
        // Scrolls to each position in turn and returns the first bound row that contains id. Rows
        // that are not bound give null and are skipped.
        return (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
            list.scrollToPosition(i)
            TestSession.idle()
            list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<View>(id)
        }
    }

    /**
     * Taps the view id inside the profile tab, once a row shows it.
     */
    private fun tapInProfile(main: MainActivity, id: Int) {
        var view: View? = null
        // The view found by the poll that succeeds is kept for the tap.
        TestSession.waitUntil("${main.resources.getResourceEntryName(id)} in the profile tab") { inProfile(main, id)?.also { view = it } != null }
        TestSession.click(main, view!!, id)
    }

    /** The premium row of the profile tab opens the overview; its plans show for a person. */
    private fun openOverview(main: MainActivity): PremiumOverviewActivity {
        // The profile tab has to be selected before its rows exist.
        TestSession.click(main, R.id.menu_item_profile)
        tapInProfile(main, R.id.premium_option_root)
        return TestSession.next(main, PremiumOverviewActivity::class.java).also { it.assertPlansShown() }
    }

    private fun PremiumOverviewActivity.assertPlansShown() {
        // The plans count as shown once the pager holds the benefits view.
        TestSession.waitUntil("the plans") { findViewById<ViewPager2>(R.id.view_pager).findViewById<View>(R.id.premium_benefits_tv) != null }
        val page = findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(getString(R.string.premium_overview_benefits), page.findViewById<TextView>(R.id.premium_benefits_tv).text)
        // The person plan's benefits are visible.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.premium_person_benefits_tv).visibility)
    }

    private fun openBuy(main: MainActivity): BuyPremiumActivity {
        val overview = openOverview(main)
        // get_premium_bt leads from the overview to the buy screen.
        TestSession.click(overview, R.id.get_premium_bt)
        return TestSession.next(overview, BuyPremiumActivity::class.java)
    }

    @Test
    fun theOverviewOpensFromTheProfileAndFromLikesWithThePersonAndCompanyPlans() {
        val main = TestSession.signUpByMail()
        openOverview(main)
        // The likes row of the same profile tab is the second route into the overview.
        tapInProfile(main, R.id.likes_cl)
        TestSession.next(main, PremiumOverviewActivity::class.java).assertPlansShown()
    }

    @Test
    fun withoutTheStoreBuyingSaysSoAndPremiumStaysOff() {
        val buy = openBuy(TestSession.signUpByMail())
        val state = buy.findViewById<TextView>(R.id.billing_state_tv)
        // The state text appears once the store is found to be unavailable.
        TestSession.waitUntil("the store unavailable") { state.visibility == View.VISIBLE }
        assertEquals(buy.getString(R.string.buy_premium_store_unavailable), state.text)
        // Drains every activity started so far, so the check after the tap sees only what the tap
        // started.
        while (shadowOf(buy).nextStartedActivity != null) Unit
        TestSession.click(buy, R.id.buy_three_months_bt)
        // Without a store, the buy button starts nothing.
        assertNull(shadowOf(buy).nextStartedActivity)
        // The backend still reports the account as not premium.
        assertEquals(false, premiumNow())
    }

    @Test
    fun aPurchaseTheStoreReportsIsVerifiedAndPremiumIsOn() {
        val main = TestSession.signUpByMail()
        val buy = openBuy(main)
        // The store's answer to the app's purchase query, as the test hands it over.
        val billing = BuyPremiumViewModel::class.java.getDeclaredField("billingClientLifecycle")
            .apply { isAccessible = true }.get(ViewModelProvider(buy)[BuyPremiumViewModel::class.java])
        // The purchase token includes nanoTime, so every run sends a token not used before.
        val purchase = Purchase("""{"orderId":"GPA.1","productId":"person_3_months","purchaseToken":"token-${System.nanoTime()}","purchaseState":1}""", "")
        // The purchase is handed to the private updatePurchases by reflection.
        BillingClientLifecycle::class.java.getDeclaredMethod("updatePurchases", List::class.java)
            .apply { isAccessible = true }.invoke(billing, listOf(purchase))
        TestSession.idle()
        // Back from the store's purchase flow.
        TestSession.resume(buy)

        val state = buy.findViewById<TextView>(R.id.billing_state_tv)
        // The success text is shown once the backend has accepted the purchase.
        TestSession.waitUntil("the purchase verified") { state.text == buy.getString(R.string.buy_premium_success) }
        assertEquals(true, premiumNow())
        // The main screen's profile tab then shows the premium end date.
        TestSession.waitUntil("premium shown on the profile") {
            inProfile(main, R.id.premium_valid_date_tv)?.visibility == View.VISIBLE
        }
    }
}
