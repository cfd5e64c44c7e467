/*
 * Turns a PostDto into a row model for a post list, filling every missing field with a default so
 * the row can be shown. The companion factories work out the relative-time label from a
 * caller-supplied `now` before building the row. The list adapter matches old and new rows by
 * `getIdentifier`, and then asks `getChangePayload` which parts of a matched row to redraw. The
 * companion object can also build comment rows.
 */
package com.rennevex.parrotone.comment.list

import com.rennevex.parrotone.contacts.adapter.ListItem
import com.rennevex.parrotone.models.GroupType
import com.rennevex.parrotone.models.dto.CommentDto
import com.rennevex.parrotone.models.dto.PostDto
import com.rennevex.parrotone.models.dto.UserName
import com.rennevex.parrotone.util.ago
import java.util.Date

// Item type 1 marks a post row.
data class PostListItem(
    val id: Long,
    val creatorId: String,
    val avatar: String,
    val nickname: UserName,
    val postedAgo: String,
    val createAt: Date,
    val postContent: String,
    var postImage: String,
    var alternativeYoutubeImage: String,
    val postImageId: Int?,
    var postImageRatio: Double,
    var likeCount: Int,
    var isLiked: Boolean,
    val messageCount: Int,
    val isMine: Boolean,
    val isUserDeleted: Boolean,
    private val isPrivatePost: Boolean,
    val groupType: GroupType?,
    var url: String,
    val isHelpLinesEnable: Boolean
) : BaseListItem(1) {

    /**
     * Each nullable DTO field gets a default: id -1, empty strings, ratio 1.0, zero counts, not
     * liked. A missing createdAt becomes the current time. `isMine` is false when userId is null,
     * because currentUserId cannot be null.
     */
    constructor(
        postDto: PostDto,
        postedAgo: String,
        currentUserId: String,
        isHelpLinesEnabled: Boolean
    ) : this(
        id = postDto.id ?: -1,
        creatorId = postDto.userId ?: "",
        avatar = postDto.userAvatar?.original ?: "",
        nickname = postDto.getUserName(),
        postedAgo = postedAgo,
        createAt = postDto.createdAt ?: Date(),
        postContent = postDto.body ?: "",
        postImage = postDto.image?.original ?: "",
        alternativeYoutubeImage = postDto.image?.alternativeYoutubeUrl ?: "",
        postImageId = postDto.image?.id,
        postImageRatio = postDto.image?.ratio ?: 1.0,
        likeCount = postDto.likeCount ?: 0,
        isLiked = postDto.likes ?: false,
        messageCount = postDto.commentCount ?: 0,
        isMine = postDto.userId == currentUserId,
        isUserDeleted = postDto.isUserDeleted,
        isPrivatePost = postDto.isPrivatePost ?: false,
        groupType = GroupType.values().associateBy(GroupType::id)[postDto.groupId],
        url = postDto.url ?: "",
        isHelpLinesEnable = isHelpLinesEnabled
    )

    /**
     * Posts with no id in their DTO all get the identifier -1.
     */
    override fun getIdentifier(): Any = id

    // The names the wall screens read these by; a deleted author's post can only be reported.
    val createdAt get() = createAt
    val creationDate get() = createAt
    val authorId get() = creatorId
    val isReportOnly get() = isUserDeleted

    /**
     * Returning null asks for a full rebind. A list, even an empty one, asks only for the keyed
     * parts to be redrawn.
     */
    override fun getChangePayload(updatedItem: ListItem): Any? {
        if (updatedItem is PostListItem) {
            // If post image was changed return null so the whole post item is rebound.
            if (postImage != updatedItem.postImage)
                return null

            // Example: likeCount goes from 3 to 4 with the same image, so the result is
            // ["TOGGLE_LIKE_KEY"]. If only postContent changes, the result is an empty list.
            return mutableListOf<String>().apply {
                // Like count or liked status changed
                if (likeCount != updatedItem.likeCount || isLiked != updatedItem.isLiked) {
                    add("TOGGLE_LIKE_KEY")
                }

                // Comment count changed
                if (messageCount != updatedItem.messageCount) {
                    add("MESSAGE_COUNT_KEY")
                }
            }
        }
        // A row of any other item type falls through to a full rebind.
        return null
    }

    companion object {
        fun createPostItem(
            postDto: PostDto,
            now: Long,
            currentUserId: String,
            isHelpLinesEnabled: Boolean
        ): PostListItem {
            // A missing createdAt gives an empty label here, even though the constructor still
            // uses the current time for createAt.
            val postedAgo = postDto.createdAt?.ago(now) ?: ""
            return PostListItem(postDto, postedAgo, currentUserId, isHelpLinesEnabled)
        }

        /**
         * Does the same as createPostItem.
         */
        fun fromDto(postDto: PostDto, now: Long, currentUserId: String, isHelpLinesEnabled: Boolean) =
            createPostItem(postDto, now, currentUserId, isHelpLinesEnabled)

        /**
         * Also does the same as createPostItem.
         */
        fun create(postDto: PostDto, now: Long, currentUserId: String, isHelpLinesEnabled: Boolean) =
            createPostItem(postDto, now, currentUserId, isHelpLinesEnabled)

        /**
         * Unlike post rows, comment rows take an already formatted time label instead of a `now`
         * timestamp.
         */
        fun createCommentItem(
            commentDto: CommentDto,
            commentedAgo: String,
            currentUserId: String,
            isHelpLinesEnabled: Boolean
        ): CommentListItem {
            return CommentListItem(commentDto, commentedAgo, currentUserId, isHelpLinesEnabled)
        }
    }
}
