/*
 * Pairs a store response code with offers keyed by product id; skuDetails returns that same map.
 */
package com.rennevex.parrotone.billing

import com.android.billingclient.api.SkuDetails

data class AvailableSubscriptionsToBuy(
    val responseCode: Int,
    val subscriptions: Map<String, SkuDetails?>
) {
    val skuDetails: Map<String, SkuDetails?> get() = subscriptions
}
