/*
 * Profile menu row with view type 3, identified by id. The secondary constructor copies the id,
 * icon and title resource from a ProfileSection.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.ui.profile.ProfileSection

data class ProfileOptionItem(val id: Int, val iconRes: Int, val name: Int, var notificationsCount: Int):ListItemBase(3) {

    constructor(profileOptions: ProfileSection, notificationsCount: Int):
            this(profileOptions.id, profileOptions.iconRes, profileOptions.titleRes, notificationsCount)

    override fun getViewType(): Int {
        return 3
    }

    override fun getIdentifier(): Any {
        return id
    }
}
