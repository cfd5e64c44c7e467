/*
 * Runs account operations against the backend: login, profile reads and updates, image changes,
 * sign-up, FCM token updates and account deletion. Most public methods build an anonymous
 * ApiResourceLoader. Its createCall starts the request, its mapResponse turns the body into the
 * result and often updates the stored user through UserManager, and its result LiveData goes back
 * to the caller. updateProfile instead drives its own coroutine, posting Loading, Success or Error
 * to a MutableLiveData; on an expired or badly signed token it waits on TokenRefresher before
 * starting over. Login and refresh also send the FCM token, add conversation topics and refresh
 * analytics.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.api.ErrorKind
import com.rennevex.parrotone.api.ErrorMapper
import com.rennevex.parrotone.api.JwsSignatureException
import com.rennevex.parrotone.api.JwtExpiredException
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.BackendUser
import com.rennevex.parrotone.models.DeleteImage
import com.rennevex.parrotone.models.Image
import com.rennevex.parrotone.models.NicknameOrCompanyParams
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.models.RegisterState
import com.rennevex.parrotone.models.RequestResponseStatus
import com.rennevex.parrotone.models.SignUpResponse
import com.rennevex.parrotone.models.UpdateNotificationToken
import com.rennevex.parrotone.models.UpdateUserImage
import com.rennevex.parrotone.models.UpdateUserImageResult
import com.rennevex.parrotone.models.UpdateUserParameters
import com.rennevex.parrotone.models.UploadNewImage
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.models.dto.ImageDto
import com.rennevex.parrotone.notifications.ConversationCallbacks
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.ui.sign.gender.SignUpGender
import com.rennevex.parrotone.util.toApiErrorType

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.iid.FirebaseInstanceId

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Response

import timber.log.Timber

/**
 * Every loader receives tokenRefresher. Loaders run in GlobalScope unless the caller passes a
 * scope, as updateUserImages and refreshProfile do.
 */
class AccountRepository(
        private val apiServices: ApiService,
        private val connectivityManager: ConnectivityManager,
        private val imageUploader: ImageUploader,
        private val tokenRefresher: TokenRefresher,
        private val userManager: UserManager,
        private val fcmManager: ConversationCallbacks,
        private val analyticsManager: ServiceCallbacks
) {

    /**
     * The error body is a one-shot stream; string() consumes it, so it must not be read before
     * this call.
     */
    private fun buildErrorResult(code: Int, body: ResponseBody?): Resource.Error<Any> {
        // A missing error body becomes the fixed message "Unknown error" instead of null.
        val msg = body?.string() ?: "Unknown error"
        // The code goes both to ErrorMapper and to the Error itself, and the kind is always
        // Server.
        val apiError = ErrorMapper.fromStatus(code, msg)
        return Resource.Error(apiError, ErrorKind.Server, code)
    }

    /**
     * Runs the whole update in a GlobalScope coroutine on the background dispatcher, so it is not
     * tied to the caller's lifetime. Every outcome reaches the caller only through liveData.
     */
    private fun executeUpdateProfile(
        parameters: UpdateUserParameters,
        liveData: MutableLiveData<Resource<Any>>
    ) {
        GlobalScope.launch(AppDispatchers.background()) {
            try {
                // Loading is posted before any upload starts, and again on each retry.
                liveData.postValue(Resource.Loading(1))

                // Both uploads start at once with async, so they run concurrently. A null image
                // field skips its upload and leaves its Deferred null.
                val deferredAvatar = parameters.avatarImage?.let { uri ->
                    async { imageUploader.uploadImage(uri, ImageUploader.UploadType.Avatar) }
                }

                val deferredProfile = parameters.profileImage?.let { uri ->
                    async { imageUploader.uploadImage(uri, ImageUploader.UploadType.Profile) }
                }

                // The avatar upload is awaited first, so if it fails the profile upload keeps
                // running but its result is dropped and the profile call is never made.
                val avatarResult = deferredAvatar?.await()
                // A null Deferred gives a null result, which is not an Error, so a skipped avatar
                // upload falls through to the profile image check.
                if (avatarResult is Resource.Error) {
                    // An expired or badly signed token is not reported yet; the whole update is
                    // retried after a refresh, and both images are uploaded again.
                    if (avatarResult.exception is JwtExpiredException || avatarResult.exception is JwsSignatureException) {
                        refreshTokenThen(parameters, liveData, avatarResult)
                    } else {
                        // Any other failure is posted as the uploader returned it.
                        liveData.postValue(avatarResult)
                    }
                    // Returning here means the profile update is never sent when an image upload
                    // fails, so the backend never links a profile to half the images.
                    return@launch
                }

                // Awaited only after the avatar result is known; its error handling mirrors the
                // avatar branch.
                val profileResult = deferredProfile?.await()
                if (profileResult is Resource.Error) {
                    if (profileResult.exception is JwtExpiredException || profileResult.exception is JwsSignatureException) {
                        refreshTokenThen(parameters, liveData, profileResult)
                    } else {
                        liveData.postValue(profileResult)
                    }
                    return@launch
                }

                // The profile call is made only after both uploads succeed or were skipped,
                // because neither image field is required.
                val deferredResponse = when (parameters.accountType) {
                    // The account type picks the endpoint; both endpoints receive the same profile
                    // object.
                    AccountType.PERSON -> apiServices.updatePersonProfile(parameters.profile)
                    AccountType.COMPANY -> apiServices.updateCompanyProfile(parameters.profile)
                }

                val response = deferredResponse.await()

                // Any 2xx status counts as success, and the body is not read.
                if (response.isSuccessful) {
                    // Success carries the value 1, like Loading; the response body is not passed
                    // on.
                    liveData.postValue(Resource.Success(1))
                } else {
                    // A non-2xx response becomes a Server error carrying its status. For example,
                    // 404 carries the error body text as its message.
                    liveData.postValue(buildErrorResult(response.code(), response.errorBody()))
                }
            } catch (e: Exception) {
                // Any thrown exception, including one from await, ends as an Error with a kind
                // derived from connectivity, so the observer always gets a final state.
                liveData.postValue(Resource.Error(e, e.toApiErrorType(connectivityManager)))
            }
        }
    }

    // Retries the profile update once the auth token is refreshed, otherwise reports the original error
    private fun refreshTokenThen(
        parameters: UpdateUserParameters,
        liveData: MutableLiveData<Resource<Any>>,
        error: Resource.Error<Any>
    ) {
        // The listener fires once the refresh ends; on success a fresh executeUpdateProfile
        // starts, which can loop again if the new token is rejected too.
        tokenRefresher.addListener(object : TokenRefresher.Listener {
            // Starts the update again from scratch on the same liveData, so Loading is posted
            // again before the retry's result.
            override fun onSuccess() {
                executeUpdateProfile(parameters, liveData)
            }

            // Posts the upload error that triggered the refresh, not a refresh error.
            override fun onFailure() {
                liveData.postValue(error)
            }
        })
    }

    /**
     * The caller learns success or failure only through the loader's LiveData; the body is passed
     * through unchanged.
     */
    fun deleteAccount(): LiveData<Resource<Any>> {
        val result = object : ApiResourceLoader<Any, Any>(
                connectivityManager,
                GlobalScope,
                tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<Any>> = apiServices.deleteAccount()

            override fun mapResponse(apiData: Any): Any {
                // The logout and analytics refresh run only after the delete call succeeds, so a
                // failed delete leaves the session intact.
                userManager.logout()
                analyticsManager.refresh()
                return apiData
            }
        }.result
        return result
    }

    /**
     * Asks Firebase for the instance ID asynchronously and forwards its token to updateFcmToken.
     * Nothing is returned, and the LiveData from updateFcmToken is discarded here.
     */
    fun sendFcmTokenToBackend() {
        val fcmInstance = FirebaseInstanceId.getInstance()

        // instanceId is a Task, and the listener runs once it completes.
        fcmInstance.instanceId
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        // A failed lookup is only logged, and no token update is sent.
                        Timber.d("getFcmTokenAndSendToBackend failed: " + task.exception)

                        return@addOnCompleteListener
                    }

                    // A successful task with a null result sends an empty token, and the backend
                    // gets told of an empty token rather than nothing.
                    val result = task.result
                    val fcmToken = result?.token ?: ""

                    updateFcmToken(fcmToken)
                }
    }

    /**
     * isCompany alone picks the endpoint; unlike refreshProfile, this method does not consult the
     * stored account type.
     */
    fun getProfile(isCompany: Boolean): LiveData<Resource<Profile>> {
        val output = object : ApiResourceLoader<Profile, Profile>(
                connectivityManager,
                GlobalScope,
                tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<Profile>> = if (isCompany) {
                apiServices.getCompanyProfile()
            } else {
                apiServices.getPersonProfile()
            }

            // A fetched profile rebuilds the stored user with the state FULL_REGISTERED, whatever
            // its earlier state.
            override fun mapResponse(apiData: Profile): Profile {
                val user = userManager.getCurrentUser()
                // Nothing is saved when no user is stored yet; the profile is still returned to
                // the caller.
                user?.let { userManager.saveUser(User(it, apiData, RegisterState.FULL_REGISTERED)) }

                // Returns the profile as fetched, not the saved user.
                return apiData
            }
        }.result

        return output

    }

    /**
     * Logs in to the backend. With a non-empty firebaseToken it first stores that token on the
     * local user. The response becomes a User that combines backend data with the Firebase email
     * and phone number, each empty when missing.
     */
    fun getUserWithFirebaseToken(firebaseToken: String = ""): LiveData<Resource<User>> {
        val doLogin = object : ApiResourceLoader<User, BackendUser>(
                connectivityManager,
                GlobalScope,
                tokenRefresher

        ) {
            // Runs before the request goes out, so the token save below happens on every login
            // attempt, even one that later fails.
            override fun createCall(scope: CoroutineScope): Deferred<Response<BackendUser>> {

                // An empty token skips the local save, so login runs with whatever token the
                // stored user already holds.
                if (firebaseToken.isNotEmpty()) {
                    val user = userManager.getCurrentUser()

                    // A stored user keeps all its fields with only the token swapped; otherwise a
                    // minimal user is built from the Firebase account, with empty email or
                    // providers when Firebase has none.
                    val intermediateUser = user?.copy(firebaseToken = firebaseToken)
                            ?: run {
                                val userName = FirebaseAuth.getInstance().currentUser?.email
                                        ?: ""
                                // Collects one provider id per linked sign-in provider into a
                                // mutable list.
                                val userGroups = FirebaseAuth.getInstance().currentUser?.providerData?.map { it.providerId }?.toMutableList()
                                        ?: mutableListOf()

                                // Only these three fields are passed; every other field keeps
                                // User's defaults.
                                User(email = userName, firebaseToken = firebaseToken, providers = userGroups)
                            }

                    // Saved before login() is called, so the request can use the new token through
                    // the stored user.
                    userManager.saveUser(intermediateUser)
                }

                // Called whether or not a token was saved above.
                return apiServices.login()
            }

            override fun mapResponse(apiData: BackendUser): User {
                // Email and phone come from the current Firebase user at response time, not from
                // the backend.
                val userName = FirebaseAuth.getInstance().currentUser?.email ?: ""
                val phoneNumber = FirebaseAuth.getInstance().currentUser?.phoneNumber ?: ""
                // Reads back the token saved in createCall, so the user built from the response
                // keeps it.
                val firebaseToken = userManager.getCurrentUser()?.firebaseToken ?: ""

                val user = User(apiData, userName, phoneNumber, firebaseToken)

                // A user who has only finished Firebase sign-up is not stored, so the stored state
                // is not replaced by the partial one.
                if (user.registerState != RegisterState.FIREBASE_REGISTERED) {
                    // For example, a backend user still at FIREBASE_REGISTERED leaves the
                    // intermediate user saved in createCall, with its new token, in place.
                    userManager.saveUser(user)
                }

                // Sent on every login so the backend always has the current device token.
                sendFcmTokenToBackend()

                // Topics are added only when the backend sends a list; an empty list passes no
                // topics.
                apiData.conversationsTopics?.let {
                    fcmManager.addConversations(*it.toTypedArray())
                }

                // Called on every successful login, including FIREBASE_REGISTERED users that were
                // not saved.
                analyticsManager.refresh()

                // Returns the built user even when it was not saved.
                return user
            }
        }.result

        return doLogin
    }

    /**
     * Logs in to the backend with the Firebase token the stored user holds.
     */
    fun loginUser(): LiveData<Resource<User>> = getUserWithFirebaseToken()

    /**
     * Reads the user back from the backend and stores it, whatever its register state.
     */
    fun refreshUser(): LiveData<Resource<User>> = getRefreshedUser()

    /**
     * Sends the same login request as getUserWithFirebaseToken without storing a new Firebase
     * token first.
     */
    fun getRefreshedUser(): LiveData<Resource<User>> {
        val deferredUser = object : ApiResourceLoader<User, BackendUser>(
                connectivityManager,
                GlobalScope,
                tokenRefresher

        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<BackendUser>> = apiServices.login()

            override fun mapResponse(apiData: BackendUser): User {
                val userName = FirebaseAuth.getInstance().currentUser?.email ?: ""
                val phoneNumber = FirebaseAuth.getInstance().currentUser?.phoneNumber ?: ""
                // Reuses the stored token, since this path never receives a new one.
                val firebaseToken = userManager.getCurrentUser()?.firebaseToken ?: ""

                val user = User(apiData, userName, phoneNumber, firebaseToken)

                // Unlike the first login, this save runs whatever the register state is.
                userManager.saveUser(user)

                sendFcmTokenToBackend()

                // apply serves only as a null check; the topics are read again from apiData
                // inside.
                apiData.conversationsTopics?.apply {
                    fcmManager.addConversations(*apiData.conversationsTopics.toTypedArray())
                }

                analyticsManager.refresh()

                return user
            }
        }.result

        return deferredUser
    }


    /**
     * Sends a Profile with only the one name field passed, so other fields keep Profile's
     * defaults. A COMPANY account sets companyName, and any other type sets nickname. The stored
     * user is not updated here.
     */
    fun updateNicknameOrCompany(params: NicknameOrCompanyParams): LiveData<Resource<NicknameOrCompanyParams>> {
        val deferred = object : ApiResourceLoader<NicknameOrCompanyParams, Any>(
                connectivityManager,
                GlobalScope,
                tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope) = if (params.accountType == AccountType.COMPANY) {
                apiServices.updateCompanyProfile(Profile(companyName = params.nicknameOrCompany))
            } else {
                apiServices.updatePersonProfile(Profile(nickname = params.nicknameOrCompany))
            }

            // The response body is ignored; success echoes the submitted params so the caller can
            // show the new name at once.
            override fun mapResponse(apiData: Any) = params
        }.result

        return deferred
    }

    /**
     * Sends the gender's label to the sign-up endpoint and returns the response body as received;
     * no local user state changes.
     */
    fun signUp(genderType: SignUpGender): LiveData<Resource<SignUpResponse>> {
        return object : ApiResourceLoader<SignUpResponse, SignUpResponse>(connectivityManager, GlobalScope, tokenRefresher) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<SignUpResponse>> {
                return apiServices.signUp(genderType.label)
            }

            override fun mapResponse(apiData: SignUpResponse) = apiData
        }.result
    }

    fun updateFcmToken(token: String): LiveData<Resource<RequestResponseStatus>> {
        return object :
                ApiResourceLoader<RequestResponseStatus, RequestResponseStatus>(
                        connectivityManager,
                        GlobalScope,
                        tokenRefresher
                ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<RequestResponseStatus>> {

                // The old token is sent alongside the new one, empty when none is stored, so the
                // backend can replace the old entry.
                val oldFcmToken = userManager.getCurrentUser()?.fcmToken ?: ""
                // Logs only whether the token differs, never the token values.
                Timber.d("updateFcmToken: token changed = [${oldFcmToken != token}]")
                return apiServices.updateNotificationToken(UpdateNotificationToken(token, oldFcmToken))
            }

            /**
             * Returns the body as received, whether success is true or false.
             */
            override fun mapResponse(apiData: RequestResponseStatus): RequestResponseStatus {

                // The token is stored locally only when the backend reports success, so a failed
                // update is retried with the same old token next time.
                if (apiData.success) {
                    // Re-reads the stored user at response time, so changes made since the request
                    // started are kept. With no stored user nothing is saved.
                    val user = userManager.getCurrentUser()
                    user?.apply {
                        fcmToken = token
                        userManager.saveUser(this)
                    }
                }

                return apiData
            }
        }.result
    }

    /**
     * Returns at once; results arrive later on the returned LiveData, starting with Loading.
     */
    fun updateProfile(params: UpdateUserParameters): LiveData<Resource<Any>> {
        // A new LiveData per call; a token-refresh retry posts to this same object, so the
        // observer sees the retry's outcome too.
        val liveData = MutableLiveData<Resource<Any>>()
        executeUpdateProfile(params, liveData)
        return liveData
    }

    /**
     * Runs in the caller's scope rather than GlobalScope. Items that are neither DeleteImage nor
     * UploadNewImage are ignored.
     */
    fun updateUserImages(
        updateItems: List<UpdateUserImage>,
        scope: CoroutineScope
    ): LiveData<Resource<User>> {
        val deferredProfile = object : ApiResourceLoader<User, UpdateUserImageResult>(
            connectivityManager,
            scope,
            tokenRefresher
        ) {
            // Deletes and uploads run as one fake request, so ApiResourceLoader handles their errors
            // like a server response.
            override fun createCall(scope: CoroutineScope): Deferred<Response<UpdateUserImageResult>> =
                scope.async {
                    val deletes = updateItems.filterIsInstance<DeleteImage>()
                    val uploads = updateItems.filterIsInstance<UploadNewImage>()

                    // Deletes run one at a time and stop at the first failure; earlier deletes are
                    // not undone.
                    for (imageToDelete in deletes) {
                        // Each delete suspends until its result is back, so deletes never overlap.
                        val deleteResult = imageUploader.deleteImage(imageToDelete.id)

                        if (deleteResult is Resource.Error) {
                            // The failure code and message are wrapped as an error response so
                            // ApiResourceLoader reports them like a server error.
                            return@async Response.error<UpdateUserImageResult>(
                                deleteResult.code,
                                (deleteResult.exception.message ?: "").toResponseBody(null)
                            )
                        }
                    }

                    // Only avatar and profile uploads are collected; other upload types succeed
                    // but are left out of the result.
                    var newAvatar: ImageDto? = null
                    var newImages = mutableListOf<ImageDto>()

                    // Uploads start only after every delete has succeeded, and stop at the first
                    // failure with earlier uploads kept.
                    for (imageToUpload in uploads) {
                        // Uploads run one by one with their requested position, and successful
                        // profile uploads are appended in upload order.
                        val uploadResult = imageUploader.uploadImage(
                            imageToUpload.uri,
                            imageToUpload.type,
                            position = imageToUpload.position
                        )

                        if (uploadResult is Resource.Error) {
                            // Wrapped the same way as a failed delete: the error's code and
                            // message become the error response.
                            return@async Response.error<UpdateUserImageResult>(
                                uploadResult.code,
                                (uploadResult.exception.message ?: "").toResponseBody(null)
                            )
                        }

                        // Any other Resource type is skipped without adding an image.
                        if (uploadResult is Resource.Success) {
                            val data = uploadResult.data
                            when (imageToUpload.type) {
                                // With several avatar uploads, the last one wins.
                                ImageUploader.UploadType.Avatar -> newAvatar = data
                                ImageUploader.UploadType.Profile -> newImages.add(data)
                                else -> {}
                            }
                        }
                    }

                    // Lists the deleted ids and new images so mapResponse can apply them to the
                    // stored user without fetching the profile again.
                    Response.success(
                        UpdateUserImageResult(
                            newAvatar?.let { Image(it) },
                            deletes.map { it.id },
                            newImages.map { Image(it) })
                    )
                }

            override fun mapResponse(apiData: UpdateUserImageResult): User {
                // Reads the user at response time, so the patch applies to the latest stored copy.
                val user = userManager.getCurrentUser()

                // With no stored user an empty User is returned and nothing is saved.
                return if (user != null) {
                    val updatedList = user.getProfileImages().toMutableList()
                    // Deleted images are removed before new ones are added, so an id in both lists
                    // ends up kept.
                    updatedList.removeAll { apiData.deleted.contains(it.id) }
                    // For example, stored image ids 1, 2, 3 with deleted [2] and one new image 7
                    // give 1, 3, 7.
                    updatedList.addAll(apiData.new)
                    // If images is null, neither the profile list nor the avatar is written,
                    // though the user is still saved.
                    user.profile.images?.profile = updatedList

                    // Clear avatar if was deleted on backend
                    if (user.profile.images?.avatar?.id in apiData.deleted) {
                        user.profile.images?.avatar = null
                    }

                    // Update avatar if new one exists
                    apiData.avatar?.let {
                        user.profile.images?.avatar = it
                    }

                    // Saved even when nothing changed, for example for an empty updateItems list.
                    userManager.saveUser(user)

                    user
                } else {
                    User()
                }
            }
        }.result

        return deferredProfile
    }

    /**
     * Fetches the profile for the stored account type in the caller's scope and stores it on the
     * current user.
     */
    fun refreshProfile(
        scope: CoroutineScope
    ): LiveData<Resource<User>> {
        return object : ApiResourceLoader<User, Profile>(
            connectivityManager,
            scope,
            tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<Profile>> {
                val user = userManager.getCurrentUser()

                // A missing user or any non-person type takes the company endpoint.
                return if (user?.accountType == AccountType.PERSON) {
                    apiServices.getPersonProfile()
                } else {
                    apiServices.getCompanyProfile()
                }
            }

            override fun mapResponse(apiData: Profile) = run {
                // With no stored user an empty User is saved, so the profile data is discarded.
                val user = userManager.getCurrentUser()?.copy(profile = apiData) ?: User()
                userManager.saveUser(user)
                // Returns what was read back after saving rather than the local copy.
                userManager.getCurrentUser() ?: User()
            }
        }.result
    }
}
