/*
 * Supplies the editor's two pages in a fixed order, with the avatar page at position 0 and the
 * profile photos page at position 1, using tab titles passed in by the caller. getCount fixes the
 * page count at 2, so normal paging only asks for positions 0 and 1. Any other position makes
 * getItem throw and getPageTitle return null.
 */
package com.rennevex.parrotone.ui.profile.photos

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.rennevex.parrotone.ui.profile.photos.gallery.EditPhotosFragment
import com.rennevex.parrotone.ui.profile.photos.source.EditAvatarFragment

/**
 * Pager with the avatar tab and the profile photos tab.
 */
class PhotosPagerAdapter(
    fm: FragmentManager,
    private val avatarTitle: String,
    private val profilePhotosTitle: String
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> avatarTitle
            1 -> profilePhotosTitle
            else -> null
        }
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> EditAvatarFragment.newInstance() // Edit avatar photo
            1 -> EditPhotosFragment.newInstance() // Edit profile photos
            else -> throw IllegalStateException("Fragment index out of bounds, position = [$position]")
        }
    }

}
