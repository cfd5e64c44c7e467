/*
 * Turns one conversation participant from the API into a profile row tied to conversationKey. A
 * missing userId or userName yields null, a missing avatar gives an empty url, and a missing
 * account type becomes "person".
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.ConversationProfilesApi
import com.rennevex.parrotone.models.entity.ConversationProfileEntity

object ConversationProfileMapper {

    fun toProfileEntity(
        from: ConversationProfilesApi,
        conversationKey: String
    ): ConversationProfileEntity? {

        val userId = from.userId ?: return null
        val userName = from.userName ?: return null
        val avatarUrl = from.avatar?.p40 ?: ""
        val accountType: String = from.accountType ?: "person"

        return ConversationProfileEntity(
            userId = userId,
            userName = userName,
            url = avatarUrl,
            conversationKey = conversationKey,
            accountType = accountType
        )
    }
}
