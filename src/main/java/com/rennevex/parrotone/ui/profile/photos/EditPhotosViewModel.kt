package com.rennevex.parrotone.ui.profile.photos

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.android.billingclient.api.Purchase
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.billing.BillingClientLifecycle
import com.rennevex.parrotone.items.ProfilePhotoItem
import com.rennevex.parrotone.models.DeleteImage
import com.rennevex.parrotone.models.EditPhotoData
import com.rennevex.parrotone.models.UpdateUserImage
import com.rennevex.parrotone.models.UploadNewImage
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.ImageUploader
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.AccountRepository
import com.rennevex.parrotone.util.PictureOption
import timber.log.Timber

class EditPhotosViewModel(
    private val userManager: UserManager,
    private val userRepository: AccountRepository,
    private val billingClientLifecycle: BillingClientLifecycle
) : ScopedViewModel(), UserManager.UserObserver {

    val imageSources = listOf(
        PictureOption.CAMERA,
        PictureOption.GALLERY
    )

    private val reloadTrigger = MutableLiveData<Any>()
    private val updateTrigger = MutableLiveData<Int>()

    private val avatarUri = MutableLiveData<Uri?>() // uri of the avatar image shown in the editor

    private val photoItems = MutableLiveData<List<ProfilePhotoItem>>()

    private val _hasChanges = MutableLiveData<Boolean>()

    /**
     * Only writes on a real change, so observers are not notified again for the same value.
     */
    private fun setChanged(changed: Boolean) {
        if (_hasChanges.value != changed) {
            _hasChanges.value = changed
        }
    }

    private var uploadPending = false

    private var user: User? = null

    private fun updateAvatarUri() {
        avatarUri.value = editAvatar.getUri()
    }

    private fun updatePhotoItems() {
        val isPremium = user?.isPremium ?: false
        // Always six slots, 0 to 5, whether filled or not, so the grid keeps a fixed layout.
        val photoItems =
            (0..5).map { position ->
                val image = editPhotos.find { it.position == position }
                val uri = image?.getUri()
                val type =
                    if (position < 2) 0 else 1
                ProfilePhotoItem(position, uri, type, isPremiumAccount = isPremium)
            }
        this.photoItems.value = photoItems
    }

    /**
     * Utility data structure class containing all changes to the local images
     * an the current logged user.
     */
    private lateinit var editAvatar: EditPhotoData
    private lateinit var editPhotos: List<EditPhotoData>

    /**
     * Given the set of initial (previously saved) images for the current logged user
     * and the modified local images, builds a set of actions requiring to align
     * the remote images with the local application state.
     *
     * The actions will be one of the following:
     * - DeleteImage(imageId)
     * - UploadNewImage(fileUri)
     */
    private fun buildUpdateItems(): List<UpdateUserImage> {
        // Deletes are added before the upload for the same slot, so replacing a photo frees its
        // position first.
        val result = mutableListOf<UpdateUserImage>()
        //--------------------------------------------------------------------------------------------------------
        // Avatar Photo
        //--------------------------------------------------------------------------------------------------------
        if (editAvatar.hasOriginalImage() && editAvatar.isOriginalDeleted) {
            // Delete current avatar photo (if any)
            result += DeleteImage(editAvatar.originalImageId ?: 0)
        }
        // The avatar is always uploaded at position 0.
        editAvatar.pickedImage?.let {
            // Upload user picked avatar photo
            result += UploadNewImage(uri = it, type = ImageUploader.UploadType.Avatar, position = 0)
        }
        //--------------------------------------------------------------------------------------------------------
        // Profile Photos
        //--------------------------------------------------------------------------------------------------------
        editPhotos.forEachIndexed { index, item ->
            if (item.hasOriginalImage() && item.isOriginalDeleted) {
                // Delete current profile photo in given position (if any)
                result += DeleteImage(item.originalImageId ?: 0)
            }
            // The list index is used as the position; this matches item.position because
            // editPhotos is built in order over 0..5.
            item.pickedImage?.let {
                // Upload profile photo for given position
                result += UploadNewImage(uri = it, type = ImageUploader.UploadType.Profile, position = index)
            }
        }
        return result
    }

    /**
     * Sends the actions to the repository so that the changes are applied
     * and returns the updated user.
     */
    val updateResult: LiveData<Resource<User>> = Transformations.switchMap(updateTrigger) { position ->
        val items = buildUpdateItems()
        Timber.d("updateItems = $items")
        userRepository.updateUserImages(items, this)
    }

    /**
     * Refreshes the profile of the logged user.
     */
    val avatarResult: LiveData<Resource<User>> = Transformations.switchMap(reloadTrigger) { userRepository.refreshProfile(this) }

    /** Public LiveData **/
    val avatarUri_: LiveData<Uri?> get() = avatarUri
    val photoItems_: LiveData<List<ProfilePhotoItem>> get() = photoItems
    val hasChanges: LiveData<Boolean> get() = _hasChanges

    val isPremium get() = userManager.currentUser?.isPremium ?: false
    val purchase: Purchase? get() = billingClientLifecycle.purchases.value?.firstOrNull()

    /**
     * Indicates if a requested upload has not finished yet.
     */
    val isLoading get() = updateResult.value.let { it !is Resource.Success && it !is Resource.Error && uploadPending }

    init {
        userManager.addObserver(this)
        // Must run before any pick, because editAvatar and editPhotos are lateinit and are first
        // filled here.
        onUserChanged(userManager.currentUser)
        // postValue defers the first refresh until the main thread handles it, so it also works if
        // the model is built off the main thread.
        reloadTrigger.postValue(Any())
    }

    fun onAvatarPicked(uri: Uri?) {
        editAvatar.updatePickedImage(uri)
        updateAvatarUri()
        setChanged(true)
    }

    /**
     * A position with no matching slot is ignored, and the changed flag stays as it was.
     */
    fun onPhotoPicked(position: Int, photo: Uri?) {
        editPhotos.firstOrNull { it.position == position }?.let {
            it.updatePickedImage(photo)
            updatePhotoItems()
            setChanged(true)
        }
    }

    fun requestUpload() {
        // Set before the trigger fires, so isLoading already reads true when the switchMap starts
        // the request.
        uploadPending = true
        updateTrigger.value = 1
    }

    override fun onUserChanged(user: User?) {
        // User updates that arrive during an upload are skipped, so the edits being sent are not
        // reset halfway through.
        if (isLoading) {
            return
        }
        this.user = user

        val profileImages = user?.getProfileImages()
        editAvatar = EditPhotoData(user?.avatar, uploadType = ImageUploader.UploadType.Avatar)
        editPhotos = (0..5).map { position ->
            val image = profileImages?.firstOrNull { it.position == position }
            EditPhotoData(image = image, uploadType = ImageUploader.UploadType.Profile, position = position)
        }
        updateAvatarUri()
        updatePhotoItems()
        // A new user snapshot drops all local edits, so the state counts as unchanged again.
        setChanged(false)
    }

    override fun onCleared() {
        userManager.removeObserver(this)
        super.onCleared()
    }

    fun reload() {
        reloadTrigger.postValue(Any())
    }
}
