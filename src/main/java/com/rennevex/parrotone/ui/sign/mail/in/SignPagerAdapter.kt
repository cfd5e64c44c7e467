package com.rennevex.parrotone.ui.sign.mail.`in`

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.rennevex.parrotone.ui.sign.step.errors.FirstStepFragmentFactory
import com.rennevex.parrotone.ui.sign.step.SignView
import java.lang.ref.WeakReference

class SignPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {

    private var currentFragment: WeakReference<SignView>? = null

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // Only the currently shown page is tracked, held weakly so the adapter never keeps a
        // destroyed fragment alive.
        currentFragment?.clear()
        // Every page must implement SignView, or this cast throws.
        currentFragment = WeakReference((`object` as SignView))
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                FirstStepFragmentFactory.newInstance()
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
