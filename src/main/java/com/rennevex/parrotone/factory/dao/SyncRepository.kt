/*
 * Declares the contract for syncing conversations and phone contacts, exposing sync progress as
 * BehaviorSubjects that replay their latest state to new subscribers.
 */
package com.rennevex.parrotone.factory.dao

import android.net.Uri
import com.rennevex.parrotone.models.clientSms.MessageEntity
import com.rennevex.parrotone.ui.contacts.BaseContact
import io.reactivex.subjects.BehaviorSubject

interface SyncRepository {
    /**
     * force defaults to false when omitted.
     */
    fun syncConversations(force: Boolean = false)
    val progressState: BehaviorSubject<SyncProgress>
    fun clear()
    val progressStateForUi: BehaviorSubject<SyncProgress>
    fun loadPhoneContacts(): List<BaseContact>
    /**
     * Returns null when nothing can be built from the URI.
     */
    fun loadSmsMessage(uri: Uri): MessageEntity?
    sealed class SyncProgress {
        object Idle : SyncProgress()
        object Syncing : SyncProgress()
        object Completed: SyncProgress()
    }
}
