/*
 * Lets the user choose a profile picture from the camera or the gallery, cropped to an oval, then
 * shows it and stores its Uri in the activity-scoped ProfileCompletionViewModel. newInstance
 * records whether this is a company profile in the arguments, and that flag picks the title text.
 * setupViews runs in onActivityCreated and wires the button and the picture to an option dialog,
 * which starts the ImagePicker. Activity results and permission results are forwarded to the
 * picker, which hands the final image back through onImagePicked. isReady always returns true, so
 * a picture is never required to move on.
 */
package com.rennevex.parrotone.completeprivateprofile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.base.FragmentImagePicker
import com.rennevex.parrotone.base.ImagePicker
import com.rennevex.parrotone.ui.completeProfile.complete.ProfileCompletionViewModel
import com.rennevex.parrotone.util.PictureOption
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.loadImage
import com.rennevex.parrotone.util.showPhotoOptionDialog
import com.hachi.parrotone.R
import com.canhub.cropper.CropImageView
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * A simple [Fragment] subclass.
 * Use the [ProfileAvatarFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProfileAvatarFragment : BaseFragment(), ReadyCheck,
                              ImagePicker.OnImagePickedListener {

    /**
     * Must be injected before personViewModel is first read, since the lazy block uses it.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * These getters query the view on every access, so they work only while the fragment has a
     * view.
     */
    private val avatar_fragment_title get() = requireView().findViewById<TextView>(ViewIds.avatar_fragment_title)
    private val select_avatar_bt get() = requireView().findViewById<View>(ViewIds.select_avatar_bt)
    private val avatar_picture get() = requireView().findViewById<ImageView>(ViewIds.avatar_picture)
    /**
     * Scoped to the activity, so the avatar Uri lands in the same view model the other profile
     * steps use.
     */
    private val personViewModel by lazy {
        val _activity = activity ?: throw Exception("Invalid Activity")
        ViewModelProviders.of(_activity, viewModelFactory).get(ProfileCompletionViewModel::class.java)
    }
    /**
     * Built lazily on first use, passing this fragment for both arguments; it implements
     * OnImagePickedListener, so picks return to onImagePicked.
     */
    private val avatarHelper: ImagePicker by lazy { FragmentImagePicker(this, this) }
    /**
     * A missing arguments bundle or key yields false, giving the person-profile title.
     */
    private fun isCompanyProfile(): Boolean = arguments?.getBoolean(IS_COMPANY_PROFILE_KEY)
        ?: false

    override fun setupViews() {
        // Sets the crop shape before any pick can start, so every result is cropped as an oval.
        avatarHelper.setCropShape(CropImageView.CropShape.OVAL)
        avatar_fragment_title.setText(
            if (isCompanyProfile()) R.string.company_profile_avatar_fragment_title
            else R.string.person_profile_avatar_fragment_title
        )
        ViewUtils.setClickListener(select_avatar_bt) { showPictureOptions() }
        ViewUtils.setClickListener(avatar_picture) { showPictureOptions() }
    }

    private fun showPictureOptions() {
        showPhotoOptionDialog(
            context,
            getString(R.string.alert_dialog_picture_options_title_profile),
            listOf(PictureOption.CAMERA, PictureOption.GALLERY),
            { dialog, item ->
                when (item) {
                    PictureOption.CAMERA -> avatarHelper.startCameraIntent()
                    PictureOption.GALLERY -> avatarHelper.pickImage()
                    else -> Unit
                }
                dialog.dismiss()
            }
        )
    }

    override fun isReady(): Boolean {
        // The avatar step is optional, so the host is always told this page is complete.
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker needs every result to finish camera, gallery or crop flows started by
        // startCameraIntent or pickImage.
        avatarHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the picker can go on after the user answers a permission prompt it raised.
        avatarHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws when the host does not implement FinishListener; the cast result is not kept.
        context as? FinishListener
            ?: throw RuntimeException("Context must implement ProfilePictureFragmentListener.")
        WeakReference(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile_avatar, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the image first, then records the Uri for the profile being built.
     */
    override fun onImagePicked(uri: Uri) {
        avatar_picture.loadImage(uri)
        personViewModel.setAvatar(uri)
    }

    companion object Factory {
        private const val IS_COMPANY_PROFILE_KEY = "IS_COMPANY_PROFILE_KEY"

        /**
         * For example, newInstance(true) stores true under IS_COMPANY_PROFILE_KEY, so setupViews
         * shows company_profile_avatar_fragment_title.
         */
        fun newInstance(isCompanyProfile: Boolean): ProfileAvatarFragment =
            ProfileAvatarFragment().apply {
                arguments = bundleOf(IS_COMPANY_PROFILE_KEY to isCompanyProfile)
            }

    }

}
