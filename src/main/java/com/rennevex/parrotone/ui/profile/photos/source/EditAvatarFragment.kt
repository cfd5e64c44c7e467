/*
 * Edits the single profile avatar through the same activity-scoped view model as the photo grid.
 * Tapping the avatar offers camera or gallery, and the picker, set to an oval crop, passes the
 * result to onImagePicked, which sends it on to the view model. The delete icon sends null
 * instead. The screen does not change itself after a pick; it redraws only when the view model's
 * avatar LiveData emits, so picks and deletes both reach updateAvatarView that way.
 */
package com.rennevex.parrotone.ui.profile.photos.source

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.ui.profile.photos.EditPhotosViewModel
import com.rennevex.parrotone.util.PictureOption
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.loadImage
import com.rennevex.parrotone.util.showPhotoOptionDialog
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.base.ImagePicker
import com.rennevex.parrotone.base.ImagePickerImpl
import com.hachi.parrotone.R
import com.canhub.cropper.CropImageView
import javax.inject.Inject

class EditAvatarFragment : BaseFragment(), ImagePicker.OnImagePickedListener {

  companion object {
    fun newInstance(): EditAvatarFragment = EditAvatarFragment()
  }

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  private val imagePicker: ImagePicker by lazy {
    ImagePickerImpl(this, this)
  }

  /**
   * Shared with the other fragments of the host activity. It throws if no activity is attached at
   * first access.
   */
  private val viewModel: EditPhotosViewModel by lazy {
    val activity = activity ?: throw IllegalStateException("Invalid Activity")
    ViewModelProvider(activity, viewModelFactory).get(EditPhotosViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_edit_profile_avatar, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupListeners()
  }

  /**
   * A Uri loads the image, hides the add prompt and shows the delete icon. Null clears the image
   * and reverses both. The transitions begun on the avatar container animate these visibility
   * changes.
   */
  private fun updateAvatarView(avatarUri: Uri?) {
    if (avatarUri != null) {
      requireView().findViewById<ImageView>(ViewIds.avatar_img).loadImage(avatarUri)
      val cl = requireView().findViewById<ConstraintLayout>(ViewIds.avatar_container)
      TransitionManager.beginDelayedTransition(cl)
      ViewUtils.hide(requireView().findViewById(ViewIds.add_avatar_tv))

      val clDelete = requireView().findViewById<ConstraintLayout>(ViewIds.avatar_container)
      TransitionManager.beginDelayedTransition(clDelete)
      ViewUtils.show(requireView().findViewById(ViewIds.delete_avatar_img))
    } else {
      requireView().findViewById<ImageView>(ViewIds.avatar_img).setImageDrawable(null)

      val clDelete = requireView().findViewById<ConstraintLayout>(ViewIds.avatar_container)
      TransitionManager.beginDelayedTransition(clDelete)
      ViewUtils.show(requireView().findViewById(ViewIds.add_avatar_tv))

      val cl = requireView().findViewById<ConstraintLayout>(ViewIds.avatar_container)
      TransitionManager.beginDelayedTransition(cl)
      ViewUtils.hide(requireView().findViewById(ViewIds.delete_avatar_img))
    }
  }

  private fun setupListeners() {
    ViewUtils.setClickListener(requireView().findViewById(ViewIds.avatar_img)) {
      showPickerDialog()
    }
    ViewUtils.setClickListener(requireView().findViewById(ViewIds.delete_avatar_img)) {
      // Deleting also goes through the view model, so the view changes only if the view model then
      // emits a null avatar.
      viewModel.onAvatarPicked(null)
    }
    // Set on every view creation, before any tap can reach the picker.
    imagePicker.setCropShape(CropImageView.CropShape.OVAL)

    // Observes with the view's lifecycle as owner, so each view's observer goes with it.
    viewModel.avatarUri_.observe(viewLifecycleOwner) { uri -> this.updateAvatarView(uri) }
  }

  private fun showPickerDialog() {
    // Nothing is shown if the fragment is detached. The sources offered come from the view model.
    context?.let { context ->
      showPhotoOptionDialog(
          context,
          getString(R.string.alert_dialog_picture_options_title_avatar),
          viewModel.imageSources
      ) { dialog, item ->
        dialog.dismiss()
        handlePickOption(item)
      }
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
    // Forwarded so the picker can finish the flow it started and then call onImagePicked.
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
    // No slot is tracked here, unlike the photo grid. Each picked image goes straight to the view
    // model, and the avatar redraws when its LiveData emits.
    viewModel.onAvatarPicked(uri)
  }
}
