/*
 * Sealed base for profile detail models, keeping a few shared fields as open properties. Its
 * companion's buildImageList turns a nullable Images object into image pager items. The avatar
 * comes first at position 0, followed by the profile images, which are limited to two for
 * non-premium profiles. When there are no images at all, it returns a single placeholder item.
 */
package com.rennevex.parrotone.ui.contacts.details

import com.rennevex.parrotone.items.ProfileImagePagerAdapter
import com.rennevex.parrotone.models.Images
import com.rennevex.parrotone.models.UserGeolocation

sealed class ProfileDetails(
    open val userId: String,
    accountType: ContactType,
    status: String,
    description: String,
    open val avatarUrl: String,
    open val images: List<ProfileImagePagerAdapter.ProfileImageItem>?,
    open val confirmedIdentities: List<AuthProvider>?,
    observerCount: Int,
    isObserved: Boolean,
    likesCount: Int,
    isLiked: Boolean,
    geolocation: UserGeolocation?,
    open val isUserDeleted: Boolean,
    isActive: Boolean
) {

    companion object {
        /**
         * The receiver may be null, and the result is never empty.
         */
        fun Images?.buildImageList(isPremium: Boolean): List<ProfileImagePagerAdapter.ProfileImageItem> {
            val result = ArrayList<ProfileImagePagerAdapter.ProfileImageItem>()

            // A present avatar with no id gets id -1, and one with no original gets an empty URL.
            if (this?.avatar != null) {
                result.add(
                    ProfileImagePagerAdapter.ProfileImageItem(
                        this.avatar?.id?.toLong() ?: -1,
                        0,
                        this.avatar?.original ?: ""
                    )
                )
            }

            // Either 0 or 1, used to shift profile image positions so they follow the avatar.
            val avatarSize = result.size

            // Non-premium profiles show at most two profile images
            this?.profile?.let { profile ->
                for (it in avatarSize until avatarSize + if (isPremium) {
                    profile.size
                } else {
                    profile.size.coerceAtMost(2)
                }) {
                    result.add(
                        ProfileImagePagerAdapter.ProfileImageItem(
                            profile[it - avatarSize]?.id?.toLong() ?: -1,
                            it,
                            profile[it - avatarSize]?.original ?: ""
                        )
                    )
                }
            }

            // The placeholder uses id -1, position 0 and an empty URL, so the pager always has at
            // least one page.
            return if (result.isEmpty()) {
                listOf(ProfileImagePagerAdapter.ProfileImageItem(-1, 0, ""))
            } else {
                result
            }
        }
    }
}
