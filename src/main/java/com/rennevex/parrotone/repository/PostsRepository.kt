/*
 * Creates a comment on the server, optionally uploads an image for it, saves the returned comment
 * in the local database and reports the outcome through a callback. addComment launches a
 * coroutine on KotlinLoader.scope and calls addCommentAsync, which must create the comment first
 * because the image upload is keyed on the new comment's id. The callback receives (true, null)
 * after the local write, or (false, error) for an HTTP failure or any thrown error. The private
 * filter and comparator classes match posts or comments by id or user id, and sort posts newest
 * first, comments oldest first, or feed entries by their group type's order.
 */
package com.rennevex.parrotone.repository

import android.content.Context
import android.net.Uri
import com.rennevex.parrotone.models.CreateCommentParams
import com.rennevex.parrotone.models.dto.CommentDto
import com.rennevex.parrotone.models.dto.PostDto
import com.rennevex.parrotone.repository.ImageUploader.UploadType
import com.rennevex.parrotone.wall.group.FeedEntry
import kotlinx.coroutines.launch
import retrofit2.Response

class PostsRepository(context: Context) {
    private val realm = Database.getInstance()
    private val imageUploader = ImageUploader(context)

    /**
     * Defined as a getter, so RetrofitBuilder.buildRetrofit() is called on every access rather
     * than once per repository.
     */
    private val apiServices: ApiServices
        get() = RetrofitBuilder.buildRetrofit()

    /**
     * Returns the original response when the call failed, the body or its id is null, no image was
     * given, or the upload returned Resource.Error. Otherwise it returns a new success response
     * that wraps the same comment object with its image field set.
     */
    private suspend fun addCommentAsync(text: String, postId: Long, imageUri: Uri?): Response<CommentDto> {
        val response = apiServices.createComment(CreateCommentParams(text, postId)).await()
        val comment = response.body()
        val id = comment?.id
        if (response.isSuccessful && comment != null && id != null) {
            if (imageUri != null) {
                // This step needs the server-assigned id, so it can only run after createComment
                // has succeeded.
                val imageUploadState = imageUploader.uploadImage2(imageUri, UploadType.Comment, id)
                if (imageUploadState is Resource.Error) {
                    // image uploading failed, keep the original response
                    return response
                } else {
                    // attach the uploaded image, if any
                    comment.image = (imageUploadState as? Resource.Success)?.data
                    // Passing response.raw() keeps the original status and headers on the rebuilt
                    // response.
                    return Response.success(comment, response.raw())
                }
            }
        }
        return response
    }

    fun addComment(text: String, postId: Long, imageUri: Uri?, callback: (Boolean, Throwable?) -> Unit) {
        // addComment returns at once, and the callback runs later from inside this coroutine.
        KotlinLoader.scope.launch {
            try {
                val res = addCommentAsync(text, postId, imageUri)
                if (res.isSuccessful) {
                    // The comment is written to the database before the callback, so anything
                    // reading the database afterwards sees it. If the body is null, the !! throws
                    // and the catch below reports the failure.
                    realm.insertOrUpdate(res.body()!!.mapToEntity())
                    notifyMapped(callback)
                } else {
                    // Bundles the status code, message and error body text into a
                    // ResponseThrowable. A null error body throws from the !! and ends up in
                    // notifyFailed.
                    callback(false, ResponseThrowable(res.code(), res.message(), res.errorBody()!!.string()))
                }
            } catch (e: Throwable) {
                // Network errors, upload exceptions and database write errors all reach the caller
                // as (false, e).
                notifyFailed(callback, e)
            }
        }
    }

    private fun notifyMapped(callback: (Boolean, Throwable?) -> Unit) {
        callback(true, null)
    }

    private fun notifyFailed(callback: (Boolean, Throwable?) -> Unit, e: Throwable) {
        callback(false, e)
    }

    private class PostIdFilter(private val postId: Long) : (PostDto) -> Boolean {
        override fun invoke(item: PostDto): Boolean = item.id == postId
    }

    private class PostUserIdFilter(private val userId: String) : (PostDto) -> Boolean {
        override fun invoke(cached: PostDto): Boolean = cached.userId == this.userId
    }

    private class CommentIdFilter(private val commentId: Long) : (CommentDto) -> Boolean {
        override fun invoke(dto: CommentDto): Boolean = dto.id == this.commentId
    }

    /**
     * When allowAll is true, every post passes. Otherwise a post passes only if some post in the
     * list has the same id. With allowAll false and an empty list, nothing passes.
     */
    private class PostInListFilter(private val allowAll: Boolean, private val posts: List<PostDto>) : (PostDto) -> Boolean {
        override fun invoke(dto: PostDto): Boolean = allowAll || posts.any { item -> item.id == dto.id }
    }

    /**
     * The arguments are swapped to sort descending, so createdAt values 5 and 9 come out as 9,
     * then 5. Elements that are not PostDto make the cast throw ClassCastException.
     */
    private class PostCreatedAtDescComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as PostDto).createdAt, (o1 as PostDto).createdAt)
    }

    /**
     * Sorts in ascending order, so comments are listed oldest first.
     */
    private class CommentCreatedAtComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o1 as CommentDto).createdAt, (o2 as CommentDto).createdAt)
    }

    /**
     * Sorts entries by ascending groupType.order, so orders 2, 0, 1 come out as 0, 1, 2.
     */
    private class ItemOrderComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o1 as FeedEntry).groupType.order, (o2 as FeedEntry).groupType.order)
    }

    /**
     * Gives the same ordering as ItemOrderComparator.
     */
    private class ItemOrderComparatorTwo<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o1 as FeedEntry).groupType.order, (o2 as FeedEntry).groupType.order)
    }

    /**
     * Gives the same newest-first ordering as PostCreatedAtDescComparator.
     */
    private class PostCreatedAtDescComparatorTwo<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as PostDto).createdAt, (o1 as PostDto).createdAt)
    }

    private class PostIdFilterTwo(private val postId: Long) : (PostDto) -> Boolean {
        override fun invoke(dto: PostDto): Boolean = dto.id == this.postId
    }

    private class PostCreatedAtDescComparatorThree<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as PostDto).createdAt, (o1 as PostDto).createdAt)
    }

    private class PostIdFilterThree(private val postId: Long) : (PostDto) -> Boolean {
        override fun invoke(dto: PostDto): Boolean = dto.id == this.postId
    }

    private class PostCreatedAtDescComparatorFour<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as PostDto).createdAt, (o1 as PostDto).createdAt)
    }

    private class PostIdFilterFour(private val postId: Long) : (PostDto) -> Boolean {
        override fun invoke(dto: PostDto): Boolean = dto.id == this.postId
    }

    private class PostCreatedAtDescComparatorFive<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as PostDto).createdAt, (o1 as PostDto).createdAt)
    }

    private class PostIdFilterFive(private val postId: Long) : (PostDto) -> Boolean {
        override fun invoke(dto: PostDto): Boolean = dto.id == this.postId
    }

    private class PostCreatedAtDescComparatorSix<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as PostDto).createdAt, (o1 as PostDto).createdAt)
    }

    /**
     * Matches on exact userId equality, in the same way as PostUserIdFilter.
     */
    private class PostUserIdFilterTwo(private val userId: String) : (PostDto) -> Boolean {
        override fun invoke(dto: PostDto): Boolean = dto.userId == this.userId
    }

    private class PostCreatedAtDescComparatorSeven<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as PostDto).createdAt, (o1 as PostDto).createdAt)
    }

    private class PostUserIdFilterThree(private val userId: String) : (PostDto) -> Boolean {
        override fun invoke(dto: PostDto): Boolean = dto.userId == this.userId
    }

    private class PostCreatedAtDescComparatorEight<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as PostDto).createdAt, (o1 as PostDto).createdAt)
    }

    private class PostUserIdFilterFour(private val userId: String) : (PostDto) -> Boolean {
        override fun invoke(dto: PostDto): Boolean = dto.userId == this.userId
    }

    private class PostCreatedAtDescComparatorNine<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as PostDto).createdAt, (o1 as PostDto).createdAt)
    }

    /**
     * Also sorts posts newest first by createdAt, and casts to PostDto in the same way as the
     * comparators above.
     */
    private class PostCreatedAtDescComparatorTen<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as PostDto).createdAt, (o1 as PostDto).createdAt)
    }
}
