/*
 * Verification row item whose view type is the span of 2 it passes to ListItemBase, with a
 * constant identifier.
 */
package com.rennevex.parrotone.items

data class ProfileVerificationItem(val verifications: List<String>,
                                   val isHelpLinesEnable: Boolean): ListItemBase(2) {

    override fun getViewType() = span

    override fun getIdentifier() = "verificationViewItemId "
}
