/*
 * Shows a full-screen splash video, choosing its resolution from screen width and free memory, and
 * opens SignActivity when playback completes. onCreate schedules the prepopulation work,
 * optionally shows a session-expired snackbar, and wires the VideoView listeners. The prepared
 * listener sets videoPrepared and starts playback, and the info listener hides the placeholder
 * once the first frame renders. onPause and onResume pause and restart the video, and
 * videoPrepared keeps onResume from starting a video that is not ready. Callers enter through the
 * companion's start or startWithExpiry, which reset the task.
 */
package com.rennevex.parrotone.ui.splash

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.text.LocaleHelper
import com.rennevex.parrotone.ui.sign.SignActivity
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.work.PrePopulateScheduler
import com.hachi.parrotone.R

class SplashActivity : AppCompatActivity() {
    /**
     * Set only in the prepared listener; onResume reads it so playback is restarted only after the
     * player has prepared.
     */
    private var videoPrepared = false
    private val activityManager by lazy {
        getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    private fun isSessionExpired(): Boolean {
        return intent?.getBooleanExtra(SESSION_EXPIRED_KEY, false) ?: false
    }

    private fun isLowMemory(): Boolean {
        val mi = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(mi)
        // availMem is in bytes, so the division gives kilobytes, and the threshold 800 * 1024 =
        // 819,200 KB is 800 MB; for example, 600 MB free returns true.
        val availableMegs = mi.availMem / 1024
        return availableMegs < 800 * 1024 // 800 MB
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context before the activity uses it, so resources are looked up through
        // the context LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase))
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        PrePopulateScheduler(this).schedule()

        if (isSessionExpired()) {
            // Posting to the root view defers the snackbar until the view's pending layout pass
            // has run.
            findViewById<ConstraintLayout>(ViewIds.root).post {
                ViewUtils.showSnackbar(
                    findViewById<ConstraintLayout>(ViewIds.root),
                    R.string.blacklisted_user_error_message
                )
            }
        }
        // Let the content draw behind the system bars.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val dpWidth = metrics.widthPixels
        // Low memory forces the smallest video whatever the width; for example, a 1080-pixel-wide
        // screen with 2 GB free gets the 1080p file, a 720-pixel screen the 720p file and a
        // 360-pixel screen the 360p file.
        val rawVideoResource = when {
            dpWidth <= 360 || isLowMemory() ->
                R.raw.parrot_splash_360p_30fps
            dpWidth <= 720 ->
                R.raw.parrot_splash_720p_60fps
            else ->
                R.raw.parrot_splash_1080p_60fps
        }
        // Builds an android.resource URI from the package name and raw resource id so VideoView
        // can open the bundled file.
        val videoUri = "android.resource://$packageName/$rawVideoResource"

        val videoView: VideoView =
            findViewById(ViewIds.video_view)
        videoView.setVideoURI(Uri.parse(videoUri))

        // Completion is the only path out of the splash; finish removes it so back does not return
        // here.
        videoView.setOnCompletionListener {
            SignActivity.launcher.start(this)
            finish()
        }

        videoView.setOnPreparedListener { player ->
            videoPrepared = true
            player.setOnInfoListener { _, what, _ ->
                return@setOnInfoListener when (what) {
                    // Keeps the placeholder visible until a frame actually renders, so there is no
                    // blank VideoView in between; returning true marks the event as handled.
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        ViewUtils.hide(findViewById<View>(ViewIds.placeholder))
                        true
                    }
                    else -> false
                }
            }
            findViewById<VideoView>(ViewIds.video_view).start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<VideoView>(ViewIds.video_view).suspend()
    }

    override fun onPause() {
        super.onPause()
        val videoView = findViewById<VideoView>(ViewIds.video_view)
        if (videoView.isPlaying) videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        if (!videoPrepared) return
        val videoView = findViewById<VideoView>(ViewIds.video_view)
        if (!videoView.isPlaying) videoView.start()
    }

    companion object {
        private const val SESSION_EXPIRED_KEY = "sessionExpiredKey"

        fun start(context: Context) {
            startWithExpiry(context, false)
        }

        fun startWithExpiry(context: Context, isSessionExpired: Boolean) {
            // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so the splash
            // starts a fresh stack; NEW_TASK also lets a non-activity context start it.
            val intent = Intent(context, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra(SESSION_EXPIRED_KEY, isSessionExpired)
            }
            context.startActivity(intent)
        }
    }
}
