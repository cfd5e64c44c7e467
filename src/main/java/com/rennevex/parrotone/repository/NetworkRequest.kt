package com.rennevex.parrotone.repository

import com.rennevex.parrotone.api.ErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Runs one call and routes every outcome to onSuccessResponse or onError, so subclasses never see a
 * thrown exception.
 */
abstract class NetworkRequest<RequestType>(private val scope: CoroutineScope) {

    protected abstract fun createCall(scope: CoroutineScope): Deferred<Response<RequestType>>
    protected abstract fun onSuccessResponse(response: Response<RequestType>)
    protected abstract fun onError(throwable: Throwable, code: Int)

    /**
     * A missing error body is reported as "Unknown error".
     */
    private fun buildError(statusCode: Int, body: ResponseBody?): Throwable = ErrorMapper.fromStatus(statusCode,
        body?.string() ?: "Unknown error")

    suspend fun executeRequest() {

        var response: Response<RequestType>
        try {
            // Any failure while awaiting the call is reported with code 500, since no HTTP status
            // exists.
            response = createCall(scope).await()
        } catch (throwable: Throwable) {
            // Network error
            onError(throwable, 500)
            return
        }

        try{

            if (response.isSuccessful) {
                // Successful responses are passed to onSuccessResponse.
                onSuccessResponse(response)
            } else {
                // Failing responses are converted through ErrorMapper with the real status code.
                onError(buildError(response.code(), response.errorBody()), response.code())
            }

        } catch (throwable: Throwable) {
            // Mapping error
            onError(throwable, 500)
        }
    }
}
