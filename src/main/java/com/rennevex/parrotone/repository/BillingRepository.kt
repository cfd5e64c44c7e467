/*
 * Sends a premium purchase to the server for verification and returns the outcome as a LiveData of
 * Resource. Each call builds a one-off ApiResourceLoader on GlobalScope. Its createCall issues the
 * request, and its mapResponse turns the reply into a BuyPremium.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.models.VerifyBuyPremiumBody
import com.rennevex.parrotone.models.VerifyBuyPremiumResponse
import com.rennevex.parrotone.models.dto.BuyPremium
import com.rennevex.parrotone.models.dto.BuyPremiumMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import retrofit2.Response

class BillingRepository(
    private val apiServices: ApiService,
    private val connectivityManager: ConnectivityManager,
    private val tokenRefresher: TokenRefresher
) {

    /**
     * A new loader is created per call, so each verification gets its own LiveData.
     */
    fun verifyBuyPremium(
        verifyBuyPremiumBody: VerifyBuyPremiumBody
    ): LiveData<Resource<BuyPremium>> {
        return object :
            ApiResourceLoader<BuyPremium, VerifyBuyPremiumResponse>(connectivityManager, GlobalScope, tokenRefresher) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<VerifyBuyPremiumResponse>> {
                return apiServices.verifyPremiumPurchase(verifyBuyPremiumBody)
            }

            override fun mapResponse(apiData: VerifyBuyPremiumResponse): BuyPremium {
                // The server's message is matched against the titles of BuyPremiumMessage. Any
                // text that matches no title falls back to Unknown, while validTo is copied as is.
                return BuyPremium(
                    apiData.validTo,
                    BuyPremiumMessage.values().associateBy { it.title }[apiData.message
                        ?: ""] ?: BuyPremiumMessage.Unknown
                )
            }
        }.result
    }
}
