/*
 * Supplies a one-page pager holding the password sign-in fragment and keeps track of the page
 * currently shown, so callers can reach it as a SignView. The pager calls setPrimaryItem whenever
 * its primary page changes, and this replaces the stored weak reference. getCurrentFragment
 * returns null before the first such call, or after the fragment has been garbage-collected.
 */
package com.rennevex.parrotone.ui.sign.mail.signin

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.rennevex.parrotone.ui.sign.fragments.password.SignInPasswordFragment
import com.rennevex.parrotone.ui.sign.fragments.SignView
import java.lang.ref.WeakReference

class SignPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Held weakly so the adapter does not keep a destroyed fragment in memory.
     */
    private var currentFragment: WeakReference<SignView>? = null

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        currentFragment?.clear()
        // Assumes every page fragment implements SignView. Any other fragment here throws
        // ClassCastException.
        currentFragment = WeakReference((`object` as SignView))
    }

    override fun getItem(position: Int): Fragment {
        // Only position 0 exists, which matches getCount returning 1.
        return when (position) {
            0 -> {
                SignInPasswordFragment.newInstance()
            }
            else -> throw IllegalStateException("Adapter position out of bounds, position = [$position], count = [$count]")
        }
    }

    override fun getCount(): Int {
        return 1
    }

    fun getCurrentFragment(): SignView? {
        return currentFragment?.get()
    }
}
