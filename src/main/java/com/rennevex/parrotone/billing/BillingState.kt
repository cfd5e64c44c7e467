package com.rennevex.parrotone.billing

/**
 * What the store offers to buy: the response code of the last offer query and the offers by SKU.
 */
typealias BillingState = AvailableSubscriptionsToBuy
