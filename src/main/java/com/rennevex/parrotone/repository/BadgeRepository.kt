/*
 * Wraps the notification counter DAO: its read methods pass the DAO's LiveData queries through
 * unchanged, and setBadgeCount stores an unread total as a NotificationCounterEntity.
 */
package com.rennevex.parrotone.repository

import androidx.lifecycle.LiveData
import com.rennevex.parrotone.database.dao.NotificationCounterDaoBase
import com.rennevex.parrotone.database.dao.NotificationCounterEntity
import com.rennevex.parrotone.notifications.UserManager

class BadgeRepository(
    private val badgeDao: NotificationCounterDaoBase,
    userManager: UserManager
) {

    fun getBadgeCount(): LiveData<Int> = badgeDao.getBadgeCount()

    fun getUnreadCount(): LiveData<Int> = badgeDao.getUnreadCount()

    fun getTotalCount(): LiveData<Int?> = badgeDao.getTotalUnreadCount()

    fun observeConversationBadge(conversationKey : String): LiveData<Boolean> = badgeDao.isUnread(conversationKey)

    /**
     * Returns the same LiveData as observeConversationBadge, so both names lead to
     * badgeDao.isUnread.
     */
    fun getConversationBadge(conversationKey: String): LiveData<Boolean> = observeConversationBadge(conversationKey)

    fun setBadgeCount(count: Int) {
        // Only unread is passed, so every other field of the entity takes its constructor default.
        badgeDao.saveCounter(NotificationCounterEntity(unread = count))
    }
}
