/*
 * Backs the screen for creating and editing a post. Setters push inputs into LiveData, and
 * switchMap turns content, new post data and post id values into repository create, update and
 * load calls. A create reads the picked image, private flag and group id at the moment the content
 * is set, so those setters must run first. The switchMap results only run while something observes
 * their getters. Assigning the picked image republishes it as PostImageData for the preview.
 */
package com.rennevex.parrotone.ui.post.create

import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.conversation.BaseHintViewModel
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.UpdatePostResponse
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.models.dto.PostDto
import com.rennevex.parrotone.notifications.SoundManager
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.notifications.UserWordStore
import com.rennevex.parrotone.notifications.WordLoader
import com.rennevex.parrotone.repository.PostsRepository
import com.rennevex.parrotone.repository.Resource

class PostCreateViewModel(
    private val userManager: UserManager,
    private val postsRepository: PostsRepository,
    private val soundManager: SoundManager,
    hintManager: WordLoader,
    sharedPreferences: SharedPreferences,
    userWordManager: UserWordStore
) : BaseHintViewModel(sharedPreferences, hintManager, true, userWordManager) {

    /**
     * Stays null until setGroupId gets a non-blank id, and is passed to createPost as is.
     */
    private var groupId: String? = null

    private var pickedImage: Uri? = null
        set(value) {
            field = value
            publishPickedImage()
        }
    private val _postImageLiveData = MutableLiveData<PostImageData>()
    private val contentLiveData = MutableLiveData<String>()
    private val postDataLiveData = MutableLiveData<PostData>()
    private val newPostDataLiveData = MutableLiveData<NewPostData>()
    private val postIdLiveData = MutableLiveData<Long>()

    private val isPrivateLiveData = MutableLiveData<Boolean>()

    /**
     * Read once on first access; lazy keeps that value, even if null, for the view model's life.
     */
    private val _currentUser: User? by lazy {
        userManager.currentUser
    }

    private val _createPostLiveData: LiveData<Resource<PostDto>> =
        Transformations.switchMap(contentLiveData) {
            postsRepository.createPost(
                it, pickedImage, computePrivateAllowed(), groupId
            )
        }

    private val _updatePostLiveData: LiveData<Resource<UpdatePostResponse>> =
        Transformations.switchMap(newPostDataLiveData) {
            // Uses whatever image is picked when the new post data arrives.
            postsRepository.updatePost(it, pickedImage)
        }
    private val _postByIdLiveData: LiveData<Resource<PostDto>> =
        Transformations.switchMap(postIdLiveData) {
            postsRepository.loadPost(it)
        }

    // Company accounts never create private posts
    private fun computePrivateAllowed(): Boolean {
        // A null current user is not treated as a company account.
        val isCompanyAccount = _currentUser?.accountType == AccountType.COMPANY
        return if (isCompanyAccount) {
            false
        } else {
            // Null when setPrivate was never called, which counts as public, so a personal account
            // without that call gets false.
            isPrivateLiveData.value ?: false
        }
    }

    private fun publishPickedImage() {
        _postImageLiveData.value = PostImageData(pickedImage)
    }

    fun setContent(content: String ) {

        soundManager.playSound1Click()
        contentLiveData.value = content
    }

    fun setPostId(postId: Long) {
        postIdLiveData.value = postId
    }

    /**
     * Java callers see this as updatePickedImage.
     */
    @JvmName("updatePickedImage")
    fun setPickedImage(uri: Uri?) {
        pickedImage = uri
    }

    fun setGroupId(groupId: String) {
        // Blank ids are ignored, so an earlier group id stays in place.
        if (groupId.isBlank().not()) {
            this.groupId = groupId
        }
    }

    fun setPostData(postData: PostData) {
        postDataLiveData.value = postData
    }

    fun setPrivate(isPrivate: Boolean) {
        // Applied at once, so a create started right after this call reads the new value.
        isPrivateLiveData.value = isPrivate
    }

    fun setNewPostData(newPostData: NewPostData) {
        newPostDataLiveData.value = newPostData
    }

    fun getCurrentUser() = _currentUser
    fun getCreatePostLiveData() = _createPostLiveData
    fun getPostByIdLiveData() = _postByIdLiveData
    fun getPostImageLiveData(): LiveData<PostImageData> = _postImageLiveData

    /**
     * Returns the last PostData set, or null if none.
     */
    fun getPostData() = postDataLiveData.value
    fun getUpdatePostLiveData() = _updatePostLiveData
}
