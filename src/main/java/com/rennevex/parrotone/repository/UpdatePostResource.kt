/*
 * Sends an edit of a post, with an optional new image, and then patches the cached copies of that
 * post in place. createCall runs updatePostCoroutine in the given scope, and mapResponse applies
 * the server's answer to the caches before returning it unchanged.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import android.net.Uri

import com.rennevex.parrotone.models.UpdatePostResponse
import com.rennevex.parrotone.ui.post.create.NewPostData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

import retrofit2.Response

/**
 * Loads a post update through PostsRepository.updatePostCoroutine and writes the server's result into every cached
 * post list that holds the same post.
 */
internal class UpdatePostResource(
    val repository: PostsRepository,
    val postData: NewPostData,
    val imageUri: Uri?,
    connectivityManager: ConnectivityManager,
    scope: CoroutineScope,
    tokenRefresher: TokenRefresher
) : ApiResourceLoader<UpdatePostResponse, UpdatePostResponse>(connectivityManager, scope, tokenRefresher) {
    override fun createCall(scope: CoroutineScope): Deferred<Response<UpdatePostResponse>> = scope.async(
        block = { repository.updatePostCoroutine(postData, imageUri) }
    )

    override fun mapResponse(data: UpdatePostResponse): UpdatePostResponse {
        applyUpdateToCachedPosts(data)
        return data
    }

    protected fun applyUpdateToCachedPosts(apiData: UpdatePostResponse): UpdatePostResponse {
        // find stops at the first match, so a second copy with the same id in one list is left
        // unchanged.
        repository.cachedRecentPosts.find { it.id == apiData.postId }?.let {
            it.body = apiData.postMessage
            // The image is replaced only when changeImage is set, so a text-only edit keeps the
            // old image; with changeImage set, a null image clears it.
            if (apiData.changeImage) it.image = apiData.image
        }
        repository.cachedTimelinePosts.find { it.id == apiData.postId }?.let {
            it.body = apiData.postMessage
            if (apiData.changeImage) it.image = apiData.image
        }
        repository.cachedMyPosts.find { it.id == apiData.postId }?.let {
            it.body = apiData.postMessage
            if (apiData.changeImage) it.image = apiData.image
        }
        repository.cachedUserPosts.find { it.id == apiData.postId }?.let {
            it.body = apiData.postMessage
            if (apiData.changeImage) it.image = apiData.image
        }
        // Each group has its own list, and every one of them is searched, so the post is updated
        // in every group that holds it.
        repository.cachedGroupsPosts.forEach { (_, value) ->
            value.find { it.id == apiData.postId }?.let {
                it.body = apiData.postMessage
                if (apiData.changeImage) it.image = apiData.image
            }
        }

        return apiData
    }
}
