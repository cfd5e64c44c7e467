/*
 * Gets an image Uri from the gallery or the camera for a fragment or activity host, optionally
 * passes it through CropImageActivity, and hands the final Uri to the listener. The host must
 * forward its onActivityResult and onRequestPermissionsResult calls here, where they are
 * dispatched by request code. Before a camera launch the output Uri is kept in pendingCameraUri,
 * and the camera result is then handled the same way as a gallery pick. Hosts are held weakly and
 * the fragment is tried first.
 */
package com.rennevex.parrotone.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.rennevex.parrotone.ui.crop.CropImageActivity
import com.rennevex.parrotone.util.createCacheImageUri
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageView.CropShape
import java.lang.ref.WeakReference

/**
 * Request codes matched in onActivityResult and onRequestPermissionsResult; results carrying any
 * other code are ignored.
 */
private const val REQUEST_CODE_SELECT_PICTURE = 71
private const val REQUEST_CODE_CAMERA_IMAGE = 70
private const val REQUEST_CODE_CAMERA_PERMISSIONS = 73
internal const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

abstract class ImagePicker constructor(
    fragment: Fragment?,
    activity: Activity?,
    private val listener: OnImagePickedListener,
    private val cropEnabled: Boolean
) {

    /**
     * Weak references keep the picker from holding a destroyed host; when get() returns null, the
     * host-dependent branches are skipped.
     */
    private val fragmentRef = fragment?.let(::WeakReference)
    private val activityRef = activity?.let(::WeakReference)
    private var cropShape: CropShape = CropShape.RECTANGLE
    /**
     * Set in createCameraIntent and read back in handleCameraResult, so it only means something
     * while a camera capture is outstanding.
     */
    private var pendingCameraUri: Uri? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_SELECT_PICTURE -> handlePickResult(resultCode, data)
            REQUEST_CODE_CAMERA_IMAGE -> handleCameraResult(resultCode)
            CROP_IMAGE_ACTIVITY_REQUEST_CODE -> handleCropResult(resultCode, data)
        }
    }

    /**
     * The storage permission requested by the pick methods comes back under this code; other codes
     * are ignored.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSIONS) onPermissionGranted(grantResults)
    }

    fun startCameraIntent() {
        fragmentRef?.get()?.let {
            startCameraFromFragment(it)
            return
        }

        activityRef?.get()?.let {
            startCameraFromActivity(it)
            return
        }
    }

    fun pickImage() {
        fragmentRef?.get()?.let {
            pickFromFragment(it)
            return
        }

        activityRef?.get()?.let {
            pickFromActivity(it)
            return
        }
    }

    fun setCropShape(cropShare: CropShape) {
        this.cropShape = cropShare
    }

    private fun handlePickResult(resultCode: Int, data: Intent?) {
        val imageUri = data?.data

        // A cancelled pick, or a camera result with no stored Uri, ends here without calling the
        // listener.
        if (resultCode != Activity.RESULT_OK || imageUri == null) return

        if (!cropEnabled) {
            listener.onImagePicked(imageUri)
            return
        }

        // With crop on, the listener is called later from handleCropResult; if no host is
        // reachable, the picked Uri is dropped.
        fragmentRef?.get()?.let {
            CropImageActivity.cropImage(
                fragment = it,
                imageUri = imageUri,
                rectangleCrop = isRectangleCrop()
            )
            return
        }

        activityRef?.get()?.let {
            CropImageActivity.cropImage(
                activity = it,
                imageUri = imageUri,
                rectangleCrop = isRectangleCrop()
            )
            return
        }
    }

    /**
     * The result Intent is not read; the stored pendingCameraUri is wrapped in a new Intent so
     * that the pick handling, including the crop step, can be reused.
     */
    private fun handleCameraResult(resultCode: Int) {
        val intent = Intent().apply {
            data = pendingCameraUri
        }
        handlePickResult(resultCode, intent)
    }

    private fun handleCropResult(resultCode: Int, data: Intent?) {
        val result = data?.getParcelableExtra<CropImage.ActivityResult>(CropImage.CROP_IMAGE_EXTRA_RESULT)

        // The cropped Uri is delivered only when the result is OK and uriContent is non-null.
        if (resultCode != Activity.RESULT_OK) return

        listener.onImagePicked(result?.uriContent ?: return)
    }

    private fun pickFromFragment(fragment: Fragment) {
        val context = fragment.context ?: return
        val intent = createPickIntent()

        // Returns silently when no app can handle the pick Intent.
        intent.resolveActivity(context.packageManager) ?: return

        // Without storage permission this asks for it and stops; once it is granted,
        // onPermissionGranted calls pickImage again.
        if (!hasStoragePermission(context)) {
            fragment.requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_CODE_CAMERA_PERMISSIONS
            )
            return
        }

        fragment.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE)
    }

    private fun hasStoragePermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
    }

    private fun pickFromActivity(activity: Activity) {
        val intent = createPickIntent()

        intent.resolveActivity(activity.packageManager) ?: return

        if (!hasStoragePermission(activity)) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_CODE_CAMERA_PERMISSIONS
            )
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE)
        }
    }

    private fun startCameraFromActivity(activity: Activity) {
        val packageManager = activity.packageManager ?: return
        val camIntent = createCameraIntent(packageManager, activity)

        // Not launched when no camera app resolved, in which case no output Uri was set.
        camIntent.resolveActivity(packageManager) ?: return
        activity.startActivityForResult(camIntent, REQUEST_CODE_CAMERA_IMAGE)
    }

    private fun startCameraFromFragment(fragment: Fragment) {
        val context = fragment.context ?: return
        val packageManager = context.packageManager ?: return
        val camIntent = createCameraIntent(packageManager, context)

        camIntent.resolveActivity(packageManager) ?: return
        fragment.startActivityForResult(camIntent, REQUEST_CODE_CAMERA_IMAGE)
    }

    /**
     * Only the first result is checked, which matches the single permission that was requested; an
     * empty array, as on an interrupted request, ends here.
     */
    private fun onPermissionGranted(grantResults: IntArray) {
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) return
        pickImage()
    }

    /**
     * Any shape other than OVAL counts as rectangular, including the RECTANGLE default.
     */
    private fun isRectangleCrop() = cropShape != CropShape.OVAL

    /**
     * The cache Uri is created only when a camera app resolves, so otherwise pendingCameraUri
     * keeps its earlier value; if createCacheImageUri yields null, no EXTRA_OUTPUT is added.
     */
    private fun createCameraIntent(packageManager: PackageManager, context: Context): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (intent.resolveActivity(packageManager) != null) {
            pendingCameraUri = context.createCacheImageUri()
            pendingCameraUri?.let { intent.putExtra(MediaStore.EXTRA_OUTPUT, it) }
        }

        return intent
    }

    /**
     * Uses ACTION_PICK over the external images collection, so only images are offered.
     */
    private fun createPickIntent() = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

    interface OnImagePickedListener {
        fun onImagePicked(imageUri: Uri)
    }
}
