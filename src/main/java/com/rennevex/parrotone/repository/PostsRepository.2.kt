/*
 * Sends post and comment writes to the API and keeps the repository's in-memory post caches in
 * step with the results. updatePostCoroutine submits an edit, then may delete the old image and
 * upload a new one, and attaches the uploaded image to the returned body. CreatePostCall and
 * CreateCommentCall extend ApiResourceLoader: createCall issues the request, and onResult pushes
 * the result into the shared cache lists and the per-group map. The filter classes are predicates
 * that can be passed wherever a function from the item to Boolean is expected.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import android.net.Uri
import com.rennevex.parrotone.api.FilterOperator
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.models.CreatePostParams
import com.rennevex.parrotone.models.UpdatePostResponse
import com.rennevex.parrotone.models.dto.CommentDto
import com.rennevex.parrotone.models.dto.ImageDto
import com.rennevex.parrotone.models.dto.PostDto
import com.rennevex.parrotone.models.dto.UpdatePostDto
import com.rennevex.parrotone.wall.group.FeedEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Response
import java.util.Locale

class PostsRepository(

) {

    suspend fun updatePostCoroutine(
        params: UpdatePostParams,
        imagePath: Uri?
    ): Response<UpdatePostResponse> {
        // A failed edit, or one with no body, is returned as is, so no image work happens unless
        // the text update succeeded.
        val response = run {
            apiServices.updatePost(
                UpdatePostDto(
                    params.message,
                    params.postId
                )
            ).await()
        }
        val postData = response.body()
        if (!response.isSuccessful || postData == null) {
            return response
        }

        // The body's id and message are overwritten with the requested values, so callers see the
        // edit even if the server echoes something else.
        postData.postId = params.postId
        postData.postMessage = params.message

        // The current image is deleted when it is removed or replaced by a new one
        params.imageId?.let {
            // Deletion runs only when the post already has an image and it is being removed or
            // replaced. For example, with imageId 5, removeImage false and no new path, nothing is
            // deleted and changeImage keeps the server's value.
            if (params.removeImage || imagePath != null) {
                postData.changeImage = true
                val deleteResponse = run {
                    apiServices.deleteImage(FilterOperator.Equals.toQuery(it)).await()
                }

                val errorBody = deleteResponse.errorBody()
                // A failed delete stops the update only when it carries an error body; otherwise
                // the method carries on and may still upload.
                if (!deleteResponse.isSuccessful && errorBody != null) {
                    return Response.error(deleteResponse.code(), errorBody)
                }
            }
        }

        if (imagePath != null) {
            postData.changeImage = true
            val imag = run {
                imageUploader.uploadImage2(
                    imagePath,
                    ImageUploader.UploadType.Post,
                    params.postId
                )
            }

            // If the upload fails, the original edit response is returned, even though the old
            // image may already be deleted by this point.
            if (imag is Resource.Error) {
                return response
            }

            // A result that is neither an Error nor a Success holding an ImageDto leaves the image
            // null in the returned body.
            postData.image = (imag as? Resource.Success<ImageDto>)?.data
            return Response.success(postData, response.raw())
        }

        return response
    }

    inner class CreatePostCall(
        private val isPrivate: Boolean,
        private val message: String,
        private val subject: String,
        private val imageUri: Uri?,
        connectivityManager: ConnectivityManager,
        coroutineScope: CoroutineScope,
        tokenRefresher: TokenRefresher
    ) : ApiResourceLoader<PostDto>(
        connectivityManager,
        coroutineScope,
        tokenRefresher
    ) {
        /**
         * Runs after a successful fetch; the caches are updated before the post is handed back.
         */
        override fun onResult(data: PostDto): PostDto {
            updateCachesWithPost(data)
            return data
        }

        protected fun updateCachesWithPost(apiData: PostDto): PostDto {
            analyticsManager.trackPostCreated(isPrivate)

            // New posts are inserted at index 0, so each list stays newest first. Private posts
            // skip the recent list and the recent-post cache.
            if (isPrivate) {
                cachedTimelinePosts.add(0, apiData)
                cachedMyPosts.add(0, apiData)
            } else {
                cachedTimelinePosts.add(0, apiData)
                cachedMyPosts.add(0, apiData)
                cachedRecentPosts.add(0, apiData)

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
                // The image is uploaded only after the post exists and has an id, because the
                // upload is keyed by that new id.
                if (!response.isSuccessful || post == null || newPostId == null || imageUri == null) {
                    return@async response
                }

                val imageUploadResult = imageUploader.uploadImage2(
                    imageUri,
                    ImageUploader.UploadType.Post,
                    newPostId
                )
                if (imageUploadResult is Resource.Error) {
                    return@async response
                }

                // On success, a new Response is built around the same raw response, so status and
                // headers match the create call.
                post.image = (imageUploadResult as? Resource.Success<ImageDto>)?.data
                return@async Response.success(post, response.raw())
            }
        }

    }

    /**
     * Matches an entry when any entry in metaData has the same groupType; an empty list matches
     * nothing.
     */
    class PostTypeFilter(private val metaData: List<FeedEntry>) : (FeedEntry) -> Boolean {
        fun matches(data: FeedEntry): Boolean {
            return metaData.any { it.groupType == data.groupType }
        }

        override fun invoke(data: FeedEntry): Boolean = matches(data)
    }

    /**
     * When keepAll is true, every post matches without scanning; otherwise matching is by id only.
     */
    class PostIdFilter2(private val keepAll: Boolean, private val interceptPosts: List<PostDto>) : (PostDto) -> Boolean {
        fun matches(cached: PostDto): Boolean {
            return keepAll || interceptPosts.any { it.id == cached.id }
        }

        override fun invoke(cached: PostDto): Boolean = matches(cached)
    }

    /**
     * When isAdmin is true, every post matches; otherwise a post must share an id with one in
     * postsToDelete.
     */
    class PostIdFilterWithFlag(private val isAdmin: Boolean, private val postsToDelete: List<PostDto>) : (PostDto) -> Boolean {
        fun matches(postDto: PostDto): Boolean =
            isAdmin || postsToDelete.any { it.id == postDto.id }

        override fun invoke(postDto: PostDto): Boolean = matches(postDto)
    }

    /**
     * Comments are compared by id, so an empty ancestors list never matches.
     */
    class CommentIdFilter2(private val ancestors: List<CommentDto>) : (CommentDto) -> Boolean {
        fun matches(comment: CommentDto) =
            ancestors.any { it.id == comment.id }

        override fun invoke(comment: CommentDto): Boolean = matches(comment)
    }

    inner class CreateCommentCall(
        private val postId: Long,
        private val onCommentCreated: (Boolean, Throwable?) -> Unit,
        private val message: String,
        private val imageUri: Uri?,
        connectivityManager: ConnectivityManager,
        coroutineScope: CoroutineScope,
        tokenRefresher: TokenRefresher
    ) : ApiResourceLoader<CommentDto>(
        connectivityManager,
        coroutineScope,
        tokenRefresher
    ) {

        override fun onResult(data: CommentDto): CommentDto {
            updateCachesWithComment(data)
            return data
        }

        /**
         * The failure callback is launched on the default dispatcher in GlobalScope, so it does
         * not depend on the loader's scope staying alive.
         */
        override fun onFetchFailed(throwable: Throwable) {
            GlobalScope.launch(AppDispatchers.default()) {
                onCommentCreated(false, throwable)
            }
        }

        protected fun updateCachesWithComment(apiData: CommentDto): CommentDto {

            val post = cachedRecentPosts.firstOrNull { it.id == postId }
            val post1 = cachedTimelinePosts.firstOrNull { it.id == postId }
            val post2 = cachedMyPosts.firstOrNull { it.id == postId }
            val post3 = cachedUserPosts.firstOrNull { it.id == postId }
            var post4: PostDto? = null
            // Every group is scanned; if the post is in several groups, the last match is kept.
            cachedGroupsPosts.forEach { group ->
                group.value.firstOrNull { it.id == postId }?.let { post4 = it }
            }

            // The first count found, in the order recent, timeline, mine, user, group, plus one.
            // If timeline holds 3 and recent lacks the post, all found copies become 4. With no
            // copy found, the value is 1 but nothing is written.
            var commentCountVal: Int =
                (post?.commentCount ?: post1?.commentCount ?: post2?.commentCount ?: post3?.commentCount
                ?: post4?.commentCount ?: 0) + 1

            post?.commentCount = commentCountVal
            post1?.commentCount = commentCountVal
            post2?.commentCount = commentCountVal
            post3?.commentCount = commentCountVal
            post4?.commentCount = commentCountVal

            addCommentsToCache(listOf(apiData))

            // The group copy is not consulted here. When none of the four lists holds the post,
            // privacy is reported as false.
            val postToModuleId = post?.isPrivatePost ?: post1?.isPrivatePost ?: post2?.isPrivatePost ?: post3?.isPrivatePost ?: false

            analyticsManager.trackCommentCreated(postToModuleId)

            // The success callback runs only after the caches and analytics are updated.
            GlobalScope.launch(AppDispatchers.default()) {
                onCommentCreated(true, null)
            }

            return apiData
        }

        override fun createCall(coroutineScope: CoroutineScope): Deferred<Response<CommentDto>> {
            return coroutineScope.async {
                apiServices.addComment(postId, message).await()
            }
        }
    }
}
