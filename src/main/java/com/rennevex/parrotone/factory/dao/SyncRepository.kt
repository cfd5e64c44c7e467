package com.rennevex.parrotone.factory.dao

import android.net.Uri
import com.rennevex.parrotone.models.clientSms.MessageEntity
import com.rennevex.parrotone.ui.contacts.BaseContact

interface SyncRepository {
    /**
     * Callers that omit the flag get a sync that is not user initiated.
     */
    fun syncMessages(isUserInitiated: Boolean = false)
    fun observeSyncProgress(): io.reactivex.Observable<SyncState>
    fun clear()
    fun observeSyncState(): io.reactivex.Observable<SyncState>
    fun getContacts(): List<BaseContact>
    fun getMessageByUri(uri: Uri): MessageEntity?
    sealed class SyncState {
        object Idle : SyncState()
        object Completed: SyncState()
    }
}
