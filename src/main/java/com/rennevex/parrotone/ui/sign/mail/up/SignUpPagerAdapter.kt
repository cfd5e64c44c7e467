/*
 * Supplies the four pages of the email sign-up flow in a fixed order: password, gender, username
 * and company name. It also tracks the page currently shown as a SignView, which the host reaches
 * through currentFragment. FragmentPagerAdapter calls getItem when it needs a page and
 * setPrimaryItem whenever the visible page changes, which keeps that reference current.
 */
package com.rennevex.parrotone.ui.sign.mail.up

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.rennevex.parrotone.ui.sign.fragments.SignView
import com.rennevex.parrotone.ui.sign.companyname.CompanyNameEmailFragment
import com.rennevex.parrotone.ui.sign.fragments.password.SignUpPasswordFragment
import com.rennevex.parrotone.ui.sign.gender.GenderEmailFragment
import com.rennevex.parrotone.ui.sign.username.UsernameEmailFragment

import java.lang.ref.WeakReference

class SignUpPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    /**
     * A weak reference does not keep a destroyed page in memory; currentFragment then returns
     * null.
     */
    private var currentFragmentRef: WeakReference<SignView>? = null

    override fun getCount(): Int {
        // Must match the number of cases in getItem; any other position throws.
        return 4
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Pages are built fresh through their create factories; the position numbers fix the
            // step order of the flow.
            0 -> SignUpPasswordFragment.create()
            1 -> GenderEmailFragment.create()
            2 -> UsernameEmailFragment.create()
            3 -> CompanyNameEmailFragment.create()
            else -> {
                throw IllegalStateException("Adapter position out of bounds, position = [$position]," +
                        " count = [${getCount()}]")
            }
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // Drops the old page's reference before pointing at the newly shown page.
        currentFragmentRef?.clear()
        // Every page returned by getItem must implement SignView, or this cast throws.
        currentFragmentRef = WeakReference(obj as SignView)
    }

    val currentFragment: SignView?
        get() = currentFragmentRef?.get()
}
