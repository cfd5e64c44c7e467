/*
 * Keeps in-memory caches of posts, comments, group sections and abuse categories, and wraps each
 * server request in an ApiResourceLoader. In each loader, createCall issues the request and
 * mapResponse folds the returned data into the caches. Posts are cached per view (recent,
 * timeline, the user's own, another user's wall, and one list per group), so one post can sit in
 * several lists at once. Any edit, like, comment count change or deletion therefore has to be
 * applied to each list that holds it. Post lists are kept newest first by createdAt, paging sends
 * the id of the last cached entry as a lower-than cursor, and merges replace entries by id so a
 * page fetched twice does not duplicate posts.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import android.net.Uri

import com.rennevex.parrotone.models.DeletePostOrCommentBody
import com.rennevex.parrotone.models.GroupId
import com.rennevex.parrotone.models.GroupType
import com.rennevex.parrotone.models.GroupWallRequestOptions
import com.rennevex.parrotone.models.PagedPosts
import com.rennevex.parrotone.models.ReportAbuseParams
import com.rennevex.parrotone.models.RequestResponseStatus
import com.rennevex.parrotone.models.TimelinePostParameters
import com.rennevex.parrotone.models.ToggleLikeItem
import com.rennevex.parrotone.models.ToggleLikeItemId
import com.rennevex.parrotone.models.WallRequestOptions
import com.rennevex.parrotone.models.dto.AbuseCategoryDto
import com.rennevex.parrotone.models.dto.CommentDto
import com.rennevex.parrotone.models.dto.GroupDto
import com.rennevex.parrotone.models.dto.ImageDto
import com.rennevex.parrotone.models.CreateCommentParams
import com.rennevex.parrotone.models.CreatePostParams
import com.rennevex.parrotone.models.UpdatePostResponse
import com.rennevex.parrotone.models.dto.UpdatePostDto
import com.rennevex.parrotone.models.dto.PostDto
import com.rennevex.parrotone.models.dto.PostWithComments
import com.rennevex.parrotone.models.dto.SuccessDto
import com.rennevex.parrotone.models.dto.UpdateCommentDto
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.api.FilterOperator
import com.rennevex.parrotone.wall.group.GroupListItem
import com.rennevex.parrotone.mapper.GroupDtoMapper
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.ui.post.create.NewPostData
import com.rennevex.parrotone.ui.post.details.EditComment

import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import retrofit2.Response

import timber.log.Timber

/**
 * apiServices is internal, unlike the other dependencies, so other code in the module that is
 * handed this repository can issue requests through it directly.
 */
class PostsRepository(
    internal val apiServices: ApiService,
    private val connectivityManager: ConnectivityManager,
    private val tokenRefresher: TokenRefresher,
    private val imageUploader: ImageUploader,
    private val analyticsManager: ServiceCallbacks,
    private val userManager: UserManager
) {
// cache
// comments
    private val cachedAbuseCategories: MutableList<AbuseCategoryDto> = Collections.synchronizedList(mutableListOf())
    /**
     * One flat list holds comments for every post. findCachedPost picks a post's comments by
     * postId, and the list is kept oldest first, the reverse of the post lists.
     */
    private val cachedComments: MutableList<CommentDto> = Collections.synchronizedList(mutableListOf())

// posts

    internal val cachedGroupsPosts: MutableMap<String, MutableList<PostDto>> = Collections.synchronizedMap(mutableMapOf())
    /**
     * Group section rows sorted ascending by groupType.order. A new section replaces any cached
     * one with the same order value, whatever its id.
     */
    private val cachedGroupsSections: MutableList<GroupListItem> = Collections.synchronizedList(mutableListOf())
    internal val cachedMyPosts: MutableList<PostDto> = Collections.synchronizedList(mutableListOf())
    internal val cachedRecentPosts: MutableList<PostDto> = Collections.synchronizedList(mutableListOf())
    internal val cachedTimelinePosts: MutableList<PostDto> = Collections.synchronizedList(mutableListOf())
    internal val cachedUserPosts: MutableList<PostDto> = Collections.synchronizedList(mutableListOf())

    /**
     * Sent as the second value of TimelinePostParameters. It is reset to 0 on a forced timeline
     * refresh and incremented before each timeline request, so the first request after a reset
     * sends 1 and the next sends 2.
     */
    private val timelineRequestCounter = AtomicInteger(0)

    /**
     * Read once, when the repository is built; if no user is signed in then, it stays empty for
     * this instance. cachePostUpdate relies on this copy, while loadPost reads
     * userManager.currentUser when the response arrives.
     */
    private val currentUserId = userManager.currentUser?.id ?: ""

    // Comments API
    @Synchronized
    internal fun addCommentsToCache(comments: List<CommentDto>) {
        // Cached comments whose id appears in the new batch are dropped, so a refetched or edited
        // comment replaces the old object instead of being duplicated; e.g. cache [1,2] plus batch
        // [2,3] gives [1,2(new),3].
        cachedComments.removeAll { cachedComment -> comments.any { new -> new.id == cachedComment.id } }
        cachedComments.addAll(comments)
        if (cachedComments.size > 1) {
            // The size check only skips sorting an empty or single-entry list; comments end up
            // oldest first.
            cachedComments.sortWith(compareBy { it.createdAt })
        }
    }

    // GroupSections API

    @Synchronized
    private fun addGroupSectionsToCache(groupSections: List<GroupListItem>) {
        cachedGroupsSections.removeAll { groupSections.map { it.groupType.order }.contains(it.groupType.order) }
        cachedGroupsSections.addAll(groupSections)
        if (cachedGroupsSections.size > 1) {
            cachedGroupsSections.sortWith(compareBy { it.groupType.order })
        }
    }

    // MyPosts API

    @Synchronized
    private fun addMyPostsToCache(posts: List<PostDto>, isInitialRequest: Boolean = false) {
        // With isInitialRequest the predicate is true for every entry, so the list is cleared
        // before the page goes in; otherwise only entries sharing an id with the page are removed.
        // E.g. cache [9,8,7] with page [7,6] gives [9,8,7(new),6] after the descending sort, and
        // with isInitialRequest gives [7,6].
        cachedMyPosts.removeAll { cachedPost -> isInitialRequest || posts.any { new -> new.id == cachedPost.id } }
        cachedMyPosts.addAll(posts)
        if (cachedMyPosts.size > 1) {
            cachedMyPosts.sortWith(compareByDescending { it.createdAt })
        }
    }

    // Posts API

    @Synchronized
    private fun addRecentPostsToCache(posts: List<PostDto>, isInitialRequest: Boolean = false) {
        // Same clear-or-replace-by-id merge as the my-posts helper, applied to the recent feed
        // that loadRecentPosts and CreatePostCall write into.
        cachedRecentPosts.removeAll { cachedPost -> isInitialRequest || posts.any { new -> new.id == cachedPost.id } }
        cachedRecentPosts.addAll(posts)
        if (cachedRecentPosts.size > 1) {
            cachedRecentPosts.sortWith(compareByDescending { it.createdAt })
        }
    }

    /**
     * Called by loadTimelinePosts with the page's clearCache flag and by loadPost with the default
     * false, so a single loaded post only replaces the entry with its own id.
     */
    @Synchronized
    private fun addTimelinePostsToCache(posts: List<PostDto>, isInitialRequest: Boolean = false) {
        cachedTimelinePosts.removeAll { cachedPost -> isInitialRequest || posts.any { new -> new.id == cachedPost.id } }
        cachedTimelinePosts.addAll(posts)
        if (cachedTimelinePosts.size > 1) {
            cachedTimelinePosts.sortWith(compareByDescending { it.createdAt })
        }
    }

    /**
     * isInitialRequest has no default here, so every caller must state whether the user wall is
     * rebuilt from scratch.
     */
    @Synchronized
    private fun addUserPostsToCache(posts: List<PostDto>, isInitialRequest: Boolean) {
        cachedUserPosts.removeAll { cachedPost -> isInitialRequest || posts.any { new -> new.id == cachedPost.id } }
        cachedUserPosts.addAll(posts)
        if (cachedUserPosts.size > 1) {
            cachedUserPosts.sortWith(compareByDescending { it.createdAt })
        }
    }

    @Synchronized
    private fun addGroupPostsToCache(
        posts: List<PostDto>,
        isInitialRequest: Boolean = false
    ) {
        // The target group comes from the first post alone. An empty page, or a first post with a
        // null groupId, leaves every group list unchanged even on an initial request, and all
        // posts in the page are filed under the first post's group.
        posts.firstOrNull()?.groupId?.let { groupId ->
            val currentGroupList = cachedGroupsPosts.getOrPut(groupId) { posts.toMutableList() }
            // When getOrPut has just created the list from the page, this removal empties it again
            // because every id matches, so the page ends up in the list exactly once; e.g. a new
            // group with page [5,4] goes [5,4] → [] → [5,4].
            currentGroupList.removeAll { cachedPost -> isInitialRequest || posts.any { new -> new.id == cachedPost.id } }
            currentGroupList.addAll(posts)
            if (currentGroupList.size > 1) {
                currentGroupList.sortWith(compareByDescending { it.createdAt })
            }
        }
    }

    /**
     * Mutates the cached comment object in place; an id that is not cached makes the call a no-op.
     */
    fun attachCommentImage(commentId: Long, imageDto: ImageDto, resource: ImageData) {
        val comment = cachedComments.firstOrNull { it.id == commentId }
        comment?.image = imageDto
        comment?.url = resource.preview
    }

    // Each cache that holds the post is updated on its own
    fun attachPostImage(postId: Long, imageData: ImageData, imageDto: ImageDto) {
        // Only the recent, timeline, my and user lists are searched here; cachedGroupsPosts is not
        // consulted.
        val cachedRecentPost = cachedRecentPosts.firstOrNull { it.id == postId }
        cachedRecentPost?.image = imageDto
        cachedRecentPost?.url = imageData.preview

        val cachedTimelinePost = cachedTimelinePosts.firstOrNull { it.id == postId }
        cachedTimelinePost?.image = imageDto
        cachedTimelinePost?.url = imageData.preview

        val cachedMyPost = cachedMyPosts.firstOrNull { it.id == postId }
        cachedMyPost?.image = imageDto
        cachedMyPost?.url = imageData.preview

        val cachedUserPost = cachedUserPosts.firstOrNull { it.id == postId }
        cachedUserPost?.image = imageDto
        cachedUserPost?.url = imageData.preview
    }

    @Synchronized
    internal fun cachePostUpdate(post: PostDto) {
        // Recomputes, from the post's current fields, which lists it belongs to. For example, a
        // public post from a friend with no group goes to recent and timeline, but not to my posts
        // or any group list.
        val isMyPost = post.userId == currentUserId
        val isPublicPost = post.isPrivatePost == false
        // Private posts, own posts, friends' posts and public posts from observed users qualify
        // for the timeline, but only when they have no group or belong to OpenDiscussion.
        val isTimelinePost = (post.isPrivatePost == true
                || isMyPost
                || post.userFriend == true
                || (post.userObserved == true && post.isPrivatePost == false))
                && (post.groupId == null || post.groupId == GroupType.OpenDiscussion.id)

        // cachedUserPosts holds a single user's wall, so the author of its first entry tells whose
        // wall is cached; an empty list makes this null.
        val latestUserPost = cachedUserPosts.firstOrNull()?.userId
        // A post without a user id never counts as a user post
        val isUserPost = latestUserPost == (post.userId ?: false) && post.groupId == GroupType.OpenDiscussion.id
        // Any non-blank group id counts, OpenDiscussion included, so an open discussion post can
        // be in the timeline and in its group list at the same time.
        val isGroupPost = post.groupId.isNullOrBlank().not()

        // Each list drops the old copy before deciding whether to re-add it, so a post that no
        // longer qualifies (e.g. one switched to private) leaves that list.
        cachedRecentPosts.removeAll { p -> p.id == post.id }
        if (isPublicPost) {
            cachedRecentPosts.add(post)
            if (cachedRecentPosts.size > 1) {
                cachedRecentPosts.sortWith(compareByDescending { it.createdAt })
            }
        }

        cachedTimelinePosts.removeAll { p -> p.id == post.id }
        if (isTimelinePost) {
            cachedTimelinePosts.add(post)
            if (cachedTimelinePosts.size > 1) {
                cachedTimelinePosts.sortWith(compareByDescending { it.createdAt })
            }
        }

        cachedMyPosts.removeAll { p -> p.id == post.id }
        if (isMyPost) {
            cachedMyPosts.add(post)
            if (cachedMyPosts.size > 1) {
                cachedMyPosts.sortWith(compareByDescending { it.createdAt })
            }
        }

        cachedUserPosts.removeAll { p -> p.id == post.id }
        if (isUserPost) {
            cachedUserPosts.add(post)
            if (cachedUserPosts.size > 1) {
                cachedUserPosts.sortWith(compareByDescending { it.createdAt })
            }
        }

        if (isGroupPost) {
            // getOrPut seeds a missing group with the post, which the next two lines remove and
            // add again, leaving one copy.
            val currentGroupList = cachedGroupsPosts.getOrPut(post.groupId!!) { mutableListOf(post) }
            currentGroupList.removeAll { cachedPost -> cachedPost.id == post.id }
            currentGroupList.add(post)
            if (currentGroupList.size > 1) {
                currentGroupList.sortWith(compareByDescending { it.createdAt })
            }
        }
    }

    internal fun findCachedPost(postId: Long): PostWithComments? {
        // Lists are searched in the order recent, timeline, my, user, then groups, and the first
        // match wins.
        var cachedPostEntry = cachedRecentPosts.firstOrNull { it.id == postId }
        if (cachedPostEntry == null) {
            cachedPostEntry = cachedTimelinePosts.firstOrNull { it.id == postId }
        }
        if (cachedPostEntry == null) {
            cachedPostEntry = cachedMyPosts.firstOrNull { it.id == postId }
        }
        if (cachedPostEntry == null) {
            cachedPostEntry = cachedUserPosts.firstOrNull { it.id == postId }
        }
        if (cachedPostEntry == null) {
            // forEach cannot break, so the null check keeps a later group from overwriting the
            // first hit.
            cachedGroupsPosts.forEach { (_, posts) ->
                if (cachedPostEntry == null) {
                    cachedPostEntry = posts.firstOrNull { it.id == postId }
                }
            }
        }
        this.let {
            return cachedPostEntry?.let {
                // Attaches every cached comment with this postId, in the cache's oldest-first
                // order. A cached post with no cached comments gets an empty list, and a post in
                // no list yields null.
                PostWithComments(
                    it,
                    this.cachedComments.filter { comment -> comment.postId == postId }
                )
            }
        }
    }

    /**
     * True when every id in list2 already appears in list1, which is always the case for an empty
     * list2; e.g. [5,4,3] against [4,3] gives true, and against [4,2] gives false.
     */
    private fun haveSameIds(list1: List<PostDto>, list2: List<PostDto>) =
        list1.map { it.id }.containsAll(list2.map { it.id })

    private fun isPostPrivate(postId: Long): Boolean {
        val isRecent = cachedRecentPosts.firstOrNull { it.id == postId }?.isPrivatePost
        val isTimeline = cachedTimelinePosts.firstOrNull { it.id == postId }?.isPrivatePost
        val isMy = cachedMyPosts.firstOrNull { it.id == postId }?.isPrivatePost
        val isUser = cachedUserPosts.firstOrNull { it.id == postId }?.isPrivatePost

        // Takes the first non-null privacy flag in recent, timeline, my, user order. Group lists
        // are not consulted, and a post found nowhere counts as not private.
        return isRecent ?: isTimeline ?: isMy ?: isUser ?: false
    }

    @Synchronized
    private fun clearGroupBadge(groupId: String) {
        // Resets the matching section's unread count in place; an unknown groupId changes nothing.
        cachedGroupsSections.find { it.groupType.id == groupId }?.unreadPosts = 0
        if (cachedGroupsSections.size > 1) {
            cachedGroupsSections.sortWith(compareBy { it.groupType.order })
        }
    }

    private fun toggleLikeOnComment(toggleLikeItem: ToggleLikeItem): Pair<ToggleLikeItemId, Boolean> {
        val comment = cachedComments.firstOrNull { it.id == toggleLikeItem.itemId }
        // For an uncached comment the current state is taken as not liked, so isLiked is true,
        // nothing in the cache changes, and the returned pair still carries the comment id.
        val isLiked = !(comment?.likes ?: false)
        val likeCount = comment?.likeCount ?: 0
        // Liking adds one and unliking removes one, clamped at zero: liked with 3 likes becomes
        // unliked with 2, and unliking at 0 stays 0.
        val likeCountResult = if (isLiked) (likeCount + 1) else max(0, likeCount - 1)
        comment?.likeCount = likeCountResult
        comment?.likes = isLiked
        return Pair(ToggleLikeItemId(commentId = toggleLikeItem.itemId), isLiked)
    }

    private fun toggleLikeOnPost(toggleLikeItem: ToggleLikeItem): Pair<ToggleLikeItemId, Boolean> {
        val recentPost = cachedRecentPosts.firstOrNull { it.id == toggleLikeItem.itemId }
        val timelinePost = cachedTimelinePosts.firstOrNull { it.id == toggleLikeItem.itemId }
        val myPost = cachedMyPosts.firstOrNull { it.id == toggleLikeItem.itemId }
        val userPost = cachedUserPosts.firstOrNull { it.id == toggleLikeItem.itemId }
        // The elvis assignment keeps the first matching group post and ignores later groups.
        var groupPost: PostDto? = null
        cachedGroupsPosts.forEach { (_, posts) ->
            groupPost = groupPost ?: posts.firstOrNull { it.id == toggleLikeItem.itemId }
        }

        // The current state comes from the first list holding the post. Every copy then gets the
        // same new values, so lists that disagreed before agree afterwards.
        val isLiked =
            !(recentPost?.likes ?: timelinePost?.likes ?: myPost?.likes ?: userPost?.likes ?: groupPost?.likes ?: false)
        val likeCount = recentPost?.likeCount
            ?: timelinePost?.likeCount
            ?: myPost?.likeCount
            ?: userPost?.likeCount ?: groupPost?.likeCount ?: 0
        val likeCountResult = if (isLiked) (likeCount + 1) else max(0, likeCount - 1)

        recentPost?.likeCount = likeCountResult
        recentPost?.likes = isLiked

        timelinePost?.likeCount = likeCountResult
        timelinePost?.likes = isLiked

        myPost?.likeCount = likeCountResult
        myPost?.likes = isLiked

        userPost?.likeCount = likeCountResult
        userPost?.likes = isLiked

        groupPost?.likeCount = likeCountResult
        groupPost?.likes = isLiked

        return Pair(ToggleLikeItemId(postId = toggleLikeItem.itemId), isLiked)
    }

    @Synchronized
    private fun replaceAbuseCategories(categories: List<AbuseCategoryDto>) {
        cachedAbuseCategories.clear()
        cachedAbuseCategories.addAll(categories)
    }

    fun removeCommentFromCaches(id: Long, postId: Long) {
        cachedComments.removeAll { it.id == id }

        val postsCommentsCount = cachedRecentPosts.firstOrNull { it.id == postId }?.commentCount
            ?: cachedTimelinePosts.firstOrNull { it.id == postId }?.commentCount
            ?: cachedMyPosts.firstOrNull { it.id == postId }?.commentCount
            ?: cachedUserPosts.firstOrNull { it.id == postId }?.commentCount
        // The count is read from the first of four lists holding the post; e.g. 5 becomes 4 in
        // each of them. If no list holds the post, (1) - 1 = 0 is computed but nothing is written.
        val updatedCount = (postsCommentsCount ?: 1) - 1
        cachedRecentPosts.firstOrNull { it.id == postId }?.commentCount = updatedCount
        cachedTimelinePosts.firstOrNull { it.id == postId }?.commentCount = updatedCount
        cachedMyPosts.firstOrNull { it.id == postId }?.commentCount = updatedCount
        cachedUserPosts.firstOrNull { it.id == postId }?.commentCount = updatedCount
    }

    fun removePostFromCaches(id: Long) {
        // The id is removed from every list, including each group list; group keys stay in the map
        // even when their list becomes empty.
        cachedRecentPosts.removeAll { it.id == id }
        cachedTimelinePosts.removeAll { it.id == id }
        cachedMyPosts.removeAll { it.id == id }
        cachedUserPosts.removeAll { it.id == id }
        cachedGroupsPosts.forEach { (_, posts) ->
            posts.removeAll { it.id == id }
        }
    }

    /**
     * Removes the author's posts from the recent, timeline, user and group lists; cachedMyPosts is
     * left as it is.
     */
    fun removeUserPostsFromCaches(userId: String) {
        cachedRecentPosts.removeAll { it.userId == userId }
        cachedTimelinePosts.removeAll { it.userId == userId }
        cachedUserPosts.removeAll { it.userId == userId }
        cachedGroupsPosts.forEach { (_, posts) ->
            posts.removeAll { it.userId == userId }
        }
    }

    /**
     * Returns the loader's result. CreateCommentCall posts the callback to the main dispatcher
     * with (true, null) after caching, or with (false, error) when the fetch fails.
     */
    fun addComment(
        body: String,
        postId: Long,
        image: Uri?,
        callback: (success: Boolean, error: Throwable?) -> Unit
    ) = CreateCommentCall(
        postId,
        callback,
        body,
        image,
        connectivityManager,
        GlobalScope,
        tokenRefresher
    ).result

    /**
     * groupId is passed to CreatePostCall as its subject, which goes into CreatePostParams.
     */
    fun createPost(content: String, imageData: Uri?, isPublic: Boolean, groupId: String?) =
        CreatePostCall(
            isPublic,
            content,
            groupId,
            imageData,
            connectivityManager,
            GlobalScope,
            tokenRefresher
        ).result

    fun deleteComment(id: Long, postId: Long) = object : ApiResourceLoader<RequestResponseStatus, RequestResponseStatus>(
        connectivityManager,
        GlobalScope,
        tokenRefresher
    ) {
        override fun createCall(scope: CoroutineScope): Deferred<Response<RequestResponseStatus>> {
            val deleteBody = DeletePostOrCommentBody(id)
            return apiServices.deleteComment(deleteBody)
        }

        override fun mapResponse(apiData: RequestResponseStatus): RequestResponseStatus {
            // Caches and analytics are only touched when the server reports success; the comment
            // counts of the owning post are lowered through removeCommentFromCaches.
            if (apiData.success) {
                removeCommentFromCaches(id, postId)
                analyticsManager.reset()
            }
            return apiData
        }
    }.result

    fun deletePost(postId: Long) = object : ApiResourceLoader<RequestResponseStatus, RequestResponseStatus>(
        connectivityManager,
        GlobalScope,
        tokenRefresher
    ) {
        override fun createCall(scope: CoroutineScope): Deferred<Response<RequestResponseStatus>> {
            val deleteBody = DeletePostOrCommentBody(postId)
            return apiServices.deletePost(deleteBody)
        }

        override fun mapResponse(apiData: RequestResponseStatus): RequestResponseStatus {
            if (apiData.success) {
                // Privacy must be read before removePostFromCaches; afterwards isPostPrivate would
                // find nothing and fall back to false.
                val isPrivate = isPostPrivate(postId)
                removePostFromCaches(postId)
                analyticsManager.setNotified(isPrivate)
            }
            return apiData
        }
    }.result

    fun editComment(editCommentData: EditComment, callback: (success: Boolean, error: Throwable?) -> Unit) =
        object : ApiResourceLoader<RequestResponseStatus, RequestResponseStatus>(
            connectivityManager,
            GlobalScope,
            tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<RequestResponseStatus>> {
                return scope.async {
                    // The post's comments are fetched first only to learn the id of the image
                    // currently attached to the edited comment.
                    val commentResponse = apiServices.getComments(
                        FilterOperator.Equals.formatLong(editCommentData.postId)
                    ).await()
                    val comments = commentResponse.body()
                    // A failure with an error body ends the call with that status. A failure
                    // without one falls through with oldImageId null, so no old image is deleted.
                    if (!commentResponse.isSuccessful || comments == null) {
                        commentResponse.errorBody()?.let {
                            return@async Response.error<RequestResponseStatus>(commentResponse.code(), it)
                        }
                    }
                    val oldImageId: Int? = comments?.firstOrNull { it.id == editCommentData.commentId }?.image?.id

                    val commentUpdateResponse = apiServices.updateComment(
                        UpdateCommentDto(editCommentData.newMessage, editCommentData.commentId)
                    ).await()
                    val updatedComment = commentUpdateResponse.body()
                    // A failed update, or one with an empty body, is returned as is, before any
                    // image is touched.
                    if (!commentUpdateResponse.isSuccessful || updatedComment == null) {
                        return@async commentUpdateResponse
                    }
                    // The response object is stamped with the edited comment id and message from
                    // the request.
                    updatedComment.commentId = editCommentData.commentId
                    updatedComment.commentMessage = editCommentData.newMessage

                    // The old image is deleted when the user removed it or supplied a replacement.
                    // changeImage tells mapResponse to overwrite the cached image, which becomes
                    // null if no new upload follows.
                    if (oldImageId != null && (editCommentData.deleteOldImage || editCommentData.newImage != null)) {
                        updatedComment.changeImage = true
                        val deleteImage = apiServices.deleteImage(FilterOperator.Equals.formatInt(oldImageId)).await()
                        val errorBody = deleteImage.errorBody()
                        if (!deleteImage.isSuccessful && errorBody != null) {
                            return@async Response.error<RequestResponseStatus>(deleteImage.code(), errorBody)
                        }
                    }

                    // Without a new image the update response is returned; its body is the same
                    // object mutated above, so it already carries the id, message and changeImage.
                    val newImage = editCommentData.newImage ?: return@async commentUpdateResponse
                    updatedComment.changeImage = true
                    val uploadImage = imageUploader.uploadImage(
                        newImage,
                        ImageUploader.UploadType.Comment,
                        editCommentData.commentId
                    )
                    // A failed upload keeps the text edit and returns the update response, whose
                    // image was not set from the upload.
                    if (uploadImage is Resource.Error) {
                        return@async commentUpdateResponse
                    }
                    updatedComment.image = (uploadImage as? Resource.Success)?.data
                    Response.success(updatedComment, commentUpdateResponse.raw())
                }
            }

            override fun mapResponse(apiData: RequestResponseStatus): RequestResponseStatus {
                // The comment is matched by both post and comment id. If it is not cached the
                // cache is skipped, but the callback still fires with true.
                val comment = cachedComments.find { it.postId == editCommentData.postId && it.id == editCommentData.commentId }
                comment?.apply {
                    this.body = editCommentData.newMessage
                    if (apiData.changeImage) {
                        this.image = apiData.image
                    }
                    // Passing the same object back through addCommentsToCache replaces it by id
                    // and re-sorts the comment list.
                    this@PostsRepository.addCommentsToCache(listOf(this))
                }
                GlobalScope.launch(AppDispatchers.main()) {
                    callback.invoke(true, null)
                }

                return apiData
            }
        }.result

    /**
     * The current sections are snapshotted as the loader's initial value; a network fetch is
     * requested only when forceToLoad is true.
     */
    fun loadGroupSections(forceToLoad: Boolean, onDone: (() -> Unit)?) = object : ApiResourceLoader<List<GroupListItem>, List<GroupDto>>(
        connectivityManager, GlobalScope, tokenRefresher, cachedGroupsSections.toList())  {
        override fun shouldFetch(): Boolean {
           return forceToLoad
        }

        override fun createCall(scope: CoroutineScope): Deferred<Response<List<GroupDto>>> {
            return this@PostsRepository.apiServices.getGroupUnreadCount()
        }

        override fun mapResponse(apiData: List<GroupDto>): List<GroupListItem> {
            // onDone runs before the fetched sections are merged into the cache.
            onDone?.invoke()
            addGroupSectionsToCache(GroupDtoMapper.map(apiData))
            return this@PostsRepository.cachedGroupsSections.toList()
        }
    }.result

    fun loadGroupWall(groupWallRequestOptions: GroupWallRequestOptions) = object : ApiResourceLoader<PagedPosts, List<PostDto>>(
        connectivityManager,
        GlobalScope,
        tokenRefresher,
        PagedPosts(cachedGroupsPosts[groupWallRequestOptions.groupId] ?: emptyList(), emptyList(), false)) {

        override fun shouldFetch(): Boolean {
            // A fetch is made when forced, or when the caller did not ask for cache only; with
            // forceRefresh false and checkCacheOnly true, only the cached value is used.
            return groupWallRequestOptions.forceRefresh || !groupWallRequestOptions.checkCacheOnly
        }

        override fun createCall(scope: CoroutineScope): Deferred<Response<List<PostDto>>> {
            val lastPostId = cachedGroupsPosts[groupWallRequestOptions.groupId]?.lastOrNull()?.id
            // A forced refresh drops the cursor to get the newest page; otherwise the request asks
            // for ids lower than the oldest cached post, e.g. lower than 120 when the list ends
            // with id 120.
            val lastId = if (!groupWallRequestOptions.forceRefresh && lastPostId != null) FilterOperator.LowerThan.formatLong(lastPostId) else null
            val groupIdConditionBuilder = StringBuilder().apply {
                // The OpenDiscussion wall also matches posts with a null group id, giving
                // "(group_id.eq.<id>, group_id.is.null)"; any other group gives
                // "(group_id.eq.<id>)".
                if (groupWallRequestOptions.groupId == GroupType.OpenDiscussion.id) {
                    append("(group_id.eq.")
                    append(GroupType.OpenDiscussion.id)
                    append(", group_id.is.null)")
                } else {
                    append("(group_id.eq.")
                    append(groupWallRequestOptions.groupId)
                    append(")")
                }
            }
            val groupIdQuery = groupIdConditionBuilder.toString()
            return this@PostsRepository.apiServices.getPostsAsync(lastId, groupId = groupIdQuery)
        }

        override fun mapResponse(apiData: List<PostDto>): PagedPosts {
            apiData.forEach { post ->
                if (post.isPrivatePost == false && post.groupId == null) {
                    post.groupId = GroupType.OpenDiscussion.id
                }
            }

            // clearCache, not forceRefresh, decides whether the group list is rebuilt; a forced
            // refresh without clearCache merges the newest page into the existing list.
            addGroupPostsToCache(apiData, isInitialRequest = groupWallRequestOptions.clearCache)
            val cachedList = cachedGroupsPosts[groupWallRequestOptions.groupId] ?: emptyList()
            // A page shorter than 20 is taken as the last one: 7 posts means the end, while
            // exactly 20 means more may follow.
            return PagedPosts(cachedList, apiData, apiData.size < 20)
        }
    }.result

    fun loadAbuseCategories() = object : ApiResourceLoader<List<AbuseCategoryDto>, List<AbuseCategoryDto>>(
        connectivityManager,
        GlobalScope,
        tokenRefresher,
        cachedAbuseCategories.toList()) {
        override fun shouldFetch(): Boolean {
            // Categories are fetched only while the cache is empty; an empty response leaves it
            // empty, so the next call fetches again.
            return cachedAbuseCategories.isEmpty()
        }

        override fun createCall(scope: CoroutineScope): Deferred<Response<List<AbuseCategoryDto>>> {
            return this@PostsRepository.apiServices.getAbuseCategories()
        }

        override fun mapResponse(apiData: List<AbuseCategoryDto>): List<AbuseCategoryDto> {
            this@PostsRepository.replaceAbuseCategories(apiData)
            return apiData
        }
    }.result

    fun loadMyPosts(wallRequestOptions: WallRequestOptions) =
        object : ApiResourceLoader<PagedPosts, List<PostDto>>(
            connectivityManager,
            GlobalScope,
            tokenRefresher,
            PagedPosts(cachedMyPosts.toList(), emptyList(), false)) {
            override fun shouldFetch(): Boolean =
                wallRequestOptions.forceRefresh || !wallRequestOptions.checkCacheOnly

            override fun createCall(scope: CoroutineScope): Deferred<Response<List<PostDto>>> {
                val lastPostId = cachedMyPosts.lastOrNull()?.id
                val lastId = if (wallRequestOptions.forceRefresh || lastPostId == null) null
                else FilterOperator.LowerThan.formatLong(lastPostId)

                // The user filter is sent as "eq.<id>"; a null userId sends no user filter.
                val userId = wallRequestOptions.userId?.let {
                    "eq.$it"
                }

                return this@PostsRepository.apiServices.getPostsAsync(lastId, userId)
            }

            override fun mapResponse(apiData: List<PostDto>): PagedPosts {
                apiData.forEach { post ->
                    if (post.isPrivatePost == false && post.groupId == null) {
                        post.groupId = GroupType.OpenDiscussion.id
                    }
                }
                this@PostsRepository.addMyPostsToCache(apiData, isInitialRequest = wallRequestOptions.clearCache)
                Timber.e("LoadPosts, recent, apiData = $apiData")
                return PagedPosts(this@PostsRepository.cachedMyPosts.toList(), apiData, apiData.size < 20)
            }

        }.result

    fun loadPost(postId: Long) =
        object : ApiResourceLoader<PostDto, PostDto>(connectivityManager, GlobalScope, tokenRefresher) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<PostDto>> =
                this@PostsRepository.apiServices.getPost(FilterOperator.Equals.formatLong(postId))

            override fun mapResponse(apiData: PostDto): PostDto {
                if (apiData.isPrivatePost == false && apiData.groupId == null) {
                    apiData.groupId = GroupType.OpenDiscussion.id
                }
                // A single loaded post is merged into the timeline cache, and into the my-posts
                // cache only when the current user wrote it.
                this@PostsRepository.addTimelinePostsToCache(listOf(apiData))
                // Compared with the live current user rather than currentUserId. With no signed-in
                // user and a post lacking userId, both sides are null and the post is added.
                if (apiData.userId == userManager.currentUser?.id) {
                    this@PostsRepository.addMyPostsToCache(listOf(apiData))
                }
                return apiData
            }

        }.result

    /**
     * findCachedPost is evaluated when this call is made, so the initial value reflects the caches
     * at that moment.
     */
    fun loadPostWithComments(postId: Long, forceRefresh: Boolean) =
        LoadPostResource(this,
            postId,
            forceRefresh,
            connectivityManager,
            GlobalScope,
            tokenRefresher,
            findCachedPost(postId)).result

    fun loadRecentPosts(wallRequestOptions: WallRequestOptions) =
        object : ApiResourceLoader<PagedPosts, List<PostDto>>(
            connectivityManager,
            GlobalScope,
            tokenRefresher,
            PagedPosts(cachedRecentPosts.toList(), emptyList(), false)) {
            override fun shouldFetch(): Boolean =
                wallRequestOptions.forceRefresh || !wallRequestOptions.checkCacheOnly

            override fun createCall(scope: CoroutineScope): Deferred<Response<List<PostDto>>> {
                val lastPostId = cachedRecentPosts.lastOrNull()?.id
                val lastId = if (wallRequestOptions.forceRefresh || lastPostId == null) null
                else FilterOperator.LowerThan.formatLong(lastPostId)

                val userId = wallRequestOptions.userId?.let {
                    "eq.$it"
                }

                return this@PostsRepository.apiServices.getPostsAsync(lastId, userId)
            }

            override fun mapResponse(apiData: List<PostDto>): PagedPosts {
                apiData.forEach { post ->
                    if (post.isPrivatePost == false && post.groupId == null) {
                        post.groupId = GroupType.OpenDiscussion.id
                    }
                }
                this@PostsRepository.addRecentPostsToCache(apiData, isInitialRequest = wallRequestOptions.clearCache)
                Timber.e("LoadPosts, recent, apiData = $apiData")
                return PagedPosts(this@PostsRepository.cachedRecentPosts.toList(), apiData, apiData.size < 20)
            }

        }.result

    fun loadTimelinePosts(wallRequestOptions: WallRequestOptions) =
        object : ApiResourceLoader<PagedPosts, List<PostDto>>(
            connectivityManager,
            GlobalScope,
            tokenRefresher,
            PagedPosts(this@PostsRepository.cachedTimelinePosts.toList(), emptyList(), false)) {
            override fun shouldFetch(): Boolean {
                // Emptying the timeline here leaves createCall with a null cursor and makes the
                // counter start again from 1.
                if(wallRequestOptions.forceRefresh) {
                    this@PostsRepository.cachedTimelinePosts.clear()
                    timelineRequestCounter.set(0)
                }
                return wallRequestOptions.forceRefresh || !wallRequestOptions.checkCacheOnly
            }

            override fun createCall(scope: CoroutineScope): Deferred<Response<List<PostDto>>> {
                // Entries flagged ad are skipped, so a trailing ad never becomes the paging
                // cursor.
                val lastPostId = this@PostsRepository.cachedTimelinePosts.lastOrNull { it.ad != true }?.id

                val timelineParams = TimelinePostParameters(
                    lastPostId,
                    timelineRequestCounter.incrementAndGet()
                )
                return this@PostsRepository.apiServices.getTimeline(timelineParams)
            }

            override fun mapResponse(apiData: List<PostDto>): PagedPosts {
                apiData.forEach { post ->
                    if (post.isPrivatePost == false && post.groupId == null) {
                        post.groupId = GroupType.OpenDiscussion.id
                    }
                }
                Timber.e("LoadPosts, timeline, apiData = $apiData")
                // Computed before the merge: the end is reached when the page holds only ids that
                // are already cached, or is empty; e.g. cache [9,8] with page [8] gives true.
                val isEndReached = haveSameIds(this@PostsRepository.cachedTimelinePosts, apiData)
                this@PostsRepository.addTimelinePostsToCache(apiData, wallRequestOptions.clearCache)
                return PagedPosts(this@PostsRepository.cachedTimelinePosts.toList(), apiData, isEndReached)
            }

        }.result

    fun loadUserPosts(wallRequestOptions: WallRequestOptions) =
        object : ApiResourceLoader<PagedPosts, List<PostDto>>(
            connectivityManager,
            GlobalScope,
            tokenRefresher,
            PagedPosts(cachedUserPosts, emptyList(), false)) {
            override fun shouldFetch(): Boolean =
                wallRequestOptions.forceRefresh || !wallRequestOptions.checkCacheOnly

            override fun createCall(scope: CoroutineScope): Deferred<Response<List<PostDto>>> {
                val lastPostId = cachedUserPosts.lastOrNull()?.id
                val lastId = if (wallRequestOptions.forceRefresh || lastPostId == null) null
                else FilterOperator.LowerThan.formatLong(lastPostId)

                val userId = wallRequestOptions.userId?.let {
                    "eq.$it"
                }

                return this@PostsRepository.apiServices.getPostsAsync(lastId, userId)
            }

            override fun mapResponse(apiData: List<PostDto>): PagedPosts {
                apiData.forEach { post ->
                    if (post.isPrivatePost == false && post.groupId == null) {
                        post.groupId = GroupType.OpenDiscussion.id
                    }
                }
                this@PostsRepository.addUserPostsToCache(apiData, isInitialRequest = wallRequestOptions.clearCache)
                Timber.e("LoadPosts, recent, apiData = $apiData")
                return PagedPosts(this@PostsRepository.cachedUserPosts.toList(), apiData, apiData.size < 20)
            }

        }.result

    fun markPostGroupAsRead(groupId: String) =
        object : ApiResourceLoader<SuccessDto, SuccessDto>(connectivityManager, GlobalScope, tokenRefresher) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<SuccessDto>> =
                this@PostsRepository.apiServices.markPostGroupAsRead(
                    GroupId(groupId)
                )

            override fun mapResponse(apiData: SuccessDto): SuccessDto {
                // The badge is cleared only in mapResponse, not before the request.
                this@PostsRepository.clearGroupBadge(groupId)
                return apiData
            }

        }.result

    fun reportAbuse(params: ReportAbuseParams) =
        object : ApiResourceLoader<SuccessDto, SuccessDto>(connectivityManager, GlobalScope, tokenRefresher) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<SuccessDto>> =
                this@PostsRepository.apiServices.createAbuseReport(
                    params
                )

            override fun mapResponse(apiData: SuccessDto): SuccessDto {
                // Nothing to store in the repository, just reporting abuse
                return apiData
            }

        }.result

    fun toggleLike(toggleLikeItem: ToggleLikeItem) {
        // The cache is flipped at call time, before the loader object exists. The pair carries the
        // post or comment id for the request and the new liked state.
        val hash: Pair<ToggleLikeItemId, Boolean> = when(toggleLikeItem) {
            is ToggleLikeItem.PostToggleLike -> this.toggleLikeOnPost(toggleLikeItem)
            is ToggleLikeItem.CommentToggleLike -> this.toggleLikeOnComment(toggleLikeItem)
        }
        object : ApiResourceLoader<Boolean, Int>(connectivityManager, GlobalScope, tokenRefresher) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<Int>> =
                this@PostsRepository.apiServices.toggleLikeItem(
                    hash.first
                )

            override fun mapResponse(apiData: Int): Boolean {
                // The analytics call gets the new liked state and the item id; the mapped result
                // is true when the returned count is positive.
                when(toggleLikeItem) {
                    is ToggleLikeItem.PostToggleLike -> this@PostsRepository.analyticsManager.snooze(hash.second, toggleLikeItem.itemId)
                    is ToggleLikeItem.CommentToggleLike -> this@PostsRepository.analyticsManager.scheduleAlarm(hash.second, toggleLikeItem.itemId)
                }
                return apiData > 0
            }

        }
    }

    fun updatePost(newPostData: NewPostData, image: Uri?) = UpdatePostResource(
        this,
        newPostData,
        image,
        connectivityManager,
        GlobalScope,
        tokenRefresher
    ).result

    /**
     * Follows the same steps as editComment's createCall for posts, but as a suspend function that
     * returns the response directly.
     */
    suspend fun updatePostCoroutine(
        params: NewPostData,
        imagePath: Uri?
    ): Response<UpdatePostResponse> {
        val response = run {
            apiServices.updatePost(
                UpdatePostDto(
                    params.message,
                    params.postId
                )
            ).await()
        }
        val postData = response.body()
        // A failed update, or one with an empty body, is returned before any image work.
        if (!response.isSuccessful || postData == null) {
            return response
        }

        postData.postId = params.postId
        postData.postMessage = params.message

        // The current image is deleted when it is removed or replaced by a new one
        params.oldImageId?.let {
            if (params.deleteOldImage || imagePath != null) {
                postData.changeImage = true
                val deleteResponse = run {
                    apiServices.deleteImage(FilterOperator.Equals.formatInt(it)).await()
                }

                val errorBody = deleteResponse.errorBody()
                // A failed deletion with an error body stops the update there; a failure without
                // an error body continues to the upload.
                if (!deleteResponse.isSuccessful && errorBody != null) {
                    return Response.error(deleteResponse.code(), errorBody)
                }
            }
        }

        if (imagePath != null) {
            postData.changeImage = true
            val imag = run {
                imageUploader.uploadImage(
                    imagePath,
                    ImageUploader.UploadType.Post,
                    params.postId
                )
            }

            // A failed upload returns the update response, whose body already carries the id,
            // message and changeImage set above.
            if (imag is Resource.Error) {
                return response
            }

            postData.image = (imag as? Resource.Success<ImageDto>)?.data
            return Response.success(postData, response.raw())
        }

        // With no new image, the response is returned with its body mutated above.
        return response
    }

    inner class CreatePostCall(
        private val isPrivate: Boolean,
        private val message: String,
        private val subject: String?,
        private val imageUri: Uri?,
        connectivityManager: ConnectivityManager,
        coroutineScope: CoroutineScope,
        tokenRefresher: TokenRefresher
    ) : ApiResourceLoader<PostDto, PostDto>(
        connectivityManager,
        coroutineScope,
        tokenRefresher
    ) {
        override fun mapResponse(data: PostDto): PostDto {
            updateCachesWithPost(data)
            return data
        }

        protected fun updateCachesWithPost(apiData: PostDto): PostDto {
            // The analytics callback receives the isPrivate flag before the lists are changed.
            analyticsManager.setSelected(isPrivate)

            if (isPrivate) {
                // The new post goes to the head of each list, matching the newest-first order.
                cachedTimelinePosts.add(0, apiData)
                cachedMyPosts.add(0, apiData)
            } else {
                cachedTimelinePosts.add(0, apiData)
                cachedMyPosts.add(0, apiData)
                cachedRecentPosts.add(0, apiData)

                // addRecentPostsToCache removes the copy just inserted, by id, and adds it again,
                // leaving one copy and re-sorting the list.
                addRecentPostsToCache(listOf(apiData))
            }

            return apiData
        }

        override fun createCall(coroutineScope: CoroutineScope): Deferred<Response<PostDto>> {
            return coroutineScope.async {
                val response = apiServices.createPost(
                    CreatePostParams(
                        message,
                        Locale.getDefault().language,
                        isPrivate,
                        subject
                    )
                ).await()
                val post = response.body()
                val newPostId = post?.id
                // The upload needs the new post id, so any failure, missing body or id, or the
                // absence of an image ends here with the creation response.
                if (!response.isSuccessful || post == null || newPostId == null || imageUri == null) {
                    return@async response
                }

                val imageUploadResult = imageUploader.uploadImage(
                    imageUri,
                    ImageUploader.UploadType.Post,
                    newPostId
                )
                // A failed upload keeps the created post without its image rather than failing the
                // whole call.
                if (imageUploadResult is Resource.Error) {
                    return@async response
                }

                post.image = (imageUploadResult as? Resource.Success<ImageDto>)?.data
                return@async Response.success(post, response.raw())
            }
        }

    }

    inner class CreateCommentCall(
        private val postId: Long,
        private val onCommentCreated: (Boolean, Throwable?) -> Unit,
        private val message: String,
        private val imageUri: Uri?,
        connectivityManager: ConnectivityManager,
        coroutineScope: CoroutineScope,
        tokenRefresher: TokenRefresher
    ) : ApiResourceLoader<CommentDto, CommentDto>(
        connectivityManager,
        coroutineScope,
        tokenRefresher
    ) {

        override fun mapResponse(data: CommentDto): CommentDto {
            updateCachesWithComment(data)
            return data
        }

        /**
         * The failure is reported to the screen on the main dispatcher, together with the
         * throwable.
         */
        override fun onFetchFailed(throwable: Throwable) {
            GlobalScope.launch(AppDispatchers.main()) {
                onCommentCreated(false, throwable)
            }
        }

        protected fun updateCachesWithComment(apiData: CommentDto): CommentDto {

            val post = cachedRecentPosts.firstOrNull { it.id == postId }
            val post1 = cachedTimelinePosts.firstOrNull { it.id == postId }
            val post2 = cachedMyPosts.firstOrNull { it.id == postId }
            val post3 = cachedUserPosts.firstOrNull { it.id == postId }
            var post4: PostDto? = null
            // Unlike the other lookups, this loop keeps the last group that holds the post.
            cachedGroupsPosts.forEach { group ->
                group.value.firstOrNull { it.id == postId }?.let { post4 = it }
            }

            // The count is read from the first list that holds the post and raised by one in every
            // copy; e.g. 2 becomes 3, and an uncached post yields 1.
            var commentCountVal: Int =
                (post?.commentCount ?: post1?.commentCount ?: post2?.commentCount ?: post3?.commentCount
                ?: post4?.commentCount ?: 0) + 1

            post?.commentCount = commentCountVal
            post1?.commentCount = commentCountVal
            post2?.commentCount = commentCountVal
            post3?.commentCount = commentCountVal
            post4?.commentCount = commentCountVal

            addCommentsToCache(listOf(apiData))

            // Privacy is taken from the first of the recent, timeline, my and user lists; group
            // lists are not consulted and an unknown post counts as not private.
            val postToModuleId = post?.isPrivatePost ?: post1?.isPrivatePost ?: post2?.isPrivatePost ?: post3?.isPrivatePost ?: false

            analyticsManager.setEnabled(postToModuleId)

            // The callback runs on the main thread, as it sets the screen's state.
            GlobalScope.launch(AppDispatchers.main()) {
                onCommentCreated(true, null)
            }

            return apiData
        }

        override fun createCall(coroutineScope: CoroutineScope): Deferred<Response<CommentDto>> {
            return coroutineScope.async {
                // Only the message and post id are sent with the new comment.
                apiServices.createComment(CreateCommentParams(message, postId)).await()
            }
        }
    }
}
