/*
 * Groups one user with its geolocation and avatar lists, all starting blank or empty so none is
 * null.
 */
package com.rennevex.parrotone.models.entity.searchUser

class SearchUserWithData{

    var searchUser: SearchUserEntity = SearchUserEntity()

    var userGeolocation: List<SearchUserGeolocationEntity> = listOf()

    var userAvatar: List<SearchUserAvatarEntity> = listOf()
}
