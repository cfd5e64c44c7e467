/*
 * Builds the HTTP stack: an OkHttp client and a Retrofit ApiService that decodes JSON with the
 * injected Gson and exposes calls as coroutines. The client's AuthInterceptor attaches a bearer
 * token to every request and starts a logout when the response carries the blacklisted-account
 * code. The logging level is its own binding, fixed here at NONE. None of these providers is
 * scoped, so each injection of OkHttpClient or ApiService builds a fresh client or service.
 */
package com.rennevex.parrotone.di

import com.rennevex.parrotone.ErrorCode
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.usecase.LogoutUseCase
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

@Module
class NetworkModule {

    /**
     * Injected into createOkHttpClient. NONE makes the logging interceptor print nothing; changing
     * this one value turns on request logging.
     */
    @Provides
    fun getNoLogLevel(): HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE

    @Provides
    fun createOkHttpClient(loggingLevel: HttpLoggingInterceptor.Level,
                               userManager: UserManager, sessionExpiredHandler: LogoutUseCase): OkHttpClient =
        OkHttpClient.Builder().apply {
            // The auth interceptor is added before the logging one, so its proceed call passes
            // through the logger, which therefore sees the rewritten request with its
            // Authorization header.
            addInterceptor(AuthInterceptor(userManager, sessionExpiredHandler))
            // Write and read each time out after 30 seconds. The connect timeout keeps the
            // builder's default.
            writeTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            addInterceptor(HttpLoggingInterceptor().apply { level = loggingLevel })
        }.build()

    /**
     * Uses the Gson bound in AppModule, so API bodies follow its date pattern and its
     * no-HTML-escaping rule.
     */
    @Provides
    fun createApiServices(
        httpClient: OkHttpClient,
        gson: Gson
    ): ApiService {
        // Retrofit resolves relative endpoint paths against this base URL, so it must keep its
        // trailing slash. The parrotone.api.url setting replaces it (the backend stand-in sets it).
        return Retrofit.Builder()
            .baseUrl(System.getProperty("parrotone.api.url", "https://api.chat-backend.example/"))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(httpClient)
            .build()
            .create(ApiService::class.java)
    }

    /**
     * An application interceptor that runs once per call. It picks a token from the current user,
     * sets the headers, and inspects the response before returning it unchanged.
     */
    class AuthInterceptor(private val userManager: UserManager, private val sessionExpiredHandler: LogoutUseCase) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val url = chain.request().url
            // pathSegments holds whole decoded path pieces, so contains matches a segment equal to
            // app_login, not one that merely includes that text.
            val path = url.pathSegments
            // Login and signup are authorised with the Firebase token, all other calls with the session token
            val token = if (path.contains("app_login") || path.contains("app_signup")) {
                userManager.currentUser?.firebaseToken
            } else {
                userManager.currentUser?.token
            }
            // No part is changed, so newUrl equals the incoming URL.
            val newUrl = url.newBuilder()
                .build()
            // header() replaces any existing value for a name, so a Content-Type or Authorization
            // set by the caller is overwritten.
            val newRequest = chain.request().newBuilder()
                .url(newUrl)
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer $token")
                .build()

            val response = chain.proceed(newRequest)
            // A blacklisted account ends the session
            if (response.code == ErrorCode.BlacklistedAccount.code && token != null && token.isNotEmpty()) {
                Timber.e("NetworkModule, 451, Unavailable For Legal Reasons, Blacklisted account")
                // The logout is started by subscribe() and not awaited. The same response is still
                // returned to the caller.
                sessionExpiredHandler.execute(Any()).subscribe()
            }
            return response
        }
    }
}
