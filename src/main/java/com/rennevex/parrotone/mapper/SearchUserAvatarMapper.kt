/*
 * Turns a search result's avatar into a stored avatar row linked to the user by parentId. No
 * avatar gives null, and missing fields default to id -1, empty urls, ratio 1.0 and position 1.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.SearchUserResponseItem
import com.rennevex.parrotone.models.entity.searchUser.SearchUserAvatarEntity

object SearchUserAvatarMapper : Mapper<SearchUserResponseItem, SearchUserAvatarEntity> {
    override fun map(from: SearchUserResponseItem): SearchUserAvatarEntity? {
        return from.avatar?.let {
            SearchUserAvatarEntity(
                id = it.id ?: -1,
                original = it.original ?: "",
                p40 = it.p40 ?: "",
                p70 = it.p70 ?: "",
                ratio = it.ratio ?: 1.0,
                position = it.position ?: 1,
                parentId = from.userId ?: ""
            )
        }
    }
}
