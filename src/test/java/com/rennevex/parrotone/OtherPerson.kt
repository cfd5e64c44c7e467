package com.rennevex.parrotone

import com.google.firebase.auth.FirebaseAuth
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
 * claim, and the person gets [nickname] and [gender]. [signedIn] is the app's own signed-in user, logged in
 * the same way, for a test's own calls (a store purchase verified, say).
 */
class OtherPerson(val email: String, val nickname: String, gender: String = "male", val uid: String = UUID.randomUUID().toString(), signUp: Boolean = true) {
    private var token = firebaseToken()

    /**
     * parrotone.api.url must be set; there is no default here.
     */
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
            // Without signUp the account must already exist on the backend; it only logs in, and
            // its profile is left as it is.
            if (signUp) api.signUp(gender).await()
            token = api.login().await().body()!!.token
            if (signUp) api.updatePersonProfile(Profile(nickname = nickname)).await()
        }
    }

    companion object {
        /**
         * Reuses the current Firebase user's uid and e-mail, so the token names the same account.
         * The empty nickname is never sent, since signUp is false.
         */
        fun signedIn(): OtherPerson =
            FirebaseAuth.getInstance().currentUser!!.let { OtherPerson(it.email!!, "", uid = it.uid, signUp = false) }
    }

    private fun firebaseToken(): String {
        val now = System.currentTimeMillis() / 1000
        val enc = Base64.getUrlEncoder().withoutPadding()
        // iat and exp are in seconds; the token expires one hour after it is made.
        val payload = """{"user_id":"$uid","sub":"$uid","email":"$email","iat":$now,"exp":${now + 3600}}"""
        // alg "none" with an empty signature part after the final dot, an unsigned JWT.
        return enc.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString(payload.toByteArray()) + "."
    }
}
