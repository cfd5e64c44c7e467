/*
 * Holds what one comment row shows, built either field by field or from a CommentDto plus a ready
 * "ago" text, the current user's id and the help-lines flag. getIdentifier matches rows by id,
 * equals and hashCode cover every field, and getChangePayload marks a change in likes with
 * "TOGGLE_LIKE_KEY", which CommentViewHolder answers by redrawing only the like views. likeCount,
 * isLiked, commentImage, commentImageRatio and url are vars, so changing one also changes equals
 * and hashCode for an item already held in a hashed collection.
 */
package com.rennevex.parrotone.comment.list

import com.rennevex.parrotone.contacts.adapter.ListItem
import com.rennevex.parrotone.models.dto.CommentDto
import com.rennevex.parrotone.models.dto.UserName
import java.util.Date

class CommentListItem(
    val id: Long,
    val creatorId: String,
    val avatar: String,
    val nickname: UserName,
    val postedAgo: String,
    val comment: String,
    val isMine: Boolean,
    private val isPositive: Boolean?,
    val createAt: Date,
    val isUserBlocked: Boolean,
    var likeCount: Int,
    var isLiked: Boolean,
    var commentImage: String,
    var commentImageRatio: Double,
    var url: String,
    val isHelpLinesEnable: Boolean): BaseListItem(2) {
    /**
     * Missing DTO fields fall back to -1 for the id, empty strings, zero likes, not liked, ratio
     * 0.0 and the current time. isMine is true only when the DTO's userId equals currentUserId,
     * and isPositive is always null from this constructor.
     */
    constructor(commentDto: CommentDto, ago: String, currentUserId: String, isHelpLinesEnable: Boolean)
            : this(
        id = commentDto.id ?: -1L,
        creatorId = commentDto.userId ?: "",
        avatar = commentDto.userAvatar?.original ?: "",
        nickname = commentDto.userNameInfo,
        postedAgo = ago,
        comment = commentDto.body ?: "",
        isMine = commentDto.userId == currentUserId,
        isPositive = null,
        createAt = commentDto.createdAt ?: Date(),
        isUserBlocked = commentDto.isUserBlocked,
        likeCount = commentDto.likeCount ?: 0,
        isLiked = commentDto.likes ?: false,
        commentImage = commentDto.image?.original ?: "",
        commentImageRatio = commentDto.image?.ratio ?: 0.0,
        url = commentDto.url ?: "",
        isHelpLinesEnable = isHelpLinesEnable
    )

    /**
     * Items built from DTOs without an id all report -1, so they share one identifier.
     */
    override fun getIdentifier(): Any = id

    /**
     * Returns null when the new item is not a comment. Otherwise it returns a list that holds
     * "TOGGLE_LIKE_KEY" when likeCount or isLiked differs (for example 4 likes becoming 5), or an
     * empty list when neither does; changes to other fields add nothing here.
     */
    override fun getChangePayload(newItem: ListItem): Any? {
        val newComment = newItem as? CommentListItem ?: return null

        val result = mutableListOf<Any>()

        if (likeCount != newComment.likeCount || isLiked != newComment.isLiked) {
            result.add("TOGGLE_LIKE_KEY")
        }

        return result
    }

    /**
     * Every field takes part, including isPositive and the mutable like and image fields, so a
     * like toggle makes two items with the same id unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentListItem) return false

        return this.id == other.id &&
                this.creatorId == other.creatorId &&
                this.avatar == other.avatar &&
                this.nickname == other.nickname &&
                this.postedAgo == other.postedAgo &&
                this.comment == other.comment &&
                this.isMine == other.isMine &&
                this.isPositive == other.isPositive &&
                this.createAt == other.createAt &&
                this.isUserBlocked == other.isUserBlocked &&
                this.likeCount == other.likeCount &&
                this.isLiked == other.isLiked &&
                this.commentImage == other.commentImage &&
                this.commentImageRatio.compareTo(other.commentImageRatio) == 0 &&
                this.url == other.url &&
                this.isHelpLinesEnable == other.isHelpLinesEnable
    }

    /**
     * Mixes the same fields as equals with the usual 31 multiplier, counting each Boolean as 1 or
     * 0 and a null isPositive as 0, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + creatorId.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + postedAgo.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + (if (isMine) 1 else 0)
        result = 31 * result + (isPositive?.hashCode() ?: 0)
        result = 31 * result + createAt.hashCode()
        result = 31 * result + (if (isUserBlocked) 1 else 0)
        result = 31 * result + likeCount
        result = 31 * result + (if (isLiked) 1 else 0)
        result = 31 * result + commentImage.hashCode()
        result = 31 * result + commentImageRatio.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + (if (isHelpLinesEnable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CommentListItem(id=$id, creatorId=$creatorId, avatar=$avatar, nickname=$nickname, postedAgo=$postedAgo, comment=$comment, isMine=$isMine, isPositive=$isPositive, createAt=$createAt, isUserBlocked=$isUserBlocked, likeCount=$likeCount, isLiked=$isLiked, commentImage=$commentImage, commentImageRatio=$commentImageRatio, url=$url, isHelpLinesEnable=$isHelpLinesEnable)"
    }
}
