/*
 * Possible purchase outcomes, each paired with its display text.
 */
package com.rennevex.parrotone.models.dto

enum class BuyPremiumMessage(val title: String){
    Unknown(title = "unknown"),
    Success(title = "Order registration successfull"),
    Failed(title = "Order registration failed")
}
