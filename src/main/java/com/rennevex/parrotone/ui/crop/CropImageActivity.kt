/*
 * Hosts an image cropping screen: callers launch it with a source URI and a shape flag, and the
 * user starts the crop from a menu item. The companion functions write the two intent extras that
 * the getters read back. Cropping runs asynchronously inside CropImageView and writes to one cache
 * file per activity instance. The completion callback packs the outcome into the activity result
 * and always finishes the activity.
 */
package com.rennevex.parrotone.ui.crop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.base.CROP_IMAGE_ACTIVITY_REQUEST_CODE
import com.rennevex.parrotone.util.showSnackbar
import com.hachi.parrotone.R
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageView
import java.io.File

/**
 * Covers deprecated calls such as startActivityForResult and the untyped getParcelableExtra.
 */
@Suppress("DEPRECATION")
class CropImageActivity: BaseActivity(), CropImageView.OnCropImageCompleteListener {
    /**
     * Set by startCrop and cleared in onCropImageComplete, so only one crop request runs at a
     * time.
     */
    private var cropInProgress = false

    /**
     * Created on first access, so the temporary file is only made in cacheDir once a crop starts,
     * and later accesses reuse that same file.
     */
    private val croppedImageUri: Uri by lazy {
        Uri.fromFile(File.createTempFile("cropped", ".jpg", cacheDir))
    }

    private val sourceUri: Uri?
        get() = intent?.getParcelableExtra<Uri>("CROP_IMAGE_KEY")

    /**
     * Defaults to true, so an intent without the flag gets a rectangular crop.
     */
    private val isRectangleCrop: Boolean
        get() = intent.getBooleanExtra("IS_RECTANGLE_CROP_KEY", true)

    companion object {

        // The two extras written here use the keys that sourceUri and isRectangleCrop read, and
        // the caller receives the outcome under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        fun start(activity: Activity, image: Uri, rectangle: Boolean) {
            val intent =
                Intent(activity, CropImageActivity::class.java).apply {
                    putExtra("IS_RECTANGLE_CROP_KEY", rectangle)
                    putExtra("CROP_IMAGE_KEY", image)
                }
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }

        fun cropImage(activity: Activity, imageUri: Uri, rectangleCrop: Boolean) = start(activity, imageUri, rectangleCrop)

        fun cropImage(fragment: Fragment, imageUri: Uri, rectangleCrop: Boolean) = startFromFragment(fragment, imageUri, rectangleCrop)

        // Does nothing when the fragment has no context, for example when it is not attached;
        // otherwise the result is delivered to the fragment's own onActivityResult.
        fun startFromFragment(fragment: Fragment, image: Uri, rectangle: Boolean) {
            fragment.context?.let {
                val intent =
                    Intent(it, CropImageActivity::class.java).apply {
                        putExtra("IS_RECTANGLE_CROP_KEY", rectangle)
                        putExtra("CROP_IMAGE_KEY", image)
                    }
                fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
            }

        }

    }

    private fun startCrop() {
        // Ignore repeated requests while a crop is still running
        if (cropInProgress) {
            return
        }
        cropInProgress = true
        // The output is written to croppedImageUri, and the outcome arrives later in
        // onCropImageComplete.
        findViewById<CropImageView>(ViewIds.cropImageView).croppedImageAsync(customOutputUri = croppedImageUri)
    }

    private fun setupCropView() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<CropImageView>(ViewIds.cropImageView).apply {
            this.setOnCropImageCompleteListener(this@CropImageActivity)
            this.cropShape = if (isRectangleCrop) {
                CropImageView.CropShape.RECTANGLE
            } else {
                CropImageView.CropShape.OVAL
            }
            setImageUriAsync(sourceUri)
        }
    }

    private fun showSnackbar(@StringRes message: Int) {
        findViewById<ConstraintLayout>(ViewIds.root).showSnackbar(
            message
        )
    }

    override fun showErrorMessage(@StringRes message: Int) {
        showSnackbar(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupCropView, because that method looks up the toolbar
        // and the crop view by id.
        setContentView(R.layout.activity_crop_image)
        setupCropView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.cut_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.cut_menu_item) {
            startCrop()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    }

    /**
     * Resets the guard first so that a later request is accepted. On success it returns RESULT_OK
     * with a CropImage.ActivityResult under CROP_IMAGE_EXTRA_RESULT; otherwise it returns
     * RESULT_CANCELED. finish runs in both cases.
     */
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        cropInProgress = false
        if (view != null && result != null && result.isSuccessful) {
            val resultUri = view.imageUri
            // Carries the original image URI, the cropped output file, the crop geometry and
            // rotation from the view, and a sample size of 1.
            val cropResult = CropImage.ActivityResult(
                resultUri,
                croppedImageUri,
                result.error,
                view.cropPoints,
                view.cropRect,
                view.rotatedDegrees,
                view.wholeImageRect,
                1
            )
            val resultIntent = Intent().apply {
                putExtra("CROP_IMAGE_EXTRA_RESULT", cropResult)
            }
            setResult(Activity.RESULT_OK, resultIntent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }
}
