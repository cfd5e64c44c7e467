/*
 * Feeds the repository screen's ViewPager with two DictionaryFragment pages: position 0 is created
 * in search mode with the search tab title, and position 1 in the other mode with the downloaded
 * tab title. Any other position throws, so getCount must stay in step with both when blocks.
 */
package com.rennevex.parrotone.ui.dictionary

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.hachi.parrotone.R

class DictionaryPagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context
) : FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when(position) {
            0 -> context.getString(R.string.dictionary_search_tab)
            1 -> context.getString(R.string.dictionary_downloaded_tab)
            else -> throw IllegalArgumentException("Not handled fragment position $position")
        }
    }

    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> DictionaryFragment.newInstance(true)
            1 -> DictionaryFragment.newInstance(false)
            else -> throw IllegalArgumentException("Not handled fragment position $position")
        }
    }
}
