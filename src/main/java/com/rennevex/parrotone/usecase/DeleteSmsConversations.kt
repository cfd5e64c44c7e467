/*
 * A TaskRunner task that deletes SMS threads by id and then refreshes each deleted thread's
 * notification.
 */
package com.rennevex.parrotone.usecase

import com.rennevex.parrotone.factory.dao.SmsConversationDao
import com.rennevex.parrotone.notifications.TimeCallback
import io.reactivex.Flowable

class DeleteSmsConversations(
        private val conversationRepo: SmsConversationDao,
        private val notificationManager: TimeCallback
) : TaskRunner<List<Long>>() {

    /**
     * Deletes the threads, then refreshes their notifications, which cancels them.
     */
    override fun execute(params: List<Long>): Flowable<*> {
        // The whole id array is one emission, so a single delete covers every thread before any
        // notification is refreshed.
        return Flowable.just(params.toLongArray())
                .doOnNext { conversationRepo.delete(*it) }
                .doOnNext { threadIds -> threadIds.forEach { notificationManager.onTimeChanged(it) } }
    }
}
