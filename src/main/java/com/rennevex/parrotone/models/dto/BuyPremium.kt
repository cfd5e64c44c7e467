/*
 * Premium purchase result: an optional expiry date and a message outcome.
 */
package com.rennevex.parrotone.models.dto

import java.util.Date

data class BuyPremium(
    val validTo: Date?,
    val message: BuyPremiumMessage
)
