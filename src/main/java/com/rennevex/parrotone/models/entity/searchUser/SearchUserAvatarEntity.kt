/*
 * Plain data holder for one avatar; equals, hashCode and copy cover all seven fields.
 */
package com.rennevex.parrotone.models.entity.searchUser

data class SearchUserAvatarEntity(
        var id: Int,
        var original: String,
        var p40: String,
        var p70: String,
        var ratio: Double,
        var position: Int,
        var parentId: String)
