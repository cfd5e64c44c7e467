/*
 * Supplies the profile completion pages to a ViewPager: five for a company, three for a person,
 * minus hidden intro or extra pages. getItem remaps positions past a hidden avatar page, while a
 * hidden extra page only shortens the count so the last pages are never requested. setPrimaryItem
 * keeps a weak reference to the shown page as ReadyCheck, which getCurrentFragment returns. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page is resumed.
 */
package com.rennevex.parrotone.ui.completeProfile.complete

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rennevex.parrotone.completeprivateprofile.CompanyAddressFragment
import com.rennevex.parrotone.completeprivateprofile.CompanyContactFragment
import com.rennevex.parrotone.completeprivateprofile.CompanyDescriptionFragment
import com.rennevex.parrotone.completeprivateprofile.CompletePrivateProfileFragment
import com.rennevex.parrotone.completeprivateprofile.ProfileAvatarFragment
import com.rennevex.parrotone.completeprivateprofile.ProfilePictureFragment
import com.rennevex.parrotone.completeprivateprofile.ReadyCheck
import java.lang.ref.WeakReference

class ProfilePagerAdapter constructor(
    fragmentManager: FragmentManager,
    private val isCompany:Boolean,
    private val showIntro: Boolean,
    private val showExtra: Boolean
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var currentFragment: WeakReference<ReadyCheck>? = null

    override fun getCount(): Int {
        // Example: a company with showIntro false and showExtra true has 5 - 1 = 4 pages.
        val count = if (isCompany) 5 else 3
        // Hidden intro and extra pages are left out of the count
        return count - (if (!showIntro) 1 else 0) - (if (!showExtra) 1 else 0)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
        currentFragment?.clear()
        // Every page fragment must implement ReadyCheck, or this cast throws ClassCastException.
        currentFragment = WeakReference(any as ReadyCheck)
    }

    override fun getItem(position: Int): Fragment {
        // A hidden avatar page shifts the later positions by one, so a shown picture page follows
        // the form pages.
        val page = if (!showIntro && position >= (if (isCompany) 3 else 1)) position + 1 else position
        return if (isCompany){
            when (page) {
                0 -> CompanyDescriptionFragment.newInstance()
                1 -> CompanyAddressFragment.newInstance()
                2 -> CompanyContactFragment.newInstance()
                3 -> ProfileAvatarFragment.newInstance(isCompanyProfile = true)
                4 -> ProfilePictureFragment.newInstance(isCompanyProfile = true)
                else -> throw IllegalStateException(
                    "Adapter position out of bounds, position = [$position], count = [$count]"
                )
            }
        } else {
            when (page) {
                0 -> CompletePrivateProfileFragment.newInstance()
                1 -> ProfileAvatarFragment.newInstance(isCompanyProfile = false)
                2 -> ProfilePictureFragment.newInstance(isCompanyProfile = false)
                else -> throw IllegalStateException(
                    "Adapter position out of bounds, position = [$position], count = [$count]"
                )
            }
        }
    }

    /**
     * Null before the first setPrimaryItem call or once the shown fragment has been garbage
     * collected.
     */
    fun getCurrentFragment(): ReadyCheck? {
        return currentFragment?.get()
    }
}
