/*
 * Request body sent to verify a premium purchase, filled either field by field or straight from a
 * Play Billing Purchase.
 */
package com.rennevex.parrotone.models

import com.android.billingclient.api.Purchase

import com.google.gson.annotations.SerializedName

data class VerifyBuyPremiumBody(
    @SerializedName("purchase_id") val purchaseId: String,
    @SerializedName("token") val token: String,
    @SerializedName("purchase_type") val purchaseType: String = "subscription",
    @SerializedName("provider") val provider: String = "GooglePlay"
) {
    /**
     * Takes only the first SKU as the purchase id, which throws if skus is empty, and leaves type
     * and provider at their defaults.
     */
    constructor(purchase: Purchase) : this(
        purchaseId = purchase.skus.first(),
        token = purchase.purchaseToken
    )
}
