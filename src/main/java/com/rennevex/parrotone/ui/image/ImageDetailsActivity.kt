/*
 * Shows one image full-screen in a zoomable PhotoView and can save it to the device. The
 * companion's start packs ImageDetailsParams into intent extras, and the private getters read them
 * back. setupViews uses those extras to show or hide the save button and to decide whether
 * loadImage also gets the alternative URL. A save request first checks the write-storage
 * permission. If it is missing, the code shows a rationale dialog or asks the system directly; a
 * denial then offers a snackbar that opens app settings. The system's answer arrives in
 * onRequestPermissionsResult, and a return from settings arrives in onActivityResult; both feed
 * the same handlePermissionResult.
 */
package com.rennevex.parrotone.ui.image

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.text.ImageSaver
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.loadBitmapFromUrl
import com.rennevex.parrotone.util.loadImage
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showTextualDialog
import com.github.chrisbanes.photoview.PhotoView
import com.hachi.parrotone.R

import java.util.Date

class ImageDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_details)
        setupViews()
    }

    /**
     * The %d is filled with the current time in milliseconds, so each launch gives the PhotoView a
     * different transition name.
     */
    private fun setupViews() {
        findViewById<PhotoView>(ViewIds.photo_view).apply {
            transitionName = "shared_image_key_%d".format(Date().time)
        }
        // The save button is visible and clickable only when the extra allows saving; otherwise it
        // is hidden and has no click handler.
        if (shouldSavePhoto()) {
            findViewById<TextView>(ViewIds.save_image).show { handleSavePhotoRequest() }
        } else {
            findViewById<TextView>(ViewIds.save_image).hide()
        }
        // Avatars load from the main URL alone; other images also pass the alternative URL to
        // loadImage.
        if (isAvatar()) {
            findViewById<PhotoView>(ViewIds.photo_view).loadImage(getImageUrl())
        } else {
            findViewById<PhotoView>(ViewIds.photo_view).loadImage(
                getImageUrl(),
                alternativePhotoUrl = getAlternativeImageUrl()
            )
        }
    }

    private fun isAvatar(): Boolean {
        return intent.getBooleanExtra(IS_AVATAR_KEY, false)
    }

    private fun getImageUrl(): String {
        return intent.getStringExtra(IMAGE_URL_KEY)
    }

    private fun getAlternativeImageUrl(): String {
        return intent.getStringExtra(ALTERNATIVE_IMAGE_URL_KEY)
    }

    /**
     * Defaults to true when the extra is absent, so a caller that never sets it still gets the
     * save button.
     */
    private fun shouldSavePhoto(): Boolean {
        return intent.getBooleanExtra(SAVE_PHOTO_KEY, true)
    }

    /**
     * With permission already held, the photo is saved at once. Otherwise the rationale dialog is
     * shown when the system says one is due, and the permission is requested directly when it is
     * not.
     */
    private fun handleSavePhotoRequest() {
        if (hasWritePermission()) {
            savePhoto()
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationaleDialog()
            } else {
                requestWritePermission()
            }
        }
    }

    /**
     * checkSelfPermission returns an int. A compareTo result of 0 means it equals
     * PERMISSION_GRANTED, so any other value counts as not granted.
     */
    private fun hasWritePermission(): Boolean {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            .compareTo(PackageManager.PERMISSION_GRANTED) == 0
    }

    private fun requestWritePermission() {
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            REQUEST_WRITE_PERMISSION
        )
    }

    /**
     * Permission is checked again inside the bitmap callback, so nothing is written if it was lost
     * before the load finished. The file name is R.string.image_file_name formatted with the
     * current milliseconds. ImageSaver's boolean result picks the snackbar text.
     */
    private fun savePhoto() {
        loadBitmapFromUrl(
            this,
            getImageUrl(),
            alternativeImageUrl = getAlternativeImageUrl()
        ) { bitmap ->
            if (hasWritePermission()) {
                showSaveResult(
                    ImageSaver.saveBitmap(
                        contentResolver, bitmap,
                        getString(R.string.image_file_name, System.currentTimeMillis())
                    )
                )
            }
        }
    }

    private fun showSaveResult(success: Boolean) {
        findViewById<ConstraintLayout>(ViewIds.root).apply {
            showSnackbar(
                message = getString(
                    when {
                        success -> R.string.image_details_save_photo_success
                        else -> R.string.image_details_save_photo_failed
                    }
                )
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 1 is handled here; any other code goes to the superclass.
        when (requestCode) {
            REQUEST_WRITE_PERMISSION -> handlePermissionResult(grantResults)
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * An empty array counts as a denial. Only the first entry is read, because one permission is
     * requested.
     */
    private fun handlePermissionResult(grantResults: IntArray) {
        when {
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED ->
                savePhoto()
            else -> showPermissionDeniedSnackbar()
        }
    }

    /**
     * Opens the system details page for this app's own package. Request code 2 lets
     * onActivityResult tell this return apart.
     */
    private fun openAppSettings() {
        val intent = Intent().apply {
            action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", packageName, null)
        }
        startActivityForResult(intent, REQUEST_OPEN_APPLICATION_SETTINGS)
    }

    /**
     * Accepting and cancelling both end in the system permission request; accepting also dismisses
     * the dialog first.
     */
    private fun showPermissionRationaleDialog() {
        showTextualDialog(
            title = getString(R.string.image_details_need_write_permission_dialog_title),
            message = getString(R.string.image_details_need_write_permission_dialog_message),
            positive = getString(R.string.image_details_need_write_permission_dialog_positive),
            onPositive = {
                it.dismiss()
                requestWritePermission()
            },
            onCancel = { requestWritePermission() }
        )
    }

    /**
     * The snackbar's action opens app settings; the return from there is handled in
     * onActivityResult.
     */
    private fun showPermissionDeniedSnackbar() {
        findViewById<ConstraintLayout>(ViewIds.root).apply {
            showSnackbar(
                message = getString(R.string.image_details_need_write_permission_snack),
                action = getString(R.string.image_details_need_write_permission_snack_button),
                onAction = { openAppSettings() }
            )
        }
    }

    private fun showSnackbarMessage(@StringRes message: Int) {
        findViewById<ConstraintLayout>(ViewIds.root).apply {
            showSnackbar(message = message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A one-element array is built from the current permission state. A grant made in settings
        // therefore saves the photo, and a denial shows the snackbar again.
        when (requestCode) {
            // Back from the app settings screen: re-check the permission the user may have granted there
            REQUEST_OPEN_APPLICATION_SETTINGS -> handlePermissionResult(
                intArrayOf(
                    if (hasWritePermission()) PackageManager.PERMISSION_GRANTED
                    else PackageManager.PERMISSION_DENIED
                )
            )
        }
    }

    /**
     * Errors reported through BaseActivity appear as a snackbar on the root layout.
     */
    override fun showErrorMessage(@StringRes message: Int) {
        showSnackbarMessage(message)
    }

    /**
     * Runs any reverse shared-element transition before the activity finishes.
     */
    override fun onBackPressed() = supportFinishAfterTransition()

    /**
     * start copies only id, url, alternativeUrl, savePhotoOption and isAvatar into the intent;
     * imageView is not read there.
     */
    data class ImageDetailsParams(
        val id: String,
        val url: String,
        val imageView: ImageView?,
        val alternativeUrl: String = "",
        val savePhotoOption: Boolean = true,
        val isAvatar: Boolean = false
    )

    companion object {
        // The two request codes, 2 and 1, must differ so that each callback can route its result.
        private const val REQUEST_OPEN_APPLICATION_SETTINGS = 0x2
        private const val REQUEST_WRITE_PERMISSION = 0x1
        private const val ALTERNATIVE_IMAGE_URL_KEY = "ALTERNATIVE_IMAGE_URL_KEY"
        private const val IMAGE_URL_KEY = "IMAGE_URL_KEY"
        private const val IMAGE_ID_KEY = "IMAGE_ID_KEY"
        private const val SAVE_PHOTO_KEY = "SAVE_PHOTO_KEY"
        private const val IS_AVATAR_KEY = "IS_AVATAR_KEY"

        // Every extra is written, defaults included, so the getters' fallback values apply only to
        // intents built elsewhere.
        fun start(activity: Activity, params: ImageDetailsParams) =
            activity.startActivity(
                Intent(activity, ImageDetailsActivity::class.java).apply {
                    putExtra(IMAGE_ID_KEY, params.id)
                    putExtra(IMAGE_URL_KEY, params.url)
                    putExtra(ALTERNATIVE_IMAGE_URL_KEY, params.alternativeUrl)
                    putExtra(SAVE_PHOTO_KEY, params.savePhotoOption)
                    putExtra(IS_AVATAR_KEY, params.isAvatar)
                }
            )
    }
}
