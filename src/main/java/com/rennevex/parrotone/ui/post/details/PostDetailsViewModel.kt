/*
 * Backs the post detail screen: a load request drives fetching of the post with its comments,
 * which are turned into list items and then scanned to fetch preview images for items that lack
 * one. Each user action (add or edit a comment, delete a post or comment, block lookup, abuse
 * report) is written into its own MutableLiveData trigger. A switchMap turns the latest trigger
 * into a repository call whose result LiveData the screen observes. A successful comment write
 * clears the attached image and reloads the post from cache, and the report state keeps at most
 * one of a post id and a comment id set.
 */
package com.rennevex.parrotone.ui.post.details

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.models.AbuseCategory
import com.rennevex.parrotone.models.ReportAbuseParams
import com.rennevex.parrotone.models.ReportCommentData
import com.rennevex.parrotone.models.ReportData
import com.rennevex.parrotone.models.ReportPostData
import com.rennevex.parrotone.models.RequestResponseStatus
import com.rennevex.parrotone.models.ToggleLikeItem
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.models.dto.AbuseCategoryDto
import com.rennevex.parrotone.models.dto.ImageDto
import com.rennevex.parrotone.models.dto.PostWithComments
import com.rennevex.parrotone.comment.list.BaseListItem
import com.rennevex.parrotone.comment.list.CommentListItem
import com.rennevex.parrotone.comment.list.PostListItem
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.notifications.UserWordStore
import com.rennevex.parrotone.notifications.WordLoader
import com.rennevex.parrotone.repository.BlockRepository
import com.rennevex.parrotone.repository.ImageData
import com.rennevex.parrotone.repository.PostImageUploader
import com.rennevex.parrotone.repository.PostsRepository
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.conversation.BaseHintViewModel
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.ui.contacts.details.BlockStatus
import com.rennevex.parrotone.util.ExtensionsCompanion
import com.rennevex.parrotone.util.mapAsync
import com.rennevex.parrotone.util.ago
import com.rennevex.parrotone.text.PreferenceKeys
import java.util.Date

class PostDetailsViewModel(
        private val postsRepository: PostsRepository,
        private val userManager: UserManager,
        private val blockedRepository: BlockRepository,
        private val analyticsManager: ServiceCallbacks,
        hintManager: WordLoader,
        private val sharedPreferences: SharedPreferences,
        userWordManager: UserWordStore,
        private val app: Context) :
        BaseHintViewModel(sharedPreferences, hintManager, isWall = true, userWordManager = userWordManager) {

    /**
     * Looked up once on first use and kept for the life of the view model, so a later change of
     * user is not seen by buildPostDetails.
     */
    private val currentUser: User? by lazy { userManager.getCurrentUser() }

    private val postIdLiveData = MutableLiveData<LoadPostRequest>()
    private val refreshDataLiveData = MutableLiveData<Any>()
    private val commentSubmitLiveData = MutableLiveData<AddComment>()
    private val commentUpdateLiveData = MutableLiveData<EditComment>()
    private val commentDraftLiveData = MutableLiveData<EditComment>()
    private val userIdToBlockLiveData = MutableLiveData<String>()
    private val deletePostIdLiveData = MutableLiveData<Long>()
    private val commentsIdLiveData = MutableLiveData<Pair<Long, Long>>()
    private val imageUriLiveData = MutableLiveData<Uri>()
    /**
     * Starts as Commenting; resetState moves it to another mode, and getReplyModeValue falls back
     * to Commenting when it holds null.
     */
    private val replyModeLiveData = MutableLiveData<PostDetailsMode>().apply { value = PostDetailsMode.Commenting }
    private var reportedCommentId: Long? = null
    private var reportedPostId: Long? = null
    /**
     * Every assignment is mirrored into imageUriLiveData, so the preview shown on screen follows
     * clears done after a successful write as well as attachImage.
     */
    private var imageUri: Uri? = null
        set(value) {
            field = value
            imageUriLiveData.value = value
        }
    /**
     * Set by submitComment and cleared by the addComment callback whether or not it succeeded, so
     * only one add request runs at a time.
     */
    private var commentInFlight = false
    private var replyInFlight = false
    private val itemUpdatesLiveData = MutableLiveData<BaseListItem>()

    private var ready = true;
    private var uploading = false

    // Starts loading the images of every item once the post details are available
    private val postDetailsObserver = Observer<Resource<PostDetails>> { maybePostDetails ->
        if (maybePostDetails is Resource.Success) {
            for (item in maybePostDetails.data.listItems) {
                when (item) {
                    is CommentListItem -> uploadPostImage(item)
                    is PostListItem -> uploadCommentImage(item)
                }
            }
        }
    }

    /**
     * switchMap drops the previous load when a new LoadPostRequest arrives, so only the latest
     * post id and cache flag produce results; the view model is the scope for the async mapping
     * into PostDetails, and a null PostWithComments yields null data.
     */
    private val postDetailsLiveData: LiveData<Resource<PostDetails>> = Transformations.switchMap(postIdLiveData) { loadPostRequest: LoadPostRequest ->
        ExtensionsCompanion.mapAsync(
                postsRepository.loadPostWithComments(loadPostRequest.postId, loadPostRequest.isCacheOnly),
                this,
                { resource: Resource<PostWithComments>? ->
                    resource?.mapSuspend { postWithComments ->
                        postWithComments?.let { buildPostDetails(it) }
                    }
                })
    }

    /**
     * Each write to refreshDataLiveData reloads the abuse categories; a null list counts as empty
     * and categories that createFromDto rejects are dropped. The reported ids are read when the
     * repository emits, a post id wins over a comment id, and with neither set the data is null.
     */
    private val reportDataLiveData: LiveData<Resource<ReportData?>> = Transformations.switchMap(refreshDataLiveData) { _ ->
        Transformations.map(postsRepository.loadAbuseCategories()) { resource ->
            resource.map { dto ->
                val abuseCategories = mutableListOf<AbuseCategory>()
                (dto ?: emptyList<AbuseCategoryDto>())
                        .forEach { AbuseCategory.createFromDto(it)?.run { abuseCategories.add(this) } }

                val postId = reportedPostId
                if (postId != null) {
                    ReportPostData(postId, abuseCategories)
                } else {
                    reportedCommentId?.let { ReportCommentData(it, abuseCategories) }
                }
            }
        }
    }

    /**
     * setUserIdToBlock uses postValue, so this lookup and getUserIdToBlock see the new id only
     * after the main thread runs the posted value.
     */
    val blockUserLiveData: LiveData<Resource<Pair<String, BlockStatus>>> = Transformations.switchMap(userIdToBlockLiveData) { userId ->
        blockedRepository.getBlockStatus(userId)
    }

    val deletePostResultLiveData: LiveData<Resource<RequestResponseStatus>> = Transformations.switchMap(deletePostIdLiveData) { postId ->
        postsRepository.deletePost(postId)
    }

    /**
     * The pair is (commentId, postId), in the order setCommentsId builds it.
     */
    val deleteCommentResultLiveData: LiveData<Resource<RequestResponseStatus>> = Transformations.switchMap(commentsIdLiveData) { pair ->
        postsRepository.deleteComment(pair.first, pair.second)
    }

    /**
     * On success the attached image is cleared and markCacheOnly reissues the load request, so the
     * list is rebuilt from cache including the new comment.
     */
    val commentResultLiveData = Transformations.switchMap(commentSubmitLiveData) { addComment ->
        postsRepository.addComment(addComment.message, addComment.postId, addComment.image) { success, _ ->
            if (success) {
                imageUri = null
                markCacheOnly()
            }
            commentInFlight = false
        }
    }

    /**
     * Same flow as commentResultLiveData for edits, releasing replyInFlight instead.
     */
    val commentUpdateResult: LiveData<Resource<RequestResponseStatus>> = Transformations.switchMap(commentUpdateLiveData) { editComment ->
        postsRepository.editComment(editComment) { success, _ ->
            if (success) {
                imageUri = null
                markCacheOnly()
            }
            replyInFlight = false
        }
    }

    /**
     * Nothing lifecycle-bound observes postDetailsLiveData here, so observeForever keeps the
     * switchMap active and the image fetches running; onCleared removes it so the observer does
     * not outlive the view model.
     */
    init {
        postDetailsLiveData.observeForever(postDetailsObserver)
    }

    override fun onCleared() {
        super.onCleared()
        postDetailsLiveData.removeObserver(postDetailsObserver)
    }

    fun getItemUpdatesLiveData(): LiveData<BaseListItem> = itemUpdatesLiveData

    fun getImageUriLiveData(): LiveData<Uri> = imageUriLiveData

    fun getPostDetailsLiveData(): LiveData<Resource<PostDetails>> = postDetailsLiveData

    fun getReportDataLiveData(): LiveData<Resource<ReportData?>> = reportDataLiveData

    fun getReportedCommentId() = reportedCommentId

    fun getReportedPostId() = reportedPostId

    fun isReady() = ready

    fun isUploading() = uploading

    /**
     * Compares against the creator of the first PostListItem; before a successful load that id is
     * null and the result is false.
     */
    fun isOwnComment(userId: String) = getFirstCommentPosterId() == userId

    /**
     * When no post is loaded and no user id has been set, both sides are null and this returns
     * true.
     */
    fun isFirstCommentOwner() = getFirstCommentPosterId() == getUserIdToBlock()

    private fun getUserIdToBlock() = userIdToBlockLiveData.value

    private fun getFirstCommentPosterId(): String? = (postDetailsLiveData.value as? Resource.Success)?.data?.
            listItems?.firstOrNull { it is PostListItem }?.let {
                (it as? PostListItem)?.creatorId
            }

    fun setUserIdToBlock(userId: String) {
        userIdToBlockLiveData.postValue(userId)
    }

    /**
     * Setting a post id clears the comment id first, so reportDataLiveData builds ReportPostData;
     * clearing with null does not trigger a reload. The nested call passes null, so it does not
     * call back into this setter again.
     */
    fun setReportedPostId(id: Long?) {
        reportedPostId = id
        if (id != null) {
            setReportedCommentId(null)
            refreshDataLiveData.value = 1
        }
    }

    fun setReportedCommentId(id: Long?) {
        reportedCommentId = id
        if (id != null) {
            setReportedPostId(null)
            refreshDataLiveData.value = 1
        }
    }

    fun setCommentsId(commentId: Long, postId: Long) {
        commentsIdLiveData.postValue(commentId to postId)
    }

    fun setReady(isReady: Boolean) {
        ready = isReady
    }

    fun setUploading(isUploading: Boolean) {
        uploading = isUploading
    }

    fun loadPost(id: Long, cacheOnly: Boolean) {
        postIdLiveData.value = LoadPostRequest(id, cacheOnly)
    }

    /**
     * Passes straight to the repository; no local list item is updated here.
     */
    fun toggleLike(toggleLikeItem: ToggleLikeItem) {
        postsRepository.toggleLike(toggleLikeItem)
    }

    /**
     * Only logs through analyticsManager; the abuse report itself is sent by reportPostAbuse.
     */
    fun reportPost(postId: Long, url: String) {
        analyticsManager.logEvent(postId.toString(), url)
    }

    fun reportPostAbuse(postId: Long, abuseCategory: AbuseCategory, message: String? = null) {
        // The post id goes in the post slot with the comment slot null; reportCommentAbuse fills
        // the comment slot instead.
        postsRepository.reportAbuse(ReportAbuseParams(abuseCategory.key, message, postId, null, null))
    }

    fun reportComment(commentId: Long, url: String) {
        analyticsManager.showDialog(commentId.toString(), url)
    }

    fun reportCommentAbuse(commentId: Long, abuseCategory: AbuseCategory, message: String? = null) {
        postsRepository.reportAbuse(ReportAbuseParams(abuseCategory.key, message, null, commentId, null))
    }

    /**
     * The new reply mode is the first PostDetailsMode constant, in declaration order, that differs
     * from the current one; if none exists it becomes null and getReplyModeValue returns
     * Commenting.
     */
    fun resetState() {
        imageUri = null
        commentDraftLiveData.value = null
        uploading = false
        replyModeLiveData.value = PostDetailsMode.values().find { it != getReplyModeValue() }
    }

    /**
     * Uses the post id of the current load request and whatever image is attached at the moment of
     * the call.
     */
    fun submitComment(message: String) {
        if (commentInFlight) return
        commentInFlight = true
        postIdLiveData.value?.let { loadPostRequest ->
            commentSubmitLiveData.value = AddComment(message, loadPostRequest.postId, imageUri)
        }
    }

    /**
     * True only when a draft exists, it had an image and that image has not been marked for
     * deletion.
     */
    fun isCommentDraftReady(): Boolean {
        return commentDraftLiveData.value?.run { hasImage && !deleteOldImage } ?: false
    }

    fun startCommentDraft(postId: Long, commentId: Long, hasImage: Boolean) {
        commentDraftLiveData.value = EditComment(postId, commentId, hasImage)
    }

    /**
     * Drops any newly attached image and flags the draft's old image for deletion; with no draft
     * the draft stays null.
     */
    fun clearCommentDraftImage() {
        imageUri = null
        commentDraftLiveData.value = commentDraftLiveData.value?.run {
            copy(deleteOldImage = true)
        }
    }

    fun requestDeletePost(postId: Long) {
        deletePostIdLiveData.postValue(postId)
    }

    /**
     * Only removes that user's posts from the local caches; the network deletion goes through
     * requestDeletePost.
     */
    fun deletePost() {
        getUserIdToBlock()?.let { postsRepository.removeUserPostsFromCaches(it) }
    }

    /**
     * A reply is sent only for a draft with both ids and a non-blank message; otherwise
     * replyInFlight stays false and nothing is queued. The draft first records the message and
     * current image so the edit request carries them.
     */
    fun submitReply(message: String) {
        if (replyInFlight) return
        if (commentDraftLiveData.value?.commentId != null &&
                commentDraftLiveData.value?.postId != null &&
                message.isNotBlank()) {
            replyInFlight = true
            commentDraftLiveData.value = commentDraftLiveData.value?.run { copy(newMessage = message, newImage = imageUri) }
            commentUpdateLiveData.postValue(commentDraftLiveData.value)
        }
    }

    /**
     * Handles CommentListItem rows: isValid limits the work to rows without a preview image, and
     * the comment text is the key. onResult updates the row in place, stores the image through the
     * repository, and posts the row so the screen can rebind it; postValue works from any thread.
     */
    private fun uploadPostImage(item: CommentListItem) {
        object : PostImageUploader(app) {
            override fun isValid() = item.commentImage.isBlank()

            override fun key() = item.comment

            override fun dispatcher() = AppDispatchers.io()

            override fun onResult(imageData: ImageData?) {
                if (imageData == null) return
                item.run {
                    url = imageData.origin
                    commentImage = imageData.preview
                    commentImageRatio = imageData.ratio
                }
                postsRepository.attachCommentImage(item.id, ImageDto(imageData), imageData)
                itemUpdatesLiveData.postValue(item)
            }

        }
    }

    /**
     * Handles PostListItem rows the same way, keyed by the post content on the default dispatcher;
     * a missing YouTube link is stored as an empty string.
     */
    private fun uploadCommentImage(item: PostListItem) {
        object : PostImageUploader(app) {
            override fun isValid() = item.postImage.isBlank()

            override fun key() = item.postContent

            override fun dispatcher() = AppDispatchers.default()

            override fun onResult(imageData: ImageData?) {
                if (imageData == null) return
                item.run {
                    alternativeYoutubeImage = imageData.youtubeLink ?: ""
                    url = imageData.origin
                    postImageRatio = imageData.ratio
                    postImage = imageData.preview
                }
                postsRepository.attachPostImage(item.id, imageData, ImageDto(imageData))
                itemUpdatesLiveData.postValue(item)
            }

        }
    }

    fun attachImage(uri: Uri?) {
        imageUri = uri
    }

    /**
     * copy(postId, true) keeps the post id and sets the cache-only flag; writing it back makes
     * postDetailsLiveData reload. With no request loaded nothing happens.
     */
    fun markCacheOnly() {
        postIdLiveData.value?.run { copy(postId, true) }?.run {
            postIdLiveData.value = this
        }
    }

    /**
     * One Date is used for all items so every age string is measured from the same instant; with
     * no current user the id is an empty string.
     */
    private fun buildPostDetails(postWithComments: PostWithComments): PostDetails {
        val items = mutableListOf<BaseListItem>()
        val currentUserId = currentUser?.id ?: ""
        val date = Date()
        val showHelpLines = PreferenceKeys.HelpLines.get(sharedPreferences)
        items.add(PostListItem.createPostItem(
                postWithComments.post,
                date.time,
                currentUserId,
                showHelpLines
        ))

        // Comments follow the post in the order the repository returned them, and a comment with
        // no createdAt gets an empty age string.
        val comments = postWithComments.comments.map {
            PostListItem.createCommentItem(
                    it,
                    it.createdAt?.ago(date.time) ?: "",
                    currentUserId,
                    showHelpLines
            )
        }
        items.addAll(comments)
        return PostDetails(items)
    }

    fun getReplyModeValue(): PostDetailsMode = replyModeLiveData.value ?: PostDetailsMode.Commenting
}
