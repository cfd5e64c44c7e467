/*
 * Pages through profile images in a ViewPager, inflating one ImageView per page and loading its
 * url. The adapter keeps its own mutable copy of the list; setImages replaces it, sorts it by
 * position and calls notifyDataSetChanged, and getItemPosition then makes the pager rebuild every
 * page.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.rennevex.parrotone.util.inflateView
import com.rennevex.parrotone.util.loadUserProfileImage
import com.hachi.parrotone.R

class ProfileImagePagerAdapter(images: List<ProfileImageItem>) : PagerAdapter() {

    /**
     * Copy of the constructor list, kept in the given order; only lists passed to setImages are
     * sorted.
     */
    private val images = images.toMutableList()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = images.size

    /**
     * POSITION_NONE for every page makes ViewPager destroy and re-instantiate all pages after
     * notifyDataSetChanged, so new URLs are loaded.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView =
            container.inflateView(
                R.layout.profile_view_pager_image
            ) as ImageView
        imageView.loadUserProfileImage(images[position].url)
        container.addView(imageView)
        return imageView
    }

    /**
     * Holds because instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    fun setImages(images: List<ProfileImageItem>) {
        with(this.images) {
            clear()
            addAll(images)
            // Sorts ascending by position; for example positions 2, 0, 1 become 0, 1, 2.
            if (size > 1) {
                sortWith(
                    ProfileImagePositionComparator()
                )
            }
        }
        notifyDataSetChanged()
    }

    class ProfileImagePositionComparator: Comparator<ProfileImageItem> {
        override fun compare(first: ProfileImageItem, second: ProfileImageItem): Int {
            return first.position.compareTo(second.position)
        }
    }

    /**
     * id is private but still takes part in the data class equals and hashCode.
     */
    data class ProfileImageItem(private val id: Long, val position: Int, val url: String)

}
