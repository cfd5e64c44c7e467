/*
 * Receives incoming links, resolves them through Firebase Dynamic Links and routes them by the
 * link's mode query parameter. onCreate and onNewIntent both pass the intent to handleDeepLink.
 * Its callbacks then open the mail verification flow, open the sign-in screens after clearing the
 * session, or show a toast and finish. The view model is used only to clear the session.
 */
package com.rennevex.parrotone.ui.deepLink

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ui.sign.SignActivity
import com.rennevex.parrotone.ui.sign.mail.signin.SignInByMailActivity
import com.rennevex.parrotone.ui.sign.verification.MailVerificationActivity
import com.rennevex.parrotone.util.getColorFromRes
import com.rennevex.parrotone.util.showToast
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.hachi.parrotone.R
import javax.inject.Inject
import timber.log.Timber

class DeepLinkCatcherActivity: dagger.android.support.DaggerAppCompatActivity() {

    /**
     * Dagger fills this in during onCreate, and viewModel is lazy so that it is only built after
     * injection.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: DeepLinkViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(DeepLinkViewModel::class.java)
    }

    private val dynamicLinks: FirebaseDynamicLinks by lazy {
        FirebaseDynamicLinks.getInstance()
    }

    private fun handleDeepLink(intent: Intent) {
        // The listeners are registered with this activity, so the Tasks API removes them when the
        // activity stops. A null result or a failed lookup both end in showErrorAndFinish.
        dynamicLinks.getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                pendingDynamicLinkData?.let { data ->
                    val deepLink = data.link
                    Timber.d("handleFirebaseDeepLink: $deepLink")
                    // For example, a link ending in ?mode=resetPassword is routed to
                    // openSignScreens.
                    val mode = deepLink?.getQueryParameter("mode")

                    when {
                        // Missing or empty mode shows an error and finishes.
                        mode.isNullOrEmpty() -> showErrorAndFinish()
                        mode == "verifyEmail" -> openMailVerification()
                        mode == "resetPassword" -> openSignScreens()
                        else -> navigateFallback()
                    }
                } ?: showErrorAndFinish()
            }
            .addOnFailureListener(this) {
                showErrorAndFinish()
            }
    }

    private fun navigateFallback() {
        showErrorAndFinish()
    }

    private fun openMailVerification() {
        MailVerificationActivity.renewStack(this)
        finish()
    }

    /**
     * Clears the stored session, then builds a task with SignActivity below SignInByMailActivity,
     * so going back from sign-in lands on SignActivity.
     */
    private fun openSignScreens() {
        viewModel.clearSession()
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntent(SignActivity.launcher.newIntent(this))
        stackBuilder.addNextIntent(SignInByMailActivity.newIntent(this))
        stackBuilder.startActivities()
    }

    /**
     * Shared exit for every unusable link: show a toast, then close.
     */
    private fun showErrorAndFinish() {
        showToast(this, getString(R.string.default_error_message))
        finish()
    }

    private fun applyWindowStyle() {
        window.apply {
            navigationBarColor = this@DeepLinkCatcherActivity.getColorFromRes(R.color.default_login_register_background)
            // Let the content extend behind the system bars
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_link_catcher)
        applyWindowStyle()
        handleDeepLink(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Handles links delivered to an instance that is already running; a null intent is
        // ignored.
        intent?.let { handleDeepLink(it) }
    }
}
