/*
 * Supplies the phone sign-up pages in a fixed order: phone number, SMS pin, gender, username and
 * company name. It also remembers the page the pager currently shows as a SignView, so the host
 * can reach it through getCurrentPage.
 */
package com.rennevex.parrotone.ui.sign.phone.up

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rennevex.parrotone.ui.sign.fragments.SignView
import com.rennevex.parrotone.ui.sign.companyname.CompanyNamePhoneFragment
import com.rennevex.parrotone.ui.sign.gender.GenderPhoneFragment
import com.rennevex.parrotone.ui.sign.phonenumber.PhoneNumberFragment
import com.rennevex.parrotone.ui.sign.sms.pin.SmsPinFragment
import com.rennevex.parrotone.ui.sign.username.UsernamePhoneFragment
import java.lang.ref.WeakReference

class SignUpPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {

    private var currentPageRef: WeakReference<SignView>? = null

    /**
     * Must match the number of positions getItem() can build; any larger count makes getItem() throw for the
     * extra positions.
     */
    override fun getCount(): Int =
        5

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> PhoneNumberFragment.newInstance()
            1 -> SmsPinFragment.newInstance()
            2 -> GenderPhoneFragment.newInstance()
            3 -> UsernamePhoneFragment.newInstance()
            4 -> CompanyNamePhoneFragment.newInstance()
            else -> throw IllegalStateException(
                "Adapter position out of bounds, position = [$position], count = [${getCount()}]"
            )
        }
    }

    /**
     * Runs whenever the shown page changes; every fragment getItem returns must implement
     * SignView, or the cast throws ClassCastException. The weak reference does not keep a page
     * alive after the pager drops it.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        currentPageRef?.clear()
        currentPageRef = WeakReference(`object` as SignView)
    }

    /**
     * Null before the first setPrimaryItem call, or once the page has been garbage-collected.
     */
    fun getCurrentPage(): SignView? {
        return currentPageRef?.get()
    }
}
