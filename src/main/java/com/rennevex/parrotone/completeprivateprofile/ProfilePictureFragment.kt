/*
 * Lets the user pick a picture for the profile being completed and hands it to the shared
 * completion view model. The title text depends on the boolean argument that newInstance stores.
 * setupViews runs from onActivityCreated and wires both the button and the image to one option
 * dialog. Camera or gallery choices go to the lazily built FragmentImagePicker, so the fragment's
 * permission and activity results must be forwarded to it. When the picker reports a Uri through
 * onImagePicked, the image view shows it and the view model stores it.
 */
package com.rennevex.parrotone.completeprivateprofile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.base.FragmentImagePicker
import com.rennevex.parrotone.base.ImagePicker
import com.rennevex.parrotone.ui.completeProfile.complete.ProfileCompletionViewModel
import com.rennevex.parrotone.util.PictureOption
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.showPhotoOptionDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hachi.parrotone.R
import com.canhub.cropper.CropImageView
import java.lang.ref.WeakReference

class ProfilePictureFragment : BaseFragment(), ReadyCheck, ImagePicker.OnImagePickedListener {

    /**
     * Must be assigned before profileViewModel is first read, because the lazy delegate reads it
     * at that moment; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    companion object {
        private const val IS_COMPANY_PROFILE_KEY = "IS_COMPANY_PROFILE_KEY"

        fun newInstance(isCompanyProfile: Boolean): ProfilePictureFragment{
            val fragment = ProfilePictureFragment()
            // The flag travels in the arguments bundle so it is restored with the fragment;
            // isCompanyProfile reads it back.
            fragment.arguments = bundleOf(IS_COMPANY_PROFILE_KEY to isCompanyProfile)
            return fragment
        }
    }

    /**
     * Resolved against the activity rather than the fragment, so the picture is held at activity
     * scope; throws if the fragment has no activity when first read.
     */
    private val profileViewModel: ProfileCompletionViewModel by lazy {
        ViewModelProviders.of(activity ?: throw Exception("Invalid Activity"), viewModelFactory)
            .get(ProfileCompletionViewModel::class.java)
    }

    private val pictureController: ImagePicker by lazy {
        FragmentImagePicker(this, this)
    }

    /**
     * Falls back to false when the fragment was built without arguments, for example without
     * newInstance.
     */
    private val isCompanyProfile: Boolean
        get() = if (arguments != null) arguments!!.getBoolean(IS_COMPANY_PROFILE_KEY) else false;

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_picture, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupViews() {
        // Passes the rectangle crop shape to the picker before any pick can start.
        pictureController.setCropShape(CropImageView.CropShape.RECTANGLE)
        requireView().findViewById<TextView>(ViewIds.profile_picture_title)
            .setText(if (isCompanyProfile) {
            R.string.company_profile_background_photo_fragment_title
        } else {
            R.string.person_profile_background_photo_fragment_title
        })

        // The button and the picture itself both open the same dialog.
        requireView().findViewById<FloatingActionButton>(ViewIds.select_picture_bt).setOnClick {
            showPictureDialog()
        }

        requireView().findViewById<ImageView>(ViewIds.profile_picture).setOnClick {
            showPictureDialog()
        }
    }

    private fun showPictureDialog() {
        showPhotoOptionDialog(
            context,
            getString(R.string.alert_dialog_picture_options_title_profile),
            listOf(PictureOption.CAMERA, PictureOption.GALLERY),
            { alertDialog, item ->
                when (item) {
                    PictureOption.CAMERA -> pictureController.startCameraIntent()
                    PictureOption.GALLERY -> pictureController.pickImage()
                    else -> Unit
                }

                // Dismissed after any item, including ones not handled above.
                alertDialog.dismiss()
            }
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result is passed on; matching the request code is left to the picker.
        pictureController.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onImagePicked(uri: Uri) {
        requireView().findViewById<ImageView>(ViewIds.profile_picture).setImageURI(uri)
        // The image is shown at once, and the Uri is also stored in the activity-scoped view
        // model; this is the earliest point that triggers the lazy view model lookup.
        profileViewModel.setPicture(uri)
    }

    override fun isReady(): Boolean {
        // Always reports ready, so this step never blocks on a picture being chosen.
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are wired here, after onCreateView, because setupViews relies on requireView.
        setupViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the picker receives camera and gallery results started from this fragment.
        pictureController.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that does not implement FinishListener throws a RuntimeException.
        val callback = if (context is FinishListener) context else throw RuntimeException("Context must implement ProfilePictureFragmentListener.")
        WeakReference(callback)
    }
}
