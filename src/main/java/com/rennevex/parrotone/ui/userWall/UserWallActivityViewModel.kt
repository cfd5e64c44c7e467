/*
 * Builds one user's wall by turning paged posts from PostsRepository into WallData that holds only
 * the wall owner's posts, with a progress item at the end while loading. Each action (delete,
 * block, report, profile refresh, wall reload) writes a MutableLiveData trigger, and a switchMap
 * on that trigger starts the repository call. setWallUserId must run before the first wall
 * refresh, because the request options copy the id and the mapping filters posts by it. A
 * PostsObserver registered forever in init takes successful results and attaches an image loader
 * to each post. A finished loader updates the post in place and publishes it through updatedPost,
 * and onCleared removes both registrations made in init.
 */
package com.rennevex.parrotone.ui.userWall

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.comment.list.BaseListItem
import com.rennevex.parrotone.comment.list.WallProgressItem
import com.rennevex.parrotone.comment.list.PostListItem
import com.rennevex.parrotone.MutexHolder
import com.rennevex.parrotone.models.AbuseCategory
import com.rennevex.parrotone.models.PagedPosts
import com.rennevex.parrotone.models.ReportAbuseParams
import com.rennevex.parrotone.models.ReportPostData
import com.rennevex.parrotone.models.RequestResponseStatus
import com.rennevex.parrotone.models.ToggleLikeItem
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.models.WallRequestOptions
import com.rennevex.parrotone.models.dto.ImageDto
import com.rennevex.parrotone.models.dto.SuccessDto
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.BlockRepository
import com.rennevex.parrotone.repository.ImageData
import com.rennevex.parrotone.repository.ImageResource
import com.rennevex.parrotone.repository.PostsRepository
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.AccountRepository
import com.rennevex.parrotone.text.PreferenceKeys
import com.rennevex.parrotone.ui.contacts.details.BlockStatus
import com.rennevex.parrotone.ui.wall.WallData
import com.rennevex.parrotone.util.ExtensionsCompanion
import com.rennevex.parrotone.util.mapAsync
import kotlinx.coroutines.sync.Mutex
import java.util.Collections
import java.util.Date

class UserWallActivityViewModel(
    private val userManager: UserManager,
    private val userRepository: AccountRepository,
    private val postsRepository: PostsRepository,
    private val blockedRepository: BlockRepository,
    private val analyticsManager: ServiceCallbacks,
    private val app: Context,
    private val sharedPreferences: SharedPreferences
) : ScopedViewModel(), UserManager.UserObserver {
    /**
     * Set by the mapAsync callback, so it is true only while the newest resource is
     * Resource.Loading.
     */
    var loading: Boolean = false
        private set
    /**
     * Taken from isLastPage in mapPostDtoResult, and false when a resource carries no paged data.
     */
    var lastPage: Boolean = false
        private set
    private val userLiveData = MutableLiveData<User?>()
    private val wallRequestOptions = MutableLiveData<WallRequestOptions>()
    /**
     * New options replace the previous repository source, so results from an older request stop
     * reaching postsInfo.
     */
    val postsInfo = wallRequestOptions.switchMap { requestOptions ->
        ExtensionsCompanion.mapAsync(
            postsRepository.loadUserPosts(requestOptions),
            coroutineScope = this,
            func = ::mapPostDtoResult
        ) { loading = it is Resource.Loading }
    }
    private val reportAbuseParams = MutableLiveData<ReportAbuseParams>()
    private val refreshTrigger = MutableLiveData<Any>()
    /**
     * Read when the abuse categories arrive, not when they are requested.
     */
    var reportPostId: Long? = null
        private set

    private val reportPostTrigger = MutableLiveData<Any>()
    val reportPostData = reportPostTrigger.switchMap {
        postsRepository.loadAbuseCategories()
            .map {
                it.map { data ->
                    val id = reportPostId ?: return@map null
                    // Categories that createFromDto returns as null are dropped, and missing data
                    // gives an empty list.
                    val list = data?.map(AbuseCategory.Companion::createFromDto)?.filterNotNull() ?: emptyList()
                    ReportPostData(id, list)
                }
            }
    }

    val reportResult: LiveData<Resource<SuccessDto>> = reportAbuseParams.switchMap {
        postsRepository.reportAbuse(it)
    }

    private val wallUserId = MutableLiveData<String>()
    /**
     * Keeps the previous mapping's filtered posts so the next mapping can find the first new one.
     */
    private val currentPosts = Collections.synchronizedList(mutableListOf<PostListItem>())

    val userProfile: LiveData<Resource<User>> = refreshTrigger.switchMap {
        userRepository.refreshProfile(this)
    }

    private val userIdToBlock = MutableLiveData<String>()
    val blockUserResult: LiveData<Resource<Pair<String, BlockStatus>>> = userIdToBlock.switchMap(blockedRepository::getBlockStatus)

    private val postIdToDelete = MutableLiveData<Long>()
    val deletePostResult: LiveData<Resource<RequestResponseStatus>> = postIdToDelete.switchMap(postsRepository::deletePost)

    val user: LiveData<User?> get() = userLiveData

    private val postsObserver = PostsObserver()

    /**
     * The forever observer keeps postsInfo active, so posts are mapped and images loaded even when
     * no screen observes it.
     */
    init {
        userManager.addObserver(this)
        postsInfo.observeForever(postsObserver)
        // postValue delivers later, so userLiveData can still be null during an early mapping, and
        // its id then falls back to "".
        userLiveData.postValue(userManager.currentUser)
    }

    /**
     * Example of newPostIndex: previous posts [5, 4] and new posts [7, 5, 4] give 0, while
     * receiving [5, 4] again gives -1.
     */
    private suspend fun mapPostDtoResult(data: Resource<PagedPosts>?): Resource<WallData>? {
        data ?: return null
        return data.mapSuspend { pagedPosts ->
            lastPage = pagedPosts?.isLastPage ?: false
            val currentTime = Date().time
            val list = pagedPosts?.allPosts?.toList() ?: emptyList()
            val sharedPreferencesBool = PreferenceKeys.HelpLines.get(sharedPreferences)
            val currentUserId = userLiveData.value?.id ?: ""

            val allItems = list.map {
                PostListItem.fromDto(it, currentTime, currentUserId, sharedPreferencesBool)
            }
            // Posts by anyone other than the wall user are removed before they are compared or
            // stored.
            val filteredItems = allItems.filter { it.creatorId == wallUserId.value }
            // first post that was not in the previous result, -1 if there is none
            val newPostIndex = filteredItems.indexOfFirst { item -> currentPosts.find { it.id == item.id } == null }
            // Replaced only after newPostIndex is computed, because the comparison needs the old
            // list.
            currentPosts.clear()
            currentPosts.addAll(filteredItems)

            val wallItems = filteredItems.toMutableList<BaseListItem>()
            // A trailing WallProgressItem is shown while the resource is still loading, after any posts
            // already available.
            if (data is Resource.Loading) wallItems.add(WallProgressItem())

            WallData(
                wallItems = wallItems.toList(),
                newPostIndex = newPostIndex
            )
        }
    }

    /**
     * An unset wall id is null and never equals the fallback "", so this is false until
     * setWallUserId runs.
     */
    fun isOwnWall(): Boolean = wallUserId.value == (userLiveData.value?.id ?: "")

    fun deletePost(postId: Long) {
        postIdToDelete.value = postId
    }

    fun toggleLike(postId: Long) {
        postsRepository.toggleLike(ToggleLikeItem.PostToggleLike(postId))
    }

    /**
     * postValue allows calls from any thread, but several calls before delivery produce only the
     * last options.
     */
    fun refresh(checkCacheOnly: Boolean = false, forceRefresh: Boolean = false, clearCache: Boolean = false) {
        // The id is read at call time, so the wall's user must be set before the first refresh.
        wallRequestOptions.postValue(
            WallRequestOptions(
                checkCacheOnly = checkCacheOnly,
                forceRefresh = forceRefresh,
                userId = wallUserId.value,
                clearCache = clearCache
            )
        )
    }

    // The screen's names: refresh reloads from the newest post, a user's pull also replaces the
    // cached posts, forClear re-reads the cache.
    fun loadPosts(refresh: Boolean = false, isSwipeRefresh: Boolean = false, forClear: Boolean = false) =
        refresh(checkCacheOnly = forClear, forceRefresh = refresh, clearCache = isSwipeRefresh)

    private val selectedPost = MutableLiveData<PostListItem?>()
    val updatedPost: LiveData<PostListItem?> get() = selectedPost


    /**
     * Uses setValue, so it must be called on the main thread, and each call starts a new
     * reportAbuse request.
     */
    fun reportPost(postId: Long, abuseCategory: AbuseCategory, message: String? = null) {
        reportAbuseParams.value = ReportAbuseParams(abuseCategory.key, message, postId, null, null)
    }

    /**
     * Passing null clears the id without triggering a category load.
     */
    fun setReportPostId(id: Long?) {
        this.reportPostId = id
        if (id != null) {
            reportPostTrigger.postValue(1)
        }
    }

    fun setWallUserId(wallUserId: String) {
        this.wallUserId.value = wallUserId
    }

    fun blockUser(userId: String) {
        userIdToBlock.value = userId
    }

    /**
     * A bare refresh() call resolves to this overload rather than the wall one with defaults, so
     * it reloads the profile; loadPosts uses named arguments to reach the wall refresh.
     */
    fun refresh() {
        refreshTrigger.value = Any()
    }

    fun trackShare(postId: Long, url: String) {
        analyticsManager.logEvent(postId.toString(), url)
    }

    /**
     * Delivered with postValue, so isOwnWall and later mappings see the new user only after the
     * main thread runs the update.
     */
    override fun onUserChanged(user: User?) {
        userLiveData.postValue(user)
    }

    /**
     * Without these removals, userManager and the forever observer would keep this ViewModel
     * referenced.
     */
    override fun onCleared() {
        super.onCleared()
        userManager.removeObserver(this)
        postsInfo.removeObserver(postsObserver)
    }

    private inner class PostsObserver : Observer<Resource<WallData>?> {

        override fun onChanged(t: Resource<WallData>?) {
            if (t is Resource.Success) {
                val wallData = t.data
                val l = wallData.wallItems.filterIsInstance<PostListItem>()
                // filterIsInstance skips the progress item, and each post in the successful result
                // gets its own loader.
                l.forEach { PostDetailsLoader(it, app) }
            }
        }

        // fills in the image details of a post that has no image yet
        private inner class PostDetailsLoader(private val post: PostListItem, context: Context) : ImageResource(context) {
            override fun getText(): String = post.postContent
            /**
             * Only posts without an image are enabled, so posts that already have one are left
             * alone.
             */
            override fun isEnabled(): Boolean = post.postImage.isBlank()
            /**
             * Every loader shares the same mutex from MutexHolder.
             */
            override fun createLock(): Mutex = MutexHolder.INSTANCE.thirdMutex
            /**
             * Null data leaves the post unchanged. Otherwise the PostListItem object also held in
             * currentPosts and the wall list is mutated, saved through attachPostImage, and
             * published with setValue, which needs the main thread.
             */
            override fun store(data: ImageData?) {
                data ?: return
                post.alternativeYoutubeImage = data.youtubeLink ?: ""
                post.postImage = data.preview
                post.postImageRatio = data.ratio
                post.url = data.origin
                postsRepository.attachPostImage(post.id, data, ImageDto(data))
                selectedPost.value = post
            }
        }
    }
}
