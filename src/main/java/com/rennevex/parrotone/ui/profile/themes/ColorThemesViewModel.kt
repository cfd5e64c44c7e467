/*
 * Reports premium status and the first known purchase for the theme screen.
 */
package com.rennevex.parrotone.ui.profile.themes

import com.android.billingclient.api.Purchase
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.billing.BillingClientLifecycle
import com.rennevex.parrotone.notifications.UserManager

class ColorThemesViewModel(
    private val userManager: UserManager,
    private val billingClientLifecycle: BillingClientLifecycle
) : ScopedViewModel() {

    /**
     * Null when no purchase list is loaded yet or the list is empty.
     */
    fun getCurrentPurchase(): Purchase? = billingClientLifecycle.purchases.value?.firstOrNull()

    /**
     * A missing current user counts as not premium.
     */
    fun isPremiumUser(): Boolean = userManager.getCurrentUser()?.isPremium ?: false
}
