/*
 * A post read by Gson from the JSON keys named in each SerializedName, carrying author details,
 * counts, ad flags and privacy; nearly every field is nullable.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Fields declared var, such as body, the counts, likes, image, url and groupId, can be changed on
 * an existing instance without copying it.
 */
data class PostDto(
    @SerializedName("body") var body: String?,
    @SerializedName("comment_count") var commentCount: Int?,
    @SerializedName("created_at") val createdAt: Date?,
    @SerializedName("id") val id: Long?,
    @SerializedName("image") var image: ImageDto?,
    @SerializedName("lang") val lang: String?,
    @SerializedName("like_count") var likeCount: Int?,
    @SerializedName("likes") var likes: Boolean?,
    @SerializedName("user_avatar") val userAvatar: ImageDto?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("user_name") val userName: String?,
    @SerializedName("account_type") val accountType: String?,
    @SerializedName("user_observed") val userObserved: Boolean?,
    @SerializedName("user_friend") val userFriend: Boolean?,
    @SerializedName("ad") val ad: Boolean?,
    @SerializedName("ad_number") val ad_number: Int?,
    @SerializedName("user_deleted") val isUserDeleted: Boolean = false,
    @SerializedName("private") val isPrivatePost: Boolean?,
    var url: String?,
    @SerializedName("group_id") var groupId: String?
) {

    // Deleted users are shown with a placeholder name instead of their stored one
    fun getUserName(): UserName {
        // Only isUserDeleted picks the branch, so a null userName still yields ExistingUserName.
        return if (isUserDeleted) UserName.DeletedUserName() else UserName.ExistingUserName(userName)
    }
}
