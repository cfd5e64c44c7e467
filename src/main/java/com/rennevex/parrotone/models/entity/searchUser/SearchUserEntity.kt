/*
 * Data holder for one searched user: four required strings, while every other field is nullable
 * and defaults to null.
 */
package com.rennevex.parrotone.models.entity.searchUser

data class SearchUserEntity(
        var userId: String,
        var username: String,
        var wallStatus: String,
        var accountType: String,
        var isDeleted: Boolean? = null,
        var age: Int? = null,
        var lastActive: Boolean? = null,
        var setupCompleted: Boolean? = null,
        var distance: Double? = null,
        var coveredByRadius: Boolean? = null) {

    /**
     * Builds a blank instance with empty strings, which SearchUserWithData uses as its starting
     * value.
     */
    constructor() : this("", "", "", "")
}
