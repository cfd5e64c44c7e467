package com.rennevex.parrotone.api

import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Uploads image bytes to the signed URL that the backend hands out for each upload; the URL is
 * absolute, so the client's base URL never applies and no auth header is sent.
 */
interface ApiHelper {
    /**
     * HTTP error statuses come back inside the Response instead of being thrown, so callers must
     * check isSuccessful.
     */
    @PUT
    fun upload(
        @Url url: String,
        @Body picture: RequestBody,
    ): Deferred<Response<Unit>>
}
