package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.SearchUserResponseItem
import com.rennevex.parrotone.models.entity.searchUser.SearchUserEntity

object SearchUserMapper : Mapper<SearchUserResponseItem, SearchUserEntity> {
    /**
     * Always returns an entity; missing text fields become empty strings and the remaining fields
     * are passed through unchanged.
     */
    override fun map(from: SearchUserResponseItem): SearchUserEntity {
        return with(from) {
            SearchUserEntity(
                userId = userId ?: "",
                username = userName ?: "",
                wallStatus = wallStatus ?: "",
                accountType = accountType ?: "",
                isDeleted = isDeleted,
                age = age,
                lastActive = lastActive,
                setupCompleted = setupCompleted,
                distance = distance,
                coveredByRadius = coveredByRadius
            )
        }
    }
}
