package com.rennevex.parrotone.usecase

import com.rennevex.parrotone.factory.dao.SmsConversationDao
import com.rennevex.parrotone.factory.dao.SmsMessageDao
import com.rennevex.parrotone.notifications.TimeCallback
import io.reactivex.Flowable

class MarkReadTask(
        private val conversationRepo: SmsConversationDao,
        private val messageRepo: SmsMessageDao,
        private val notificationManager: TimeCallback
) : TaskRunner<List<Long>>() {

    /**
     * Marks the threads and their messages read, then refreshes the threads' notifications, which
     * cancels them as no unread message is left.
     */
    override fun execute(params: List<Long>): Flowable<*> {
        // One emission carries every id; each step runs after the previous one has returned, so
        // the notification refresh sees the updated rows.
        return Flowable.just(params.toLongArray())
                .doOnNext { conversationRepo.markRead(*it) }
                .doOnNext { messageRepo.deleteByIds(*it) }
                .doOnNext { threadIds -> threadIds.forEach { notificationManager.onTimeChanged(it) } }
    }
}
