/*
 * Stores a message built from ResendParams and replaces any stored row with the same id. The
 * filter lets the message through only when it is an SMS, and then the DAO deletes by id before
 * inserting. A non-SMS message leaves the Flowable empty and writes nothing.
 */
package com.rennevex.parrotone.usecase

import com.rennevex.parrotone.factory.dao.SmsMessageDao
import com.rennevex.parrotone.models.clientSms.MessageEntity
import io.reactivex.Flowable
import io.reactivex.functions.Predicate

class SendSmsUseCase(private val messageRepo: SmsMessageDao) : TaskRunner<ResendParams>() {

    override fun execute(params: ResendParams): Flowable<MessageEntity> {
        val message = MessageEntity()
        message.id = params.id
        message.type = params.type
        message.address = params.address
        message.body = params.body
        message.subId = params.subId

        return Flowable.just(message)
                .filter(SmsMessageFilter(message))
                .doOnNext { messageRepo.deleteById(message.id) }
                .doOnNext { messageRepo.insert(message) }
    }

    class SmsMessageFilter(private val entity: MessageEntity) : Predicate<MessageEntity> {

        /**
         * The tested item is ignored; the result depends only on the entity given to the
         * constructor.
         */
        override fun test(message: MessageEntity): Boolean {
            return entity.isSms
        }
    }

}

data class ResendParams(val id: Long, val type: String, val address: String, val body: String, val subId: Int)
