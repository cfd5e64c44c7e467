/*
 * Runs a group's wall screen by turning requests, written into MutableLiveData triggers, into
 * repository LiveData through switchMap. loadPosts posts options to wallRequests, and groupPosts
 * then loads the wall and maps each result to WallData, which holds the posts and the index of the
 * first post not seen before. A Success result also requests that the group be marked read, and a
 * Success or Error result clears isLoading. A forever observer starts an image lookup for each
 * loaded post, and every finished lookup is sent out through selectedPost. That observer is
 * removed again in onCleared.
 */
package com.rennevex.parrotone.ui.group

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.comment.list.BaseListItem
import com.rennevex.parrotone.comment.list.WallProgressItem
import com.rennevex.parrotone.comment.list.PostListItem
import com.rennevex.parrotone.models.AbuseCategory
import com.rennevex.parrotone.models.GroupWallRequestOptions
import com.rennevex.parrotone.models.PagedPosts
import com.rennevex.parrotone.models.ReportAbuseParams
import com.rennevex.parrotone.models.ReportPostData
import com.rennevex.parrotone.models.ToggleLikeItem
import com.rennevex.parrotone.models.dto.ImageDto
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.BlockRepository
import com.rennevex.parrotone.repository.ImageData
import com.rennevex.parrotone.repository.ImageResource
import com.rennevex.parrotone.repository.PostsRepository
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.text.PreferenceKeys
import com.rennevex.parrotone.ui.wall.WallData
import com.rennevex.parrotone.util.ExtensionsCompanion
import com.rennevex.parrotone.util.mapAsync
import java.util.Collections
import java.util.Date

class GroupActivityViewModel(
    private val userManager: UserManager,
    private val postsRepository: PostsRepository,
    private val blockedRepository: BlockRepository,
    private val analyticsManager: ServiceCallbacks,
    private val app: Context,
    private val sharedPreferences: SharedPreferences
) : ScopedViewModel() {

    /**
     * Holds the posts from the last mapped result so the next mapping can find which posts are
     * new; it is only cleared and refilled inside the synchronized mapper.
     */
    private val currentGroupPosts = Collections.synchronizedList(mutableListOf<PostListItem>())
    private val groupIdRequests = MutableLiveData<String>()

    private val wallRequests = MutableLiveData<GroupWallRequestOptions>()
    /**
     * Set by loadPosts and cleared only when a wall result is Success or Error; while it is true,
     * cache-only requests are dropped.
     */
    var isLoading = false
        private set
    private val likedPostId = MutableLiveData<Long>()
    private val deletePostRequests = MutableLiveData<Long>()
    private val reportRequests = MutableLiveData<Any?>()
    private val _toggleBlockTrigger = MutableLiveData<String>()
    private val selectedPost = MutableLiveData<PostListItem>()
    private val groupPostsObserver = GroupPostsObserver()
    var isLastPage: Boolean = false
        private set
    /**
     * A non-null id posts a trigger so reportData loads again; the posted value is only a signal.
     * Setting null stores it without a trigger.
     */
    var reportPostId: Long? = null
        set(value) {
            field = value
            if (value != null) {
                reportRequests.postValue(1)
            }
        }
    /**
     * Evaluated once on first use, and it stays an empty string if no user is signed in at that
     * moment.
     */
    val currentUserId by lazy { userManager.currentUser?.id ?: "" }

    var groupId = ""

    /**
     * As with every switchMap here, the repository call runs only while the result LiveData has an
     * active observer.
     */
    val groupActionResult = Transformations.switchMap(groupIdRequests) {
        postsRepository.markPostGroupAsRead(it)
    }

    /**
     * Each new options value drops the previous wall source. Loading results are mapped as well,
     * so cached data can show before the load finishes.
     */
    val groupPosts = Transformations.switchMap(wallRequests) { requestOptions ->
        ExtensionsCompanion.mapAsync(postsRepository.loadGroupWall(requestOptions), this,
            { mapGroupPostsDtoResult(it) },
            onChanged = { result ->
                if (result is Resource.Success || result is Resource.Error) {
                    if (result is Resource.Success) {
                        requestGroupInfo()
                    }
                    isLoading = false
                }
            })
    }

    val deletePostResult = Transformations.switchMap(deletePostRequests) {
        postsRepository.deletePost(it)
    }

    /**
     * Categories are loaded again on each trigger, and reportPostId is read when the data arrives,
     * so a null id gives null data. A null list counts as empty, and entries that createFromDto
     * turns into null are dropped.
     */
    val reportData = Transformations.switchMap(reportRequests) {
        Transformations.map(postsRepository.loadAbuseCategories()) { res ->
            res.map {
                reportPostId?.let { id ->
                    ReportPostData(id,
                        (it ?: emptyList()).mapNotNull { abuse ->
                            AbuseCategory.createFromDto(abuse)
                        })
                }
            }
        }
    }

    val blockUserResult = Transformations.switchMap(_toggleBlockTrigger) {
        blockedRepository.getBlockStatus(it)
    }

    /**
     * observeForever keeps groupPosts active, and the image lookups running, even when no screen
     * is observing.
     */
    init {
        groupPosts.observeForever(groupPostsObserver)
    }

    fun requestDeletePost(postId: Long) {
        deletePostRequests.value = postId
    }

    /**
     * Acts only on the last user passed to requestBlockUser; it removes that user's cached posts
     * and reloads from the cache without forcing or clearing.
     */
    fun toggleBlockUser() {
        _toggleBlockTrigger.value?.let { userId ->
            postsRepository.removeUserPostsFromCaches(userId)
            wallRequests.postValue(GroupWallRequestOptions(true, false, groupId, false))
        }
    }

    fun loadPosts(checkCacheOnly: Boolean = false, forceRefresh: Boolean = false, clearCache: Boolean = false) {
        // Only cache-only requests are skipped during a load; forced or clearing loads still go
        // through and set isLoading again.
        if (isLoading && checkCacheOnly) {
            return
        }

        isLoading = true
        // postValue lets this be called from any thread, but several posts made before the main
        // thread runs collapse into the last one.
        wallRequests.postValue(GroupWallRequestOptions(checkCacheOnly, forceRefresh, groupId, clearCache))
    }

    // The screen's names: refresh reads the cache, force reloads from the newest post, a user's
    // pull also replaces the cached group wall.
    fun loadWall(refresh: Boolean = false, force: Boolean = false, userDirectRequest: Boolean = false) =
        loadPosts(checkCacheOnly = refresh, forceRefresh = force, clearCache = userDirectRequest)

    fun logPostLink(postId: Long, url: String) {
        analyticsManager.logEvent(postId.toString(), url)
    }

    /**
     * Serialised so one mapping cannot clear currentGroupPosts while another is scanning it.
     */
    @Synchronized
    private fun mapGroupPostsDtoResult(result: Resource<PagedPosts>?): Resource<WallData>? {
        return result?.map {
            isLastPage = it?.isLastPage ?: false
            val date = Date().time
            val posts = it?.allPosts?.toList() ?: emptyList()
            val currentId = currentUserId
            val needsAttention = PreferenceKeys.HelpLines.get(sharedPreferences)
            val updatedPosts =
                posts.map { dto -> PostListItem.fromDto(dto, date, currentId, needsAttention) }
            // index of the first post that was not in the previous list
            var position = -1
            // Previous ids [5,4] with new ids [6,5,4] give 0; new ids [5,4,3] give 2; if every id
            // is already known the result stays -1, and with an empty previous list any posts give
            // 0.
            updatedPosts.forEachIndexed { index, postListItem ->
                if (currentGroupPosts.find { it.id == postListItem.id } == null && position == -1) {
                    position = index
                }
            }

            currentGroupPosts.clear()
            currentGroupPosts.addAll(updatedPosts)
            val mappedPosts = mutableListOf<BaseListItem>()
            mappedPosts.addAll(updatedPosts)
            // The progress row goes after the posts, and only while the result is still Loading.
            if (result is Resource.Loading) {
                mappedPosts.add(WallProgressItem())
            }
            WallData(mappedPosts.toList(), position)
        }
    }

    private fun requestGroupInfo() {
        groupIdRequests.value = groupId
    }

    /**
     * Creates a lookup object for each post of every Success result without keeping a reference to
     * it here.
     */
    inner class GroupPostsObserver : Observer<Resource<WallData>?> {
        override fun onChanged(result: Resource<WallData>?) {
            if (result is Resource.Success) {
                result.data.wallItems.filterIsInstance<PostListItem>().forEach {
                    PostAvatarTarget(it, app)
                }
            }
        }

        inner class PostAvatarTarget(val post: PostListItem, appContext: Context) : ImageResource(appContext) {

            /**
             * Null results are ignored. Otherwise the image fields are copied onto the post,
             * stored in the repository and emitted; the emit uses setValue, so this must run on
             * the main thread.
             */
            override fun store(results: ImageData?) {
                results ?: return
                post.alternativeYoutubeImage = results.youtubeLink ?: ""
                post.postImage = results.preview
                post.postImageRatio = results.ratio
                post.url = results.origin
                postsRepository.attachPostImage(post.id, results, ImageDto(results))
                selectedPost.value = post
            }

            /**
             * Only posts that have no image yet are looked up.
             */
            override fun isEnabled(): Boolean =
                post.postImage.isBlank()

            override fun getText(): String = post.postContent
        }
    }

    fun reportPost(postId: Long, abuseCategory: AbuseCategory, message: String? = null) {
        postsRepository.reportAbuse(ReportAbuseParams(abuseCategory.key, message, postId, null, null))
    }

    fun requestBlockUser(userId: String) {
        _toggleBlockTrigger.value = userId
    }

    /**
     * The id is published before the toggle so observers know which post changed.
     */
    fun likePost(postId: Long) {
        likedPostId.value = postId
        postsRepository.toggleLike(ToggleLikeItem.PostToggleLike(postId))
    }


    fun getSelectedPost(): LiveData<PostListItem> = selectedPost
    fun getLikedPostId(): LiveData<Long> = likedPostId

    override fun onCleared() {
        super.onCleared()
        // Needed because the observer was added with observeForever and would otherwise keep this
        // view model reachable.
        groupPosts.removeObserver(groupPostsObserver)
    }
}
