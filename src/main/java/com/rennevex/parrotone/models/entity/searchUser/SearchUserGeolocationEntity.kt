/*
 * Data holder for one named latitude and longitude point.
 */
package com.rennevex.parrotone.models.entity.searchUser

data class SearchUserGeolocationEntity(
        var lat: Double,
        var lng: Double,
        var name: String,
        var parentId: String
){
        /**
         * Declared outside the constructor, so equals, hashCode and copy ignore it; it starts at
         * 0.
         */
        var searchUserGeolocationId: Int = 0
}
