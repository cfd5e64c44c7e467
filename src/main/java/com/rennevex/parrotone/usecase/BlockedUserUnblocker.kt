package com.rennevex.parrotone.usecase

import com.rennevex.parrotone.database.dao.ConversationDao
import io.reactivex.Flowable

/**
 * Unblocks the SMS conversations with the given ids; the blocked list drops them as the stored rows
 * change.
 */
class BlockedUserUnblocker(
        private val conversationDao: ConversationDao
) : TaskRunner<List<Long>>() {

    /**
     * Each id is looked up and updated on its own, in the given order.
     */
    override fun execute(params: List<Long>): Flowable<*> {
        return Flowable.fromIterable(params)
                .doOnNext { id ->
                    conversationDao.getConversationById(id)?.let {
                        it.blocked = false
                        conversationDao.update(it)
                    }
                }
    }
}
