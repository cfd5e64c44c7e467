/*
 * Loads the blocked-user list and toggles a user's block state over the API. Each method builds an
 * anonymous ApiResourceLoader on GlobalScope, supplies the call and a mapping of its response, and
 * returns the loader's result. When a toggle response is mapped, the mapping also updates local
 * state: the conversation callbacks, cached posts, the contact's stored status and stored
 * conversation rows. These writes happen as a side effect of mapping, not as separate calls.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.database.dao.ContactDao
import com.rennevex.parrotone.database.dao.ConversationParrotDao
import com.rennevex.parrotone.models.BlockResponse
import com.rennevex.parrotone.models.BlockedUser
import com.rennevex.parrotone.models.UserId
import com.rennevex.parrotone.models.dto.AppContact
import com.rennevex.parrotone.notifications.ConversationCallbacks
import com.rennevex.parrotone.ui.contacts.details.BlockStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

class BlockRepository(
    private val apiServices: ApiService,
    private val connectivityManager: ConnectivityManager,
    private val tokenRefresher: TokenRefresher,
    private val contactsDao: ContactDao,
    private val postsRepository: PostsRepository,
    private val fcmManager: ConversationCallbacks,
    private val conversationParrotDao: ConversationParrotDao,
 ) {

    fun getBlockedUsers() = object: ApiResourceLoader<List<BlockedUser>, List<BlockedUser>>(connectivityManager, GlobalScope, tokenRefresher) {
        override fun createCall(scope: CoroutineScope) = apiServices.getBlockedUsers()

        // The API list is returned as is, with no mapping or local writes.
        override fun mapResponse(apiData: List<BlockedUser>): List<BlockedUser> {
            return apiData
        }
    }.result

    fun getBlockStatus(userId: String) = object: ApiResourceLoader<Pair<String, BlockStatus>, BlockResponse>(connectivityManager, GlobalScope, tokenRefresher) {
        override fun createCall(scope: CoroutineScope) = apiServices.toggleUserBlock(UserId(userId))

        override fun mapResponse(apiData: BlockResponse): Pair<String, BlockStatus> {
            // A status that matches no BlockStatus value falls back to NotBlocked, so the unblock
            // branch below runs for it.
            val status = BlockStatus.values().find { it.value == apiData.status } ?: BlockStatus.NotBlocked
            when(status) {
                BlockStatus.NotBlocked -> {
                    // For an unblocked user, the returned conversations are added to the callbacks
                    // and the contact's status is set to AvailableToInvite.
                    apiData.conversations?.let { fcmManager.addConversations(*it.toTypedArray()) }
                    contactsDao.updateContactId(userId, AppContact.Status.AvailableToInvite.title)
                }
                BlockStatus.Blocked -> {
                    // For a blocked user, the conversations are removed from the callbacks, the
                    // user's posts are dropped from the caches and the contact is marked Blocked.
                    apiData.conversations?.let {  fcmManager.removeConversations(*it.toTypedArray()) }
                    postsRepository.removeUserPostsFromCaches(userId)
                    contactsDao.updateContactId(userId, AppContact.Status.Blocked.title)
                    // A null conversations list deletes nothing, because an empty list is passed
                    // instead.
                    conversationParrotDao.deleteByIds(apiData.conversations ?: emptyList())
                }
            }
            // Pairs the requested id with the resolved status.
            return Pair(userId, status)
        }
    }.result
}
