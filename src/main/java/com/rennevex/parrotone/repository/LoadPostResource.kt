/*
 * Loads one post and its comments by id, then writes the result into the repository caches.
 * createCall starts both requests before awaiting either, so they can overlap, and merges them
 * into one response. mapResponse stores that result through applyPostWithComments. onFetchFailed
 * drops the post from every cache when the failure is a SingleRowRequiredException, and
 * shouldFetch skips the network when the cached flag is set.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager

import com.rennevex.parrotone.api.FilterOperator
import com.rennevex.parrotone.api.SingleRowRequiredException
import com.rennevex.parrotone.models.GroupType
import com.rennevex.parrotone.models.dto.PostWithComments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Response

internal class LoadPostResource(
    private val repository: PostsRepository,
    private val postId: Long,
    private val cached: Boolean,
    connectivityManager: ConnectivityManager,
    scope: CoroutineScope,
    tokenRefresher: TokenRefresher,
    cachedPost: PostWithComments?
) : ApiResourceLoader<PostWithComments, PostWithComments>(connectivityManager, scope, tokenRefresher, cachedPost) {

    /**
     * The labelled block lets each branch return its own Response from inside the async lambda.
     */
    override fun createCall(scope: CoroutineScope): Deferred<Response<PostWithComments>> = scope.async block@{
        val postCall = repository.apiServices.getPost(FilterOperator.Equals.formatLong(postId))
        val commentsCall = repository.apiServices.getComments(FilterOperator.Equals.formatLong(postId))
        // The post response is awaited first, but both calls are already running at this point.
        val postResponse = postCall.await()
        val commentsResponse = commentsCall.await()

        val postData = postResponse.body()

        if (postResponse.isSuccessful && postData != null) {
            val commentsData = commentsResponse.body()
            // An error is returned only when the comments call failed and also has no body;
            // otherwise missing comments become an empty list.
            if (!commentsResponse.isSuccessful && commentsData == null)
                return@block Response.error<PostWithComments>(
                    commentsResponse.code(),
                    commentsResponse.errorBody() ?: "".toResponseBody(null)
                )
            else {
                // If the fetched body matches the cached body and the server sent no image, the
                // cached url and image are copied over, so the cached picture is kept.
                val cachedPostWithComments = repository.findCachedPost(postId)
                cachedPostWithComments?.post?.let {
                    if (postData.body == it.body && postData.image == null) {
                        postData.url = it.url
                        postData.image = it.image
                    }
                }

                // Comments are sorted by createdAt ascending before the post is handed on.
                return@block Response.success(
                    PostWithComments(
                        postData,
                        (commentsData ?: emptyList()).sortedBy { it.createdAt })
                )
            }
        } else {
            // A failed post call passes its status code through, with an empty body when errorBody
            // is null.
            return@block Response.error(
                postResponse.code(),
                postResponse.errorBody() ?: "".toResponseBody(null)
            )
        }
    }

    override fun mapResponse(data: PostWithComments): PostWithComments {
        applyPostWithComments(data)
        return data
    }

    override fun onFetchFailed(throwable: Throwable) {
        if (throwable is SingleRowRequiredException) {
            repository.removePostFromCaches(postId)
        }
    }

    /**
     * True only when the cached flag was not set.
     */
    override fun shouldFetch() = !cached

    protected fun applyPostWithComments(apiData: PostWithComments): PostWithComments {
        // isPrivatePost is nullable, so only an explicit false, not null, puts a post with no
        // group into the OpenDiscussion group.
        if (apiData.post.isPrivatePost == false && apiData.post.groupId == null)
            apiData.post.groupId = GroupType.OpenDiscussion.id
        // Comments are cached before the post update is written.
        repository.addCommentsToCache(apiData.comments)
        repository.cachePostUpdate(apiData.post)
        return apiData
    }
}
