/*
 * Records a message, then marks its conversation read and unarchived, in that order, once the
 * Flowable is subscribed.
 */
package com.rennevex.parrotone.usecase

import com.rennevex.parrotone.factory.dao.SmsConversationDao
import com.rennevex.parrotone.factory.dao.SmsMessageDao
import io.reactivex.Flowable

class ThreadArchiveUseCase(
        private val conversationRepo: SmsConversationDao,
        private val messageRepo: SmsMessageDao
) : TaskRunner<ThreadArchiveUseCase.ThreadArchiveParams>() {

    override fun execute(params: ThreadArchiveParams): Flowable<*> {
        return Flowable.just(Unit)
                .doOnNext { messageRepo.insertRecord(params.subId, params.threadId, params.address, params.body) }
                .map { if (params.threadId == 0L) conversationRepo.findByAddress(params.address)?.conversationId ?: 0L else params.threadId }
                .doOnNext { conversationRepo.markRead(it) }
                .doOnNext { conversationRepo.unarchive(it) }
    }

    data class ThreadArchiveParams(val subId: Int, val threadId: Long, val address: String, val body: String)

}
