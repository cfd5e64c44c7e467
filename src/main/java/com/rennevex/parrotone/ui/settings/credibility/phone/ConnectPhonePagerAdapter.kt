/*
 * Supplies the three pages of the phone-connect flow in a fixed order and remembers which one is
 * primary, so the activity can ask for the current page's tag and validity. The reference is weak,
 * so the adapter never keeps a fragment alive by itself; getCurrentFragment returns null before
 * any page becomes primary or after that page is collected.
 */
package com.rennevex.parrotone.ui.settings.credibility.phone

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rennevex.parrotone.ui.sign.fragments.SignView
import com.rennevex.parrotone.ui.sign.phonenumber.PhoneNumberFragment
import com.rennevex.parrotone.ui.sign.sms.pin.SmsPinFragment
import java.lang.ref.WeakReference

internal class ConnectPhonePagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private var currentFragment: WeakReference<SignView>? = null

    override fun getCount(): Int = 3

    override fun getItem(pos: Int): Fragment = when (pos) {
        0 -> PhoneNumberFragment.create()
        1 -> SmsPinFragment.create()
        2 -> PhoneConnectCompleteFragment.create()
        else -> throw IllegalStateException("Adapter position out of bounds, position = [$pos]," +
                " count = [${getCount()}]")
    }

    fun getCurrentFragment(): SignView? = currentFragment?.get()

    override fun setPrimaryItem(container: ViewGroup, position: Int, fragment: Any) {
        super.setPrimaryItem(container, position, fragment)
        currentFragment?.clear()
        // Every page must implement SignView, or this cast throws ClassCastException.
        currentFragment = WeakReference(fragment as SignView)
    }
}
