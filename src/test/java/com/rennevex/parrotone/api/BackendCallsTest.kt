package com.rennevex.parrotone.api

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.rennevex.parrotone.di.HttpModule
import com.rennevex.parrotone.models.CreatePostParams
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.models.ToggleLikeItemId
import com.rennevex.parrotone.models.UserId
import com.rennevex.parrotone.models.UserProfile
import com.rennevex.parrotone.models.dto.ImageDto
import com.rennevex.parrotone.repository.ImageUploader
import com.rennevex.parrotone.repository.Resource
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendStandIn

// Calls of each kind the app makes, against the backend stand-in. Plain Application until App joins the build.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendCallsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStandIn.start()
        }
    }

    /** The sign-in stand-in's ID token: an unsigned JWT. */
    private fun firebaseToken(uid: String, expiresIn: Long = 3600): String {
        // JWT iat and exp claims are in seconds, not milliseconds.
        val now = System.currentTimeMillis() / 1000
        val enc = Base64.getUrlEncoder().withoutPadding()
        // A negative expiresIn puts exp in the past; errorRepliesBecomeTheMatchingExceptions
        // passes -10 to get an expired token.
        val payload = """{"user_id":"$uid","sub":"$uid","iat":$now,"exp":${now + expiresIn}}"""
        // Header with alg none and an empty signature, so the token ends with a dot after the
        // payload.
        return enc.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString(payload.toByteArray()) + "."
    }

    /**
     * token is a var, and the interceptor reads it on each request. Assigning it switches
     * credentials for later calls without rebuilding api.
     */
    private class Session(val uid: String) {
        var token: String? = null

        // Built as NetworkModule.createApiServices builds it (base URL from parrotone.api.url, AppModule's
        // Gson, the bearer token of AuthInterceptor); NetworkModule itself joins the build with UserManager.
        val api: ApiService = Retrofit.Builder()
            .baseUrl(System.getProperty("parrotone.api.url", "https://api.chat-backend.example/"))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().disableHtmlEscaping().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ").create()))
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
            }.build())
            .build()
            .create(ApiService::class.java)
    }

    /** Signs up and logs in with a fresh Firebase account; a nickname completes the profile. */
    private fun session(nickname: String? = null): Session = runBlocking {
        val s = Session(UUID.randomUUID().toString())
        s.token = firebaseToken(s.uid)
        assertTrue(s.api.signUp("female").await().isSuccessful)
        // From here on, calls carry the backend's session token instead of the sign-in JWT.
        s.token = s.api.login().await().body()!!.token
        if (nickname != null) {
            // The first six characters of the uid are appended so each test's "ann" gets a
            // nickname no other session has, e.g. "ann3f2a9c".
            assertTrue(s.api.updatePersonProfile(Profile(nickname = nickname + s.uid.take(6))).await().isSuccessful)
        }
        s
    }

    /**
     * Turns a failed reply's status code and body text into the exception ErrorMapper picks; a
     * missing body is passed as null.
     */
    private fun <T> Response<T>.error(): Throwable = ErrorMapper.fromStatus(code(), errorBody()?.string())

    @Test
    fun loginTradesTheFirebaseTokenForTheBackendSession() = runBlocking {
        val s = Session(UUID.randomUUID().toString())
        s.token = firebaseToken(s.uid)
        // Not signed up yet.
        assertTrue(s.api.login().await().error() is InvalidUserException)

        assertTrue(s.api.signUp("company").await().isSuccessful)
        val user = s.api.login().await().body()!!
        // The account type echoes the argument given to signUp.
        assertEquals("company", user.accountType)
        s.token = user.token
        assertTrue(s.api.updateCompanyProfile(Profile(companyName = "Acme")).await().isSuccessful)
        assertEquals("Acme", s.api.getCompanyProfile().await().body()!!.companyName)
    }

    @Test
    fun postsReadWithAUserFilterAreThatUsersPublicPostsNewestFirst() = runBlocking {
        val ann = session("ann")
        val bob = session("bob")
        for (body in listOf("first", "second")) {
            // Two public posts, then a friends-only one and one of ann's, none of which the user
            // filter may return.
            bob.api.createPost(CreatePostParams(body, "en", false, null)).await()
        }
        bob.api.createPost(CreatePostParams("friends only", "en", true, null)).await()
        ann.api.createPost(CreatePostParams("ann's", "en", false, "humour")).await()

        val posts = ann.api.getPostsAsync(null, userId = FilterOperator.Equals.formatText(bob.uid)).await().body()!!
        assertEquals(listOf("second", "first"), posts.map { it.body })
        // LowerThan on the newest post's id keeps the older ones, so only "first" is left.
        val older = ann.api.getPostsAsync(FilterOperator.LowerThan.formatLong(posts[0].id!!), "eq.${bob.uid}")
            .await().body()!!
        assertEquals(listOf("first"), older.map { it.body })
    }

    @Test
    fun likeRpcTogglesThePostLike() = runBlocking {
        val ann = session("ann")
        val bob = session("bob")
        val post = bob.api.createPost(CreatePostParams("hello", "en", false, null)).await().body()!!
        val byId = FilterOperator.Equals.formatLong(post.id!!)

        // The first toggle answers 1, and the post then shows one like by the caller. The second
        // toggle brings both back to zero.
        assertEquals(1, ann.api.toggleLikeItem(ToggleLikeItemId(postId = post.id)).await().body())
        ann.api.getPost(byId).await().body()!!.let { assertEquals(1 to true, it.likeCount to it.likes) }
        ann.api.toggleLikeItem(ToggleLikeItemId(postId = post.id)).await()
        ann.api.getPost(byId).await().body()!!.let { assertEquals(0 to false, it.likeCount to it.likes) }
    }

    @Test
    fun errorRepliesBecomeTheMatchingExceptions() = runBlocking {
        val ann = session("ann")
        val bob = session("bob")
        val annSession = ann.token
        // The saved session token is kept aside while an expired sign-in token is tried at login.
        ann.token = firebaseToken(ann.uid, expiresIn = -10)
        assertTrue(ann.api.login().await().error() is JwtExpiredException)
        // One extra character breaks the session token's signature.
        ann.token = annSession + "x"
        assertTrue(ann.api.getPersonProfile().await().error() is JwsSignatureException)

        ann.token = annSession
        // ann signed up as a person, so asking for a company profile finds no row.
        assertTrue(ann.api.getCompanyProfile().await().error() is SingleRowRequiredException)
        // Same nickname plus the same uid suffix that session() gave ann.
        assertTrue(bob.api.updatePersonProfile(Profile(nickname = "ann" + ann.uid.take(6))).await().error() is NicknameExistsException)
        bob.api.toggleUserBlock(UserId(ann.uid)).await()
        // After bob blocks ann, each side gets a different exception.
        assertTrue(bob.api.getUserProfile(UserProfile(ann.uid)).await().error() is BlockedUserException)
        assertTrue(ann.api.getUserProfile(UserProfile(bob.uid)).await().error() is BlockedByUserException)

        // Through ImageUploader, as the profile photo screen deletes an image.
        val uploader = uploader(ann)
        // No image was uploaded for ann, so the id is unknown and the uploader returns
        // Resource.Error instead of throwing.
        val missing = uploader.deleteImage(424242) as Resource.Error
        assertTrue(missing.exception is InvalidImageIdException)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun avatarUploadGoesToTheSignedUrlAndBecomesTheProfileAvatar() = runBlocking {
        val ann = session("ann")
        // Native graphics mode lets Bitmap.compress write real JPEG bytes of a 300 by 200 image.
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        val uri = Uri.parse("content://media/external/images/media/1")
        val app = RuntimeEnvironment.getApplication()
        // The content resolver hands these bytes to whoever opens this URI, as the gallery
        // picker's URI would provide them.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(jpeg) }

        val uploaded = uploader(ann).uploadImage(uri, ImageUploader.UploadType.Avatar) as Resource.Success<ImageDto>
        val avatar = ann.api.getPersonProfile().await().body()!!.images!!.avatar!!
        assertEquals(avatar.original, uploaded.data.original)
        // The ratio is compared with a tolerance of 0.01.
        assertEquals(uploaded.data.ratio!!, avatar.ratio!!, 0.01)
    }

    /**
     * Connectivity comes from the test application. HTTP logging is switched off.
     */
    private fun uploader(s: Session): ImageUploader {
        val app = RuntimeEnvironment.getApplication()
        val http = HttpModule()
        return ImageUploader(
            s.api,
            http.createApiHelper(http.createOkHttpClient(HttpLoggingInterceptor.Level.NONE)),
            app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
            app
        )
    }
}
