package com.rennevex.parrotone.usecase

import com.rennevex.parrotone.factory.dao.SmsConversationDao
import io.reactivex.Flowable

class SmsConversationPresenter(private val conversationRepo: SmsConversationDao) : TaskRunner<List<Long>>() {

    /**
     * Moves the threads to the archive; sending to or receiving in a thread brings it back.
     */
    override fun execute(params: List<Long>): Flowable<*> {
        return Flowable.just(params.toLongArray())
                .doOnNext { conversationRepo.archive(*it) }
    }
}
