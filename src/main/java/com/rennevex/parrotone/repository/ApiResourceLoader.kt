/*
 * Loads one API resource into LiveData. Construction schedules execute, which runs on IO and
 * either publishes the given data or starts a NetworkRequest; a usable body is mapped to
 * ResultType, and anything else becomes Resource.Error. JwtExpiredException and
 * JwsSignatureException instead register this loader with TokenRefresher. Its onSuccess re-runs
 * execute with force, while onFailure publishes a server error. Every result goes through
 * setValue, which posts to the main dispatcher.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rennevex.parrotone.api.ErrorKind
import com.rennevex.parrotone.api.ErrorMapper
import com.rennevex.parrotone.api.JwsSignatureException
import com.rennevex.parrotone.api.JwtExpiredException
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.util.toApiErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

abstract class ApiResourceLoader<ResultType, RequestType>(
    private val connectivityManager: ConnectivityManager,
    private val scope: CoroutineScope,
    private val tokenRefresher: TokenRefresher,
    private val data: ResultType? = null
) : TokenRefresher.Listener {

    val result: LiveData<Resource<ResultType>> get() = mutableResult
    private val mutableResult = MutableLiveData<Resource<ResultType>>()

    protected open fun onFetchFailed(throwable: Throwable) {}
    protected open fun shouldFetch(): Boolean = true

    protected abstract fun createCall(scope: CoroutineScope): Deferred<Response<RequestType>>
    protected abstract fun mapResponse(item: RequestType): ResultType
    /**
     * A null return counts as a failure, even for a 2xx response, and the error is built from the
     * status code and error body.
     */
    protected open fun processResponse(response: Response<RequestType>): RequestType? = response.body()
    protected open fun wrapError(error: Resource.Error<ResultType>): Resource<ResultType> = error

    /**
     * The request starts from the main thread's queue, once the object is built, so subclass
     * overrides see subclass fields initialised.
     */
    init {
        scope.launch(AppDispatchers.main()) { execute() }
    }

    override fun onSuccess() {
        Timber.d("onTokenRefreshed() called")
        execute(true)
    }

    override fun onFailure() {
        setValue(Resource.Error(JwtExpiredException(), ErrorKind.Server))
    }

    private fun execute(force: Boolean = false) {
        scope.launch(AppDispatchers.io()) {
            // A forced run comes from a token refresh, so it skips shouldFetch and the Loading
            // state and goes straight to the network.
            if (!force) {
                if (shouldFetch()) {
                    setValue(Resource.Loading(data as ResultType))
                } else {
                    // With no data, nothing is published and result keeps its previous value.
                    data?.run { setValue(Resource.Success(data)) }
                    return@launch
                }
            }

            val networkRequest = object : NetworkRequest<RequestType>(scope) {
                override fun createCall(scope: CoroutineScope): Deferred<Response<RequestType>> =
                    this@ApiResourceLoader.createCall(scope)

                override fun onError(error: Throwable, code: Int) {
                    onFetchFailed(error)
                    dispatchError(error, code)
                }

                override fun onSuccessResponse(result: Response<RequestType>) {
                    val processedValue = processResponse(result)
                    processedValue?.run {
                        setValue(Resource.Success(mapResponse(processedValue)))
                    } ?: run {
                        // The status code picks the error type through ErrorMapper.
                        val error = parseError(result.code(), result.errorBody())
                        onFetchFailed(error)
                        dispatchError(error, result.code())
                    }
                }

            }
            networkRequest.executeRequest()
        }
    }

    // Auth errors wait for a token refresh; the request is re-run from onSuccess.
    private fun dispatchError(e: Throwable, code: Int) {
        when (e) {
            is JwtExpiredException,
            is JwsSignatureException -> tokenRefresher.addListener(this)
            else -> {
                // The error kind comes from the throwable and the connectivity state, and
                // subclasses may replace the whole error through wrapError.
                setValue(wrapError(Resource.Error(e, e.toApiErrorType(connectivityManager), code)))
            }
        }
    }

    private fun setValue(newValue: Resource<ResultType>) {
        scope.launch(AppDispatchers.main()) {
            // Skipping a value equal to the current one keeps observers from being notified twice.
            if (mutableResult.value != newValue) mutableResult.value = newValue
        }
    }

    private fun parseError(code: Int, body: ResponseBody?): Throwable {
        // OkHttp bodies can be read only once, so the error body is consumed here, and a missing
        // body becomes "Unknown error".
        val msg = body?.string() ?: "Unknown error"
        return ErrorMapper.fromStatus(code, msg)
    }

}
