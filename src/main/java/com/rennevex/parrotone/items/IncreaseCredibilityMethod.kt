/*
 * Describes one way to raise credibility as a list item of view type 2, which
 * IncreaseCredibilityAdapter maps to the method layout. The nested enum fixes each method's icon,
 * title string, theme attribute and whether it needs a connection. The item adds whether that
 * connection currently exists.
 */
package com.rennevex.parrotone.items

import com.hachi.parrotone.R

data class IncreaseCredibilityMethod(
    val type: CredibilityMethodType,
    val isConnected: Boolean
) : AbstractListItem() {

    override fun getViewType(): Int {
        return 2
    }

    /**
     * Identity is the enum name. Two items for the same method with different isConnected count as
     * the same entry, while data-class equality still tells them apart.
     */
    override fun getIdentifier(): Any {
        return type.name
    }

    /**
     * Facebook and Google require a connection; Phone and Email do not and share the same
     * attribute.
     */
    enum class CredibilityMethodType(
        val iconRes: Int,
        val titleRes: Int,
        val attrRes: Int,
        val isConnectionRequired: Boolean
    ) {
        Facebook(
            R.drawable.ic_facebook_outline,
            R.string.increase_credibility_facebook,
            R.attr.facebook_button,
            true
        ),
        Google(
            R.drawable.ic_google_outline,
            R.string.increase_credibility_google,
            R.attr.main_active_color_and_selected,
            true
        ),
        Phone(
            R.drawable.ic_phone_outline,
            R.string.increase_credibility_phone,
            R.attr.icons_buttons_textfields,
            false
        ),
        Email(
            R.drawable.ic_email_outline,
            R.string.increase_credibility_email,
            R.attr.icons_buttons_textfields,
            false
        );
    }
}
