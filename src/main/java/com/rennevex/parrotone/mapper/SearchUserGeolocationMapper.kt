/*
 * Turns a search result's location into a stored row linked to the user by parentId. No location
 * gives null, missing coordinates become 0.0, and a missing name becomes an empty string.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.SearchUserResponseItem
import com.rennevex.parrotone.models.entity.searchUser.SearchUserGeolocationEntity

object SearchUserGeolocationMapper : Mapper<SearchUserResponseItem, SearchUserGeolocationEntity> {
    override fun map(from: SearchUserResponseItem): SearchUserGeolocationEntity? {
        return from.geolocation?.let {
            SearchUserGeolocationEntity(
                lat = it.latitude?.toDouble() ?: 0.0,
                lng = it.longitude?.toDouble() ?: 0.0,
                name = it.name ?: "",
                parentId = from.userId ?: "",
            )
        }
    }
}
