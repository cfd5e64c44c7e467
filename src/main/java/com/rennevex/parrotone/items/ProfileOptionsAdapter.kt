/*
 * Adapter for the profile screen, starting from an empty list. It maps four integer view types to
 * a layout and to the holder that binds it. Header, option and premium holders get the
 * ProfileListener, while the verification holder gets none.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.hachi.parrotone.R
import com.rennevex.parrotone.contacts.adapter.ItemAdapter

class ProfileOptionsAdapter(private val listener: ProfileListener) : ItemAdapter<ListItemBase, BaseListItemViewHolder>(emptyList()) {

    /**
     * This mapping must stay in step with createViewHolder below. Any view type other than 1 to 4
     * throws IllegalArgumentException.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            1 -> R.layout.profile_header_list_view
            2 -> R.layout.profile_verification_list_view
            3 -> R.layout.profile_option_list_view
            4 -> R.layout.profile_option_premium_list_view
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun createViewHolder(view: View, viewType: Int): BaseListItemViewHolder {
        return when (viewType) {
            1 -> ProfileHeaderViewHolder(view, listener)
            2 -> ProfileVerificationViewHolder(view)
            3 -> ProfileOptionViewHolder(view, listener)
            4 -> PremiumOptionViewHolder(view, listener)
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Callbacks that profile holders raise for header, option, premium and photo taps.
     */
    interface ProfileListener {
        fun onHeaderClick()

        fun onOptionClick(item: ProfileOptionItem)

        fun onPremiumClick()

        fun onPhotoItemClick(item: ProfileOptionPremiumItem)
    }
}
