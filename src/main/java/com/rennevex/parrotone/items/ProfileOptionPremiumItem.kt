/*
 * Premium profile menu row with view type 4, identified by id, that carries premium status and an
 * optional end date. When premiumValidTo is null, the holder hides the date line.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.ui.profile.ProfileSection
import java.util.Date

data class ProfileOptionPremiumItem(val id: Int, val iconRes: Int, val name: Int, val isPremium: Boolean, val premiumValidTo: Date?):ListItemBase(4) {

    constructor(profileOptions: ProfileSection, isPremium: Boolean, premiumValidTo: Date?) :
            this(profileOptions.id, profileOptions.iconRes, profileOptions.titleRes, isPremium, premiumValidTo )


    override fun getViewType(): Int {
        return 4
    }

    override fun getIdentifier(): Any {
        return id
    }
}
