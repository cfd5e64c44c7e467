/*
 * Signs up, writes a small PNG into the cache, and grants storage write permission. It starts the
 * viewer with that file's path, the way a tap on a chat photo does, and taps save. The test passes
 * once the content resolver shadow records an insert under the external images URI.
 */
package com.rennevex.parrotone.ui.image

import android.Manifest
import android.graphics.Bitmap
import android.provider.MediaStore
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.ViewIds
import java.io.File
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An image of a chat opened full screen and saved to the device's pictures. */
@RunWith(RobolectricTestRunner::class)
class ImageDetailsActivityTest {

    @Before
    fun startStandIns() = TestSession.start()

    @Test
    fun aChatImageOpensFullScreenAndIsSavedToThePictures() {
        val main = TestSession.signUpByMail()
        // An 8-by-8 bitmap compressed to PNG at full quality is enough for a real image file.
        val image = File(main.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Drops the screens started during sign-up, so the queue holds the viewer's start.
        shadowOf(main).clearNextStartedActivities()
        // What a tap on a photo of the conversation starts (InputFragment.onImageClick).
        ImageDetailsActivity.start(main, ImageDetailsActivity.ImageDetailsParams("photo-1", image.absolutePath, null))
        val viewer = TestSession.next(main, ImageDetailsActivity::class.java)
        TestSession.click(viewer, ViewIds.save_image)

        val resolver = shadowOf(viewer.contentResolver)
        TestSession.waitUntil("the image in the media store") {
            // Only the URI prefix is matched, so the row's id and its values are not checked.
            resolver.insertStatements.any { it.uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) }
        }
    }
}
