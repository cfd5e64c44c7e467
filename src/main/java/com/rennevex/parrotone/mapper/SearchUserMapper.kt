/*
 * Converts a search API item into the stored search user row, where missing text fields become
 * empty strings and the remaining fields are copied as they come. It also turns a stored user,
 * with its avatar and location lists, into a grid item.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.SearchUserResponseItem
import com.rennevex.parrotone.models.entity.searchUser.SearchUserEntity
import com.rennevex.parrotone.models.entity.searchUser.SearchUserWithData
import com.rennevex.parrotone.search.results.SearchProfileItem

object SearchUserMapper : Mapper<SearchUserResponseItem, SearchUserEntity> {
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

    /**
     * The grid row of a stored search user: the first avatar, the first location's name and
     * whether the user was active recently.
     */
    fun toListItem(from: SearchUserWithData): SearchProfileItem = with(from) {
        // An empty avatar list gives an empty url, and an empty location list gives a null
        // location. isActive is true only when lastActive equals true, so null or false both give
        // false.
        SearchProfileItem(
            id = searchUser.userId,
            avatarUrl = userAvatar.firstOrNull()?.original ?: "",
            username = searchUser.username,
            age = searchUser.age,
            location = userGeolocation.firstOrNull()?.name,
            isActive = searchUser.lastActive == true
        )
    }
}
