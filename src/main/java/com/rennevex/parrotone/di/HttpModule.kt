package com.rennevex.parrotone.di

import com.rennevex.parrotone.api.ApiHelper
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/**
 * Second HTTP client, for uploads to signed storage URLs: logging only, no auth interceptor.
 */
@Module
class HttpModule {

    /**
     * Logging is the only interceptor. Requests to signed URLs get no auth header, and the log
     * detail is whatever level the graph provides.
     */
    @Provides
    fun createOkHttpClient(loggingLevel: HttpLoggingInterceptor.Level): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().apply { level = loggingLevel })
            .build()

    /**
     * Every upload passes its full signed URL, so the base URL (the backend's, as in
     * NetworkModule) only has to be a valid one.
     */
    @Provides
    fun createApiHelper(httpClient: OkHttpClient): ApiHelper =
        Retrofit.Builder()
            .baseUrl(System.getProperty("parrotone.api.url", "https://api.chat-backend.example/"))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(httpClient)
            .build()
            .create(ApiHelper::class.java)
}
