/*
 * Fetches notifications and sends two notification-management calls. Each call goes through an
 * anonymous ApiResourceLoader on GlobalScope, whose mapping turns the response into the exposed
 * result. A fetch maps the DTOs to list items and writes the unread count to BadgeRepository. The
 * conversation call resets the badge to zero on the IO dispatcher. So the locally stored badge
 * changes as a side effect of mapping responses, not through a separate call.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import com.rennevex.parrotone.App
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.api.FilterOperator
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.items.NotificationListItem
import com.rennevex.parrotone.mapper.NotificationMapper
import com.rennevex.parrotone.models.ManageNotificationResponse
import com.rennevex.parrotone.models.dto.NotificationDto
import com.rennevex.parrotone.notifications.NotificationStore
import com.rennevex.parrotone.notifications.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NotificationsRepository(
        private val apiServices: ApiService,
        private val connectivityManager: ConnectivityManager,
        private val tokenRefresher: TokenRefresher,
        private val badgeRepository: BadgeRepository,
        private val notificationsManager: NotificationStore,
        private val userManager: UserManager,
        private val application: App,
) {

    fun getNotificationCount(conversationKey: String?) = object: ApiResourceLoader<Int, List<ManageNotificationResponse>>(connectivityManager, GlobalScope, tokenRefresher) {
        // A non-null key becomes a filter string such as eq.42 for key 42, and a null key passes
        // null.
        override fun createCall(scope: CoroutineScope) = apiServices.deleteNotifications(conversationKey?.let { "eq.$it" })

        override fun mapResponse(apiData: List<ManageNotificationResponse>): Int {
            // The count is the size of the response list, not a field read from it.
            return apiData.size
        }
    }.result

    fun getNotifications(read: Boolean? = null) = object: ApiResourceLoader<List<NotificationListItem>, List<NotificationDto>>(connectivityManager, GlobalScope, tokenRefresher) {
        // read is formatted by FilterOperator.Is, or left null to send no read filter, and
        // notificationsManager.lastKey is sent with every fetch.
        override fun createCall(scope: CoroutineScope) = apiServices.getNotifications(read?.let { FilterOperator.Is.formatBoolean(it) }, notificationsManager.lastKey)

        override fun mapResponse(apiData: List<NotificationDto>): List<NotificationListItem> {
            // A missing current user is treated as non-premium.
            val isPremium = userManager.currentUser?.isPremium ?: false
            val notifications = NotificationMapper.toNotifications(apiData, isPremium, application.applicationContext)
            // The badge is set to the unread items in this response only: five items with two
            // unread store 2.
            badgeRepository.setBadgeCount(notifications.filter { !it.isRead }.size)
            return notifications
        }
    }.result

    private fun setAllNotificationLocallyAsRead() {
        // Fire-and-forget on GlobalScope, so the caller returns before the zero is stored.
        GlobalScope.launch(AppDispatchers.io()) {
            badgeRepository.setBadgeCount(0)
        }
    }

    fun getConversationNotificationCount(conversationKey: String?) = object: ApiResourceLoader<Int, List<ManageNotificationResponse>>(connectivityManager, GlobalScope, tokenRefresher) {
        override fun createCall(scope: CoroutineScope) = apiServices.manageNotificationsAsync(conversationKey?.let { "eq.$it" })

        override fun mapResponse(apiData: List<ManageNotificationResponse>): Int {
            // The badge reset is launched whatever the response holds, even an empty list, and
            // does not delay the returned count.
            setAllNotificationLocallyAsRead()
            return apiData.size
        }
    }.result
}
