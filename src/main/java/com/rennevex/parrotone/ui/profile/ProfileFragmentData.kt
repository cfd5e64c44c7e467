/*
 * Pairs the profile pager images with the ordered rows of the profile list.
 */
package com.rennevex.parrotone.ui.profile

import com.rennevex.parrotone.items.ListItemBase
import com.rennevex.parrotone.items.ProfileImagePagerAdapter

data class ProfileFragmentData(
        val images: List<ProfileImagePagerAdapter.ProfileImageItem>,
        val options: List<ListItemBase>
)
