package com.rennevex.parrotone.mapper

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.rennevex.parrotone.models.clientSms.RecipientEntity
import com.rennevex.parrotone.models.clientSms.RecipientWithData
import com.rennevex.parrotone.notifications.FeatureFlags

class RecipientDataSource(
    private val context: Context,
    private val permissionManager: FeatureFlags,
) : RecipientRepository {

    companion object {
        private val canonicalAddressUri: Uri = Uri.parse("content://mms-sms/canonical-addresses")
    }

    /**
     * Looks up one canonical address row by its _id. The id is passed as a bound selection
     * argument rather than joined into the selection string.
     */
    override fun getRecipientCursor(id: Long): Cursor? =
        context.contentResolver.query(
            canonicalAddressUri,
            null,
            "_id = ?",
            arrayOf(id.toString()),
            null
        )

    override fun getAllRecipientsCursor(): Cursor? {
        return if (permissionManager.isDarkTheme()) {
            context.contentResolver.query(canonicalAddressUri, null, null, null, null)
        } else null
    }

    /**
     * Reads columns by position: index 0 is taken as the id and index 1 as the phone. The cursor
     * must already be on a row. The creator is left null, and lastUpdate records when this mapping
     * ran.
     */
    override fun map(from: Cursor): RecipientWithData = RecipientWithData().apply {
        recipient = RecipientEntity(
            recipientId = from.getLong(0),
            creatorId = null,
            address = from.getString(1),
            lastUpdate = System.currentTimeMillis(),
        )
    }
}
