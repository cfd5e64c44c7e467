/*
 * Lets the user fill profile photo slots and keeps slots past index 1 for premium users. A tap on
 * a slot reaches onPhotoSelected, which opens the premium screen, shows a conflict dialog, or
 * stores the slot in pendingPosition and offers camera or gallery. The chosen source starts the
 * image picker. Activity and permission results are forwarded to the picker, which calls
 * onImagePicked to hand the slot and Uri to the shared view model. The list is redrawn from the
 * view model's LiveData.
 */
package com.rennevex.parrotone.ui.profile.photos.gallery

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.items.PhotoEditAdapter
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.ui.profile.photos.EditPhotosViewModel
import com.rennevex.parrotone.util.PictureOption
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.util.showPhotoOptionDialog
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.base.ImagePicker
import com.rennevex.parrotone.base.ImagePickerImpl
import com.hachi.parrotone.R
import javax.inject.Inject
import timber.log.Timber

class EditPhotosFragment : BaseFragment(), PhotoEditAdapter.PhotoEditListener,
    ImagePicker.OnImagePickedListener {

  companion object {
    fun newInstance(): EditPhotosFragment = EditPhotosFragment()
  }

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Scoped to the host activity, so fragments in that activity share one instance. The first
   * access needs the injected factory and an attached activity, or it throws.
   */
  private val viewModel: EditPhotosViewModel by lazy {
    val activity = activity ?: throw IllegalStateException("Invalid Activity")
    ViewModelProvider(activity, viewModelFactory).get(EditPhotosViewModel::class.java)
  }
  /**
   * Created with the fragment rather than the view, so the same adapter is reattached to each new
   * list view.
   */
  private val photosAdapter: PhotoEditAdapter = PhotoEditAdapter(this)
  private val imagePicker: ImagePicker by lazy {
    ImagePickerImpl(this, this)
  }
  /**
   * Slot waiting for a picked image, where -1 means none. It is set in onPhotoSelected and cleared
   * only in onImagePicked, so closing the dialog without picking leaves it set until the next
   * selection overwrites it.
   */
  private var pendingPosition: Int = -1

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_edit_profile_photos, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupPhotosList()
  }

  private fun setupPhotosList() {
    requireView().findViewById<MemorySafeRecyclerView>(ViewIds.photos_list).apply { adapter =
      photosAdapter
    }
    viewModel.photoItems_.observe(viewLifecycleOwner) { photos ->
      photosAdapter.setItems(photos)
    }
  }

  private fun handlePickOption(option: PictureOption) {
    when (option) {
      PictureOption.CAMERA -> imagePicker.startCameraIntent()
      PictureOption.GALLERY -> imagePicker.pickImage()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwarded so the picker, which has this fragment as its listener, can finish a camera or
    // gallery flow it started.
    imagePicker.onActivityResult(requestCode, resultCode, data)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onImagePicked(uri: Uri) {
    // An image that arrives with no pending slot is dropped.
    if (pendingPosition == -1) {
      return
    }
    viewModel.onPhotoPicked(pendingPosition, uri)
    pendingPosition = -1
  }

  override fun onPhotoClick(position: Int) {
    // No picker is used here: the slot goes to the view model at once with a null Uri, and
    // pendingPosition is left as it is.
    viewModel.onPhotoPicked(position, null)
  }

  override fun onAddPhoto() {
    Timber.d("onNoPremiumPhotoClick: ")
    // Opens the premium screen without any premium check; nothing happens if the fragment is
    // detached.
    context?.let {
      PremiumOverviewActivity.start(
          context = it,
          comeFrom = it.getString(R.string.buy_premium_come_from_edit_profile_photos)
      )
    }
  }

  override fun onPhotoSelected(position: Int) {
    // Slots 0 and 1 are open to everyone. For position 2 and later, a non-premium user stops at
    // the conflict dialog or the premium screen and never reaches the picker.
    if (position > 1) {
      // Not premium in the app, but a purchase exists: a conflict dialog is shown, whose negative
      // action opens the store's subscription page, instead of the upsell.
      if (viewModel.isPremium.not() && viewModel.purchase != null) {
        // The positive button only dismisses. If the fragment is detached no dialog appears, but
        // the method still returns.
        context?.let { context ->
          context.showTextualDialog(
              getString(R.string.premium_conflict_title),
              getString(R.string.premium_conflict_message),
              getString(R.string.premium_conflict_positive),
              getString(R.string.premium_conflict_negative),
              DismissDialogAction,
              { dialog ->
                dialog.dismiss()
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")))
              }
          )
        }
        return
      }
      if (!viewModel.isPremium) {
        context?.let {
          PremiumOverviewActivity.start(
              context = it,
              comeFrom = it.getString(R.string.buy_premium_come_from_edit_profile_photos)
          )
        }
        return
      }
    }

    // Stored before the dialog is shown, so that onImagePicked knows which slot the result belongs
    // to.
    pendingPosition = position
    val photoOptions = viewModel.imageSources
    context?.let { context ->
      showPhotoOptionDialog(
          context,
          getString(R.string.alert_dialog_picture_options_title_profile),
          photoOptions
      ) { dialog, item ->
        dialog.dismiss()
        handlePickOption(item)
      }
    }
  }
}
