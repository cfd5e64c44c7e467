/*
 * Supplies a wall screen with two paged post feeds, grouped sections, abuse reporting, blocking,
 * likes and deletion. Each feed is driven by a LiveData of request options, and switchMap turns
 * every new options value into a repository load. mapAsync passes each load result through a
 * synchronized mapper that builds list items and finds the first new post; its trailing callback
 * clears the loading flag and records the success time. Forever-observers registered in init start
 * an image lookup for each post of a successful result and republish the post once its preview is
 * stored; onCleared removes them. One-shot actions go through trigger LiveData, which switchMap
 * turns into repository calls.
 */
package com.rennevex.parrotone.ui.wall

import android.app.Activity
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
import com.rennevex.parrotone.wall.group.GroupListItem
import com.rennevex.parrotone.contacts.adapter.ListItem
import com.rennevex.parrotone.models.AbuseCategory
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.PagedPosts
import com.rennevex.parrotone.models.ReportAbuseParams
import com.rennevex.parrotone.models.ReportPostData
import com.rennevex.parrotone.models.ToggleLikeItem
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.models.WallRequestOptions
import com.rennevex.parrotone.models.dto.ImageDto
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.BadgeRepository
import com.rennevex.parrotone.repository.BlockRepository
import com.rennevex.parrotone.repository.ImageData
import com.rennevex.parrotone.repository.ImageResource
import com.rennevex.parrotone.repository.PostsRepository
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.MutexHolder
import com.rennevex.parrotone.text.PreferenceKeys
import com.rennevex.parrotone.util.ExtensionsCompanion
import com.rennevex.parrotone.util.mapAsync
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date

class WallFragmentViewModel(
        private val userManager: UserManager,
        private val postsRepository: PostsRepository,
        private val blockedRepository: BlockRepository,
        private val analyticsManager: ServiceCallbacks,
        val badgeRepository: BadgeRepository,
        private val app: Context,
        private val sharedPreferences: SharedPreferences
) : ScopedViewModel() {

    /**
     * Set to wall-clock milliseconds only when the recent feed yields a Success; secondWallTime
     * does the same for the second feed.
     */
    var recentTime: Long = 0
        private set
    var secondWallTime: Long = 0
        private set
    var refreshTime: Long = 0
        private set
    /**
     * Set by the refresh methods and cleared when a Success or Error arrives; a Loading result
     * leaves the flag set.
     */
    private var recentLoading = false
    private var secondWallLoading = false
    /**
     * Written by the mappers from isLastPage; a page with null data counts as not last.
     */
    private var recentLastPage = false
    private var secondWallLastPage = false
    private val _currentUser: Lazy<User?> = lazy { userManager.currentUser }
    private val currentUser get() = _currentUser.value
    /**
     * Initialising this value reads currentUser, so the lazy user above is resolved during
     * construction; a null user gives an empty id.
     */
    private val currentUserId = currentUser?.id.orEmpty()
    /**
     * A non-null id posts to reportTrigger, which reloads abuse categories for it; assigning null
     * stores it without triggering anything.
     */
    var reportPostId: Long? = null
        set(value) {
            field = value
            if (value != null) {
                reportTrigger.postValue(1)
            }
        }

    /**
     * Keeps the previous item list of each feed so the mappers can tell which posts are new.
     */
    private val currentRecentPosts: MutableList<PostListItem> = Collections.synchronizedList(ArrayList())
    private val currentSecondWallPosts: MutableList<PostListItem> = Collections.synchronizedList(ArrayList())
    /**
     * Every posted value restarts the matching load, and switchMap drops the previous source.
     */
    private val recentOptions: MutableLiveData<WallRequestOptions> = MutableLiveData()
    private val secondWallOptions: MutableLiveData<WallRequestOptions> = MutableLiveData()
    private val reportTrigger: MutableLiveData<Any> = MutableLiveData()
    private val _toggleBlockTrigger: MutableLiveData<String> = MutableLiveData()
    private val likeTrigger: MutableLiveData<Long> = MutableLiveData()
    private val deleteTrigger: MutableLiveData<Long> = MutableLiveData()
    private val reloadTrigger: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The Boolean from triggerReload is passed straight to loadGroupSections, and the callback
     * stamps refreshTime.
     */
    val postItems: LiveData<Resource<List<GroupListItem>>> =

            reloadTrigger.switchMap { shouldMakeRequest ->

                postsRepository.loadGroupSections(shouldMakeRequest) {
                    refreshTime = Calendar.getInstance().timeInMillis
                }

            }

    val recentResult = recentOptions.switchMap { requestOptions ->
        ExtensionsCompanion.mapAsync(postsRepository.loadRecentPosts(requestOptions), this, {
            mapRecentPostsResult(it)
        }) { result ->
            if (result is Resource.Success || result is Resource.Error) {
                if (result is Resource.Success) {
                    recentTime = Calendar.getInstance().timeInMillis
                }
                recentLoading = false
            }
        }
    }
    /**
     * A null or blank userId loads the timeline, otherwise the user's own posts; refreshSecondWall
     * sets userId only for company accounts.
     */
    val secondWallResult = secondWallOptions.switchMap { requestOptions ->
        ExtensionsCompanion.mapAsync(if (requestOptions.userId.isNullOrBlank()) {
            postsRepository.loadTimelinePosts(requestOptions)
        } else {
            postsRepository.loadMyPosts(requestOptions)
        }, this, {
            mapSecondWallResult(it)
        }) { result ->
            if (result is Resource.Success || result is Resource.Error) {
                if (result is Resource.Success) {
                    secondWallTime = Calendar.getInstance().timeInMillis
                }
                secondWallLoading = false
            }
        }
    }

    /**
     * The trigger's payload is ignored. reportPostId is read when categories arrive, so if it was
     * cleared by then the data is null. Categories that createFromDto rejects are dropped.
     */
    val reportResult = reportTrigger.switchMap {
        postsRepository.loadAbuseCategories().map {
            it.map { categoriesDto ->
                val postId = reportPostId ?: return@map null
                ReportPostData(postId, categoriesDto.orEmpty().mapNotNull { AbuseCategory.createFromDto(it) })
            }
        }
    }

    /**
     * Emits the block status of the user id last passed to requestBlockUser.
     */
    val blockResult = _toggleBlockTrigger.switchMap { blockedRepository.getBlockStatus(it) }

    private val _recentSelection: MutableLiveData<PostListItem> = MutableLiveData()
    private val _secondWallSelection: MutableLiveData<PostListItem> = MutableLiveData()
    val recentSelection: LiveData<PostListItem> get() = _recentSelection
    val secondWallSelection: LiveData<PostListItem> get() = _secondWallSelection

    val deleteResult = deleteTrigger.switchMap {
        postsRepository.deletePost(it)
    }

    /**
     * Starts one ImageResource per PostListItem of each successful recent result. isEnabled is
     * true only while the post has no image, so posts that already have a preview are skipped.
     * store ignores null data, copies the preview fields onto the post, saves them through
     * attachPostImage and republishes the post through _recentSelection. Because it uses setValue,
     * store must run on the main thread.
     */
    private val recentObserver = Observer<Resource<WallData>> {
        if (it is Resource.Success) {
            it.data.wallItems.filterIsInstance(PostListItem::class.java).forEach { post ->
                object : ImageResource(app) {
                    override fun getText(): String {
                        return post.postContent
                    }

                    override fun store(imageData: ImageData?) {
                        if (imageData == null) {
                            return
                        }
                        post.alternativeYoutubeImage = imageData.youtubeLink ?: ""
                        post.postImage = imageData.preview
                        post.postImageRatio = imageData.ratio
                        post.url = imageData.origin
                        postsRepository.attachPostImage(post.id, imageData, ImageDto(imageData))
                        _recentSelection.value = post
                    }

                    override fun isEnabled() = post.postImage.isBlank()

                }
            }
        }
    }

    /**
     * Same as recentObserver, but publishes through _secondWallSelection and makes lookups share
     * the secondMutex lock from MutexHolder.
     */
    private val secondWallObserver = Observer<Resource<WallData>> {
        if (it is Resource.Success) {
            it.data.wallItems.filterIsInstance(PostListItem::class.java).forEach { post ->
                object : ImageResource(app) {
                    override fun getText(): String {
                        return post.postContent
                    }

                    override fun store(imageData: ImageData?) {
                        if (imageData == null) {
                            return
                        }
                        post.alternativeYoutubeImage = imageData.youtubeLink ?: ""
                        post.postImage = imageData.preview
                        post.postImageRatio = imageData.ratio
                        post.url = imageData.origin
                        postsRepository.attachPostImage(post.id, imageData, ImageDto(imageData))
                        _secondWallSelection.value = post
                    }

                    override fun createLock(): kotlinx.coroutines.sync.Mutex = MutexHolder.INSTANCE.secondMutex

                    override fun isEnabled() = post.postImage.isBlank()

                }
            }
        }
    }

    /**
     * observeForever keeps both result LiveData active without a lifecycle owner, so loads and
     * image lookups run even with no UI observer; onCleared undoes it.
     */
    init {
        recentResult.observeForever(recentObserver)
        secondWallResult.observeForever(secondWallObserver)
    }

    /**
     * Nothing here observes the report call's result; the two trailing nulls leave those
     * parameters unset.
     */
    fun reportPost(postId: Long, abuseCategory: AbuseCategory, message: String? = null) {
        postsRepository.reportAbuse(
                ReportAbuseParams(abuseCategory.key, message, postId, null, null)
        )
    }

    @Synchronized
    internal fun mapRecentPostsResult(item: Resource<PagedPosts>?): Resource<WallData>? {
        val safeItem = item ?: return null
        return safeItem.map {
            recentLastPage = it?.isLastPage ?: false
            val time = Date().time
            val posts = it?.allPosts?.toList() ?: emptyList()
            // The help-lines preference is read on every mapping, so a change applies from the
            // next result on.
            val postSetting = PreferenceKeys.HelpLines.get(sharedPreferences)
            val postItems = posts.map { f ->
                PostListItem.create(f, time, currentUserId, postSetting)
            }
            // Index of the first post that was not in the previous result, or -1
            var firstNewPost = -1
            postItems.forEachIndexed { index, item ->
                val isNewPost = currentRecentPosts.find { it.id == item.id } == null
                if (isNewPost && firstNewPost == -1) {
                    firstNewPost = index
                }
            }
            currentRecentPosts.clear()
            currentRecentPosts.addAll(postItems)
            val finalItems = ArrayList<BaseListItem>(postItems)
            // A Loading result still carries the posts known so far, so a trailing WallProgressItem
            // marks that more may arrive; Success and Error lists never get one.
            if (safeItem is Resource.Loading) {
                finalItems.add(WallProgressItem())
            }

            return@map WallData(finalItems.toList(), firstNewPost)
        }
    }

    /**
     * Mirrors mapRecentPostsResult, using currentSecondWallPosts and secondWallLastPage. Only
     * Loading results get a trailing progress item.
     */
    @Synchronized
    internal fun mapSecondWallResult(item: Resource<PagedPosts>?): Resource<WallData>? {
        val safeItem = item ?: return null
        return safeItem.map {

            secondWallLastPage = it?.isLastPage ?: false
            val time = Date().time
            val posts = it?.allPosts?.toList() ?: emptyList()
            val postSetting = PreferenceKeys.HelpLines.get(sharedPreferences)
            val postItems = posts.map { f ->
                PostListItem.create(f, time, currentUserId, postSetting)
            }
            // Index of the first post that was not in the previous result, or -1
            var firstNewPost = -1
            postItems.forEachIndexed { index, item ->
                val isNewPost = currentSecondWallPosts.find { it.id == item.id } == null
                if (isNewPost && firstNewPost == -1) {
                    firstNewPost = index
                }
            }
            currentSecondWallPosts.clear()
            currentSecondWallPosts.addAll(postItems)
            val finalItems = ArrayList<BaseListItem>(postItems)
            if (safeItem is Resource.Loading) {
                finalItems.add(WallProgressItem())
            }
            return@map WallData(finalItems.toList(), firstNewPost)
        }
    }

    /**
     * Read by the screen before asking for more pages.
     */
    fun isRecentLastPage() = recentLastPage

    fun isSecondWallLastPage() = secondWallLastPage

    fun isCompanyAccount() = currentUser?.accountType == AccountType.COMPANY

    fun isRecentLoading() = recentLoading
    fun isSecondWallLoading() = secondWallLoading

    /**
     * Read-only view of the id most recently passed to likePost.
     */
    fun getLikedPostId(): LiveData<Long> = likeTrigger

    /**
     * Posts options with the first flag true and the second false to both feeds without setting
     * the loading flags. This request carries no userId, so the second wall goes through
     * loadTimelinePosts.
     */
    fun refreshAllWalls() {
        recentOptions.postValue(WallRequestOptions(true, false))
        secondWallOptions.postValue(WallRequestOptions(true, false))
    }

    /**
     * A cache-only check is dropped while a load is in flight, but forced or full requests always
     * go through. postValue coalesces, so if several calls come before the main thread runs, only
     * the last options are loaded.
     */
    fun refreshRecentWall(checkCacheOnly: Boolean = false, forceRefresh: Boolean = false, clearCache: Boolean = false) {
        if (recentLoading && checkCacheOnly) {
            return
        }
        recentLoading = true
        recentOptions.postValue(WallRequestOptions(checkCacheOnly, forceRefresh, clearCache = clearCache))
    }

    /**
     * Company accounts pass their own id, which sends the load to loadMyPosts.
     */
    fun refreshSecondWall(checkCacheOnly: Boolean = false, forceRefresh: Boolean = false, clearCache: Boolean = false) {
        if (secondWallLoading && checkCacheOnly) {
            return
        }
        secondWallLoading = true
        secondWallOptions.postValue(
                if (isCompanyAccount()) {
                    WallRequestOptions(checkCacheOnly, forceRefresh, currentUserId, clearCache)
                } else {
                    WallRequestOptions(checkCacheOnly, forceRefresh, clearCache = clearCache)
                }
        )
    }

    /**
     * The post id is sent as a string together with the shared url.
     */
    fun trackPostShare(postId: Long, url: String) {
        analyticsManager.logEvent(postId.toString(), url)
    }

    fun trackScreen(activity: Activity?, screenName: String) {
        analyticsManager.openScreen(activity, screenName)
    }

    /**
     * Starts the block-status lookup in blockResult; toggleBlockUser later reads the same id back.
     */
    fun requestBlockUser(userId: String) {
        _toggleBlockTrigger.value = userId
    }

    fun requestDeletePost(postId: Long) {
        deleteTrigger.value = postId
    }

    /**
     * The id is published before the repository toggle, so observers of getLikedPostId see it at
     * once.
     */
    fun likePost(postId: Long) {
        likeTrigger.value = postId
        postsRepository.toggleLike(ToggleLikeItem.PostToggleLike(postId))
    }

    /**
     * Does nothing until requestBlockUser has set an id. It purges that user's posts from the
     * caches first, so the refresh that follows returns walls without them.
     */
    fun toggleBlockUser() {
        val safeID = _toggleBlockTrigger.value ?: return
        postsRepository.removeUserPostsFromCaches(safeID)
        refreshAllWalls()
    }

    /**
     * Defaults to true; false is passed to loadGroupSections as shouldMakeRequest.
     */
    fun triggerReload(shouldMakeRequest: Boolean = true) {
        reloadTrigger.value = shouldMakeRequest

    }

    /**
     * Removes the forever-observers added in init so the view model is not kept referenced after
     * it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        recentResult.removeObserver(recentObserver)
        secondWallResult.removeObserver(secondWallObserver)
    }
}
