package com.rennevex.parrotone

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.models.Profile
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Another person in the backend stand-in, signed up over HTTP with the app's ApiService, for the
 * tests whose signed-in user meets someone: the sign-in stand-in's token carries [email] as its
 * claim, and the person gets [nickname] and [gender].
 */
class OtherPerson(val email: String, val nickname: String, gender: String = "male") {
    val uid: String = UUID.randomUUID().toString()
    private var token = firebaseToken()

    val api: ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("parrotone.api.url"))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ").create()))
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
        .build()
        .create(ApiService::class.java)

    init {
        runBlocking {
            api.signUp(gender).await()
            token = api.login().await().body()!!.token
            api.updatePersonProfile(Profile(nickname = nickname)).await()
        }
    }

    private fun firebaseToken(): String {
        val now = System.currentTimeMillis() / 1000
        val enc = Base64.getUrlEncoder().withoutPadding()
        val payload = """{"user_id":"$uid","sub":"$uid","email":"$email","iat":$now,"exp":${now + 3600}}"""
        return enc.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString(payload.toByteArray()) + "."
    }
}
