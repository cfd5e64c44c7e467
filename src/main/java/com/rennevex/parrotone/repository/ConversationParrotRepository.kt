/*
 * Keeps conversations in step between a REST API, a local DAO and Firebase. Each API operation is
 * built as an anonymous ApiResourceLoader given the connectivity manager, GlobalScope and the
 * token refresher. Its createCall issues one or more requests and folds them into a single
 * Retrofit Response; its mapResponse stores or reshapes the body, and callers observe the loader's
 * result LiveData. Most local writes are launched on AppDispatchers.io() without waiting, while
 * read methods expose DAO LiveData directly. A payload-free refreshSignal lets any caller announce
 * that conversations changed, and the Firebase clients are created lazily on first use.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.api.FilterOperator
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.database.dao.ConversationParrotDao
import com.rennevex.parrotone.mapper.ConversationMapper
import com.rennevex.parrotone.mapper.ConversationProfileMapper
import com.rennevex.parrotone.models.ConversationApi
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.ConversationsListResponse
import com.rennevex.parrotone.models.PrepareConversationBody
import com.rennevex.parrotone.models.entity.ConversationParrotEntity
import com.rennevex.parrotone.models.entity.ConversationParrotWithData
import com.rennevex.parrotone.models.entity.ConversationProfileEntity
import com.rennevex.parrotone.notifications.ConversationCallbacks
import com.rennevex.parrotone.notifications.UserManager
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import timber.log.Timber

/**
 * fcmManager receives conversation lists from fetchConversations and notification topics from
 * prepareConversation; userManager supplies the current user both for entity mapping and for the
 * Firebase path in markConversationRead.
 */
class ConversationParrotRepository(
    private val apiServices: ApiService,
    private val connectivityManager: ConnectivityManager,
    private val tokenRefresher: TokenRefresher,
    private val conversationParrotDao: ConversationParrotDao,
    private val userManager: UserManager,
    private val fcmManager: ConversationCallbacks
) {

    /**
     * FirebaseDatabase.getInstance() is deferred until the first read of firebaseDatabase, which
     * only markConversationRead does.
     */
    private val firebaseDatabaseLazy: Lazy<FirebaseDatabase> = lazy { FirebaseDatabase.getInstance() }
    private val firebaseDatabase: FirebaseDatabase get() = firebaseDatabaseLazy.value
    /**
     * The callable client is bound to the default FirebaseApp and the "europe-west1" region, so
     * getUnreadMessagesCount calls functions in that region.
     */
    private val functionsLazy: Lazy<FirebaseFunctions> = lazy {
        FirebaseFunctions
            .getInstance(FirebaseApp.getInstance(), "europe-west1")
    }
    private val functions get() = functionsLazy.value


    /**
     * Only the emission matters, not the value: notifyConversationsChanged posts a fresh Any, and
     * getRefreshSignal and observeMessageCount hand out this same instance.
     */
    private val refreshSignal = MutableLiveData<Any>()

    /**
     * Fire-and-forget: the caller returns before the rows are gone, and nothing reports a failure
     * of this delete back to any LiveData.
     */
    private fun deleteConversationsFromDb(usersIds: List<String>) {
        GlobalScope.launch(AppDispatchers.io()) {
            conversationParrotDao.deleteByIds(usersIds)
        }
    }

    /**
     * Collects the conversation keys linked to participantId, archives them one by one on the
     * server, and deletes those conversations locally only once every request has succeeded. With
     * keys [a, b], if a succeeds and b returns 500, the result carries the 500 error and neither
     * key is deleted locally.
     */
    fun archiveConversation(participantId: String): LiveData<Resource<Any>> =
        object :
            ApiResourceLoader<Any, List<String>>(
                connectivityManager,
                GlobalScope,
                tokenRefresher
            ) {
            override fun createCall(scope: CoroutineScope): Deferred<retrofit2.Response<List<String>>> {
                return scope.async {
                    // With no linked profiles the list is empty, the loop is skipped and an empty
                    // success is returned, so nothing is archived or deleted.
                    val conversations =
                        conversationParrotDao.findProfilesByParrotId(participantId).map {
                            it.conversationKey
                        }

                    // The first failed archive request ends the whole operation
                    for (key in conversations) {
                        val response = apiServices.archiveConversation(key).await()
                        if (!response.isSuccessful || response.body() == null) {
                            // Response.error needs a body, so an empty one stands in when the
                            // failing response has none; the status code is copied from that
                            // response.
                            return@async Response.error(
                                response.code(),
                                response.errorBody()
                                    ?: "".toResponseBody(null)
                            )
                        }
                    }

                    // The success body is the key list itself, so mapResponse deletes exactly the
                    // keys that were archived.
                    Response.success(conversations)
                }
            }

            // The returned Any is only a marker; the local delete is launched separately and may
            // still be running when the result is delivered.
            override fun mapResponse(apiData: List<String>): Any {
                deleteConversationsFromDb(apiData)
                return Any()
            }
        }.result

    /**
     * Sends userId through FilterOperator.Equals formatting as the filter for getFriendContacts
     * and passes the body through unchanged.
     */
    fun getUserConversations(userId: String): LiveData<Resource<List<Any>>> =
        object :
            ApiResourceLoader<List<Any>, List<Any>>(
                connectivityManager,
                GlobalScope,
                tokenRefresher
            ) {
            // Unlike the other loaders, this returns the service's Deferred directly and does not
            // use the given scope.
            override fun createCall(scope: CoroutineScope): Deferred<Response<List<Any>>> =
                apiServices.getFriendContacts(FilterOperator.Equals.formatText(userId))

            override fun mapResponse(apiData: List<Any>) = apiData

        }.result


    /**
     * Emits Loading at once, then calls the count_user_to_stranger_messages callable with no
     * payload. The continuation reads "messages_count" from a map result and falls back to 0 when
     * the data is not a map or the entry is not an Int. If the call fails, task.result throws
     * inside continueWith, so the failure listener receives that exception.
     */
    fun getUnreadMessagesCount(): LiveData<FirebaseResource<Int>> {
        val liveData = MutableLiveData<FirebaseResource<Int>>()
        liveData.value = FirebaseResource.Loading(null)
        functions
            .getHttpsCallable("count_user_to_stranger_messages")
            .call()
            .continueWith { task ->
                val result = task.result?.data
                (result as? Map<*, *>)?.get("messages_count") as? Int ?: 0
            }
            .addOnFailureListener {
                // Task listeners added without an executor run on the main thread, which is why
                // setValue can be used here.
                liveData.value = FirebaseResource.Error(it)
            }
            .addOnSuccessListener {
                liveData.value = FirebaseResource.Success(it)
            }
        return liveData
    }

    /**
     * Fetches one conversation by its type and key and stores it without the overwrite flag.
     */
    fun fetchConversation(conversationKey: Pair<ConversationType, String>): LiveData<Resource<Any>> {
        val responseLiveData =
            object :
                ApiResourceLoader<Any, Map<ConversationType, ConversationsListResponse>>(
                    connectivityManager,
                    GlobalScope,
                    tokenRefresher
                ) {
                override fun createCall(scope: CoroutineScope): Deferred<Response<Map<ConversationType, ConversationsListResponse>>> =
                    scope.async {
                        val response =
                            apiServices
                                .getConversationsByKey(
                                    conversationKey.first.apiQuery,
                                    conversationKey.second
                                )
                                .await()
                        // A successful response with an empty body is treated like an HTTP
                        // failure.
                        if (!response.isSuccessful || response.body() == null) {
                            return@async Response.error(
                                response.code(),
                                response.errorBody()
                                    ?: "".toResponseBody(null)
                            )
                        }

                        // The single body is wrapped in a one-entry map, so the same saving path
                        // as fetchConversations can be reused.
                        return@async Response.success(
                            mapOf(conversationKey.first to response.body()!!)
                        )
                    }

                // Passes overwrite false, whereas fetchConversations passes true.
                override fun mapResponse(apiData: Map<ConversationType, ConversationsListResponse>): Any {
                    saveConversationsToDatabase(apiData, false)
                    return Any()
                }
            }.result
        return responseLiveData
    }

    /**
     * Fetches the Normal and Ephemeral lists, saves both with overwrite true, and forwards every
     * received conversation to fcmManager.
     */
    fun fetchConversations(): LiveData<Resource<Any>> {
        val responseLiveData =
            object :
                ApiResourceLoader<Any, Map<ConversationType, ConversationsListResponse>>(
                    connectivityManager,
                    GlobalScope,
                    tokenRefresher
                ) {
                override fun createCall(scope: CoroutineScope): Deferred<Response<Map<ConversationType, ConversationsListResponse>>> =
                    scope.async {
                        // Both requests are started before either is awaited, so they run at the
                        // same time.
                        val normalResponse =
                            apiServices
                                .getConversations(ConversationType.Normal.apiQuery)
                        val ephemeralResponse =
                            apiServices
                                .getConversations(ConversationType.Ephemeral.apiQuery)
                        val normal = normalResponse.await()
                        val ephemeral = ephemeralResponse.await()
                        // Normal is checked first, so when both requests fail the caller sees the
                        // Normal error.
                        if (!normal.isSuccessful || normal.body() == null) {
                            return@async Response.error(
                                normal.code(),
                                normal.errorBody()
                                    ?: "".toResponseBody(null)
                            )
                        }

                        if (!ephemeral.isSuccessful || ephemeral.body() == null) {
                            return@async Response.error(
                                ephemeral.code(),
                                ephemeral.errorBody()
                                    ?: "".toResponseBody(null)
                            )
                        }

                        return@async Response.success(
                            mapOf(
                                ConversationType.Normal to normal.body()!!,
                                ConversationType.Ephemeral to ephemeral.body()!!
                            )
                        )
                    }

                // The save runs in its own coroutine, so fcmManager may get the conversations
                // before they are written to the database.
                override fun mapResponse(apiData: Map<ConversationType, ConversationsListResponse>): Any {
                    saveConversationsToDatabase(apiData, true)

                    // mapNotNull drops a type whose conversation list is null; flatten then merges
                    // the rest into one list.
                    val conversations = apiData.values
                        .mapNotNull { it.conversations }
                    fcmManager.updateConversations(conversations.flatten())
                    return Any()
                }
            }.result
        return responseLiveData
    }

    /**
     * switchMap subscribes to the conversations named by the participant's profiles and replaces
     * that subscription each time the profile list changes.
     */
    fun getConversationsByParticipant(participantId: String): LiveData<List<ConversationParrotWithData>> =
        Transformations.switchMap(conversationParrotDao.observeProfilesByParrotId(participantId)) { contacts ->
            if (!contacts.isNullOrEmpty())
                // Conversation keys are taken from the profiles, so the observed rows follow
                // whatever profiles are currently stored for this participant.
                conversationParrotDao.observeParrotsByIds(contacts.map {
                    it.conversationKey
                })
            else
                MutableLiveData<List<ConversationParrotWithData>>().apply { value = emptyList() }
        }

    /**
     * Returns the DAO's LiveData as is; it updates whenever the underlying tables change.
     */
    fun getAllConversations() = conversationParrotDao.observeAllParrotsWithData()

    fun getRefreshSignal(): LiveData<Any> = refreshSignal

    /**
     * Deletes the profiles stored under key, then, only when a user is signed in, writes false to
     * user-conversations/<uid>/<key> in the Realtime Database. With no current user, only the
     * local delete happens.
     */
    fun markConversationRead(key: String) {
        // The DAO call and the database write run off the main thread, as Room requires.
        GlobalScope.launch(AppDispatchers.io()) {
            conversationParrotDao.deleteProfilesByParrotId(key)
            val id = userManager.getCurrentUser()?.id
            id?.let { uid ->
                Timber.e("UpdateKey, key = $key, id = $uid")

                firebaseDatabase.reference
                    .child("user-conversations/$uid/$key")
                    .setValue(false)
            }
        }


    }

    /**
     * LiveData.setValue must be called on the main thread, so this method may only be called from
     * there.
     */
    fun notifyConversationsChanged() {
        refreshSignal.value = Any()
    }

    /**
     * Prepares both conversation types with userId as the only recipient. It keeps the locally
     * stored unread state, registers both notification topics, stores both conversations with
     * their participants, and returns them keyed by type. An empty map means some part was missing
     * and, after the key check, nothing was stored.
     */
    fun prepareConversation(userId: String): LiveData<Resource<Map<ConversationType, ConversationParrotWithData>>> {
        val result =
            object :
                ApiResourceLoader<Map<ConversationType, ConversationParrotWithData>, Map<ConversationType, ConversationApi>>(
                    connectivityManager,
                    GlobalScope,
                    tokenRefresher
                ) {
                // Like fetchConversations, both requests start before the first await, and
                // Normal's error wins when both fail.
                override fun createCall(scope: CoroutineScope): Deferred<Response<Map<ConversationType, ConversationApi>>> =
                    scope.async {
                        val normalResponse =
                            apiServices
                                .prepareConversation(
                                    PrepareConversationBody(
                                        recipients = listOf(userId),
                                        conversationType = ConversationType.Normal.apiQuery
                                    )
                                )
                        val ephemeralResponse =
                            apiServices.prepareConversation(
                                PrepareConversationBody(
                                    recipients = listOf(userId),
                                    conversationType = ConversationType.Ephemeral.apiQuery
                                )
                            )

                        val normal = normalResponse.await()
                        val ephemeral = ephemeralResponse.await()
                        if (!normal.isSuccessful || normal.body() == null)
                            return@async Response.error(
                                normal.code(),
                                normal.errorBody()
                                    ?: "".toResponseBody(null)
                            )

                        if (!ephemeral.isSuccessful || ephemeral.body() == null)
                            return@async Response.error(
                                ephemeral.code(),
                                ephemeral.errorBody()
                                    ?: "".toResponseBody(null)
                            )
                        return@async Response.success(
                            mapOf(
                                ConversationType.Normal to normal.body()!!,
                                ConversationType.Ephemeral to ephemeral.body()!!
                            )
                        )
                    }

                override fun mapResponse(apiData: Map<ConversationType, ConversationApi>): Map<ConversationType, ConversationParrotWithData> {
                    // If either type is missing from the map, nothing is looked up, registered or
                    // stored.
                    val normal = apiData[ConversationType.Normal] ?: return emptyMap()
                    val ephemeral = apiData[ConversationType.Ephemeral] ?: return emptyMap()

                    // Keep the locally stored unread state
                    conversationParrotDao.findParrotById(normal.key ?: "")?.let { normal.unread = it.unread }
                    conversationParrotDao.findParrotById(ephemeral.key ?: "")?.let { ephemeral.unread = it.unread }

                    // This runs before the key check below, so topics are handed to fcmManager
                    // even when the result later comes out empty.
                    fcmManager.addConversations(
                        normal.notificationTopic ?: "",
                        ephemeral.notificationTopic ?: ""
                    )

                    // A blank key on either conversation aborts before any profiles or entities
                    // are built.
                    if (normal.key.isNullOrBlank() || ephemeral.key.isNullOrBlank())
                        return emptyMap()

                    // Each type keeps its own profile list for the returned objects, while the
                    // combined list feeds the upsert.
                    val normalProfiles = normal.participants?.mapNotNull {
                        ConversationProfileMapper.toProfileEntity(it, normal.key)
                    } ?: emptyList()

                    val ephemeralProfiles = ephemeral.participants?.mapNotNull {
                        ConversationProfileMapper.toProfileEntity(
                            it,
                            ephemeral.key
                        )
                    } ?: emptyList()
                    val profiles = mutableListOf<ConversationProfileEntity>()
                    profiles.addAll(normalProfiles)
                    profiles.addAll(ephemeralProfiles)
                    val conversationMapper = ConversationMapper
                    val normalParrot =
                        conversationMapper.toEntity(
                            normal,
                            userManager,
                            ConversationType.Normal
                        )
                    val ephemeralParrot =
                        conversationMapper.toEntity(
                            ephemeral,
                            userManager,
                            ConversationType.Ephemeral
                        )
                    // Both entities and at least one profile are required. For example, if both
                    // conversations have no participants, profiles is empty and an empty map is
                    // returned without writing anything.
                    if (normalParrot == null || ephemeralParrot == null || profiles.isEmpty())
                        return emptyMap()
                    // Unlike saveConversationsToDatabase, this upsert runs inside mapResponse
                    // itself rather than in a separately launched coroutine.
                    conversationParrotDao.upsert(
                        listOf(
                            normalParrot,
                            ephemeralParrot
                        ),
                        profiles
                    )
                    return mapOf(
                        ConversationType.Normal to ConversationParrotWithData(
                            normalParrot, normalProfiles
                        ),
                        ConversationType.Ephemeral to ConversationParrotWithData(
                            ephemeralParrot, ephemeralProfiles
                        )
                    )
                }
            }.result
        return result
    }


    /**
     * Returns at once and does the mapping and storing on AppDispatchers.io(). Conversations with
     * a null or blank key are filtered out before their key is read with !!. Example: three Normal
     * conversations, one with a blank key and one that toEntity maps to null, give one stored
     * conversation but the profiles of two.
     */
    fun saveConversationsToDatabase(
        apiData: Map<ConversationType, ConversationsListResponse>,
        overwrite: Boolean
    ) {
        GlobalScope.launch(AppDispatchers.io()) {

            val parrots = mutableListOf<ConversationParrotEntity>()
            val profiles = mutableListOf<ConversationProfileEntity>()
            // mapNotNull drops conversations that ConversationMapper.toEntity cannot map, while
            // their profiles have already been collected.
            val normalParrots = apiData[ConversationType.Normal]?.conversations
                ?.filter { !it.key.isNullOrBlank() }
                ?.mapNotNull { parrotApi ->
                    val profileEntities = parrotApi.participants?.mapNotNull {
                        ConversationProfileMapper.toProfileEntity(
                            it,
                            parrotApi.key!!
                        )
                    } ?: emptyList()
                    // Profiles are added even when toEntity below returns null for
                    // this conversation, so a profile can be stored without its conversation.
                    profiles.addAll(profileEntities)
                    ConversationMapper.toEntity(
                        parrotApi,
                        userManager,
                        ConversationType.Normal
                    )
                }

            // Same steps as the Normal list, tagged ConversationType.Ephemeral.
            val ephemeralParrots = apiData[ConversationType.Ephemeral]?.conversations
                ?.filter { !it.key.isNullOrBlank() }
                ?.mapNotNull { parrotApi ->
                    val profileEntities = parrotApi.participants?.mapNotNull {
                        ConversationProfileMapper.toProfileEntity(
                            it,
                            parrotApi.key!!
                        )
                    } ?: emptyList()
                    profiles.addAll(profileEntities)
                    ConversationMapper.toEntity(
                        parrotApi,
                        userManager,
                        ConversationType.Ephemeral
                    )
                }
            // A type that is absent, or whose list is null, adds nothing; if both are absent,
            // upsert receives two empty lists.
            parrots.addAll(normalParrots ?: emptyList())
            parrots.addAll(ephemeralParrots ?: emptyList())

            // overwrite is passed through unchanged: true from fetchConversations and false from
            // fetchConversation.
            conversationParrotDao.upsert(parrots, profiles, overwrite)
        }
    }

    // The names the conversation screen's view model uses.
    fun refreshConversations(participantId: String) = prepareConversation(participantId)

    /**
     * Delegates to getUserConversations, so the result is the raw getFriendContacts body for
     * userId.
     */
    fun getMessagesFromUser(userId: String) = getUserConversations(userId)

    /**
     * Delegates to getUnreadMessagesCount, so the value comes from the
     * count_user_to_stranger_messages callable.
     */
    fun getTodaySentMessageCount() = getUnreadMessagesCount()

    /**
     * Returns refreshSignal, which carries no count and emits only when notifyConversationsChanged
     * is called.
     */
    fun observeMessageCount() = getRefreshSignal()
}
