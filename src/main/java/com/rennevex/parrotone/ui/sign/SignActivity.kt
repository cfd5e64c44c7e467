/*
 * Entry activity for signing in. onCreate either leaves at once for the main screen, or inflates
 * the layout, wires the three sign buttons, starts observing registerResult and then tries to
 * resume a Firebase e-mail session. Resuming fetches the Firebase ID token and passes it with the
 * e-mail to RegisterViewModel.registerUser. The outcome comes back through registerResult, and its
 * Success state decides the next screen. While a request is in flight, setLoading shows the
 * progress bar and disables the whole root layout.
 */
package com.rennevex.parrotone.ui.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.models.RegisterState
import com.rennevex.parrotone.notifications.errors.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.sign.mail.signin.SignInByMailActivity
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailActivity
import com.rennevex.parrotone.ui.sign.phone.up.SignByPhoneActivity
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.views.ParrotProgressBar
import com.google.firebase.auth.FirebaseAuth
import com.hachi.parrotone.R
import javax.inject.Inject
import timber.log.Timber

/**
 * The sign gateway. A fully registered user goes straight on to the main screen; a user still
 * signed in to Firebase by e-mail is logged in to the backend and taken to the step the
 * registration stopped at; anyone else chooses phone sign-up, e-mail sign-up or e-mail sign-in.
 */
class SignActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access, which happens in onCreate after super.onCreate. viewModelFactory
     * must be injected by then, or reading the lateinit property throws.
     */
    private val viewModel: RegisterViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(RegisterViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before setContentView, so a logged-in user never sees the sign layout and no
        // observer or Firebase call is set up. The return stops the rest of onCreate from running
        // after finish() has been requested.
        if (viewModel.isLoggedIn()) {
            openMain()
            return
        }
        setContentView(R.layout.activity_sign)
        setupViews()
        observeViewModel()
        resumeFirebaseSession()
    }

    private fun setupViews() {
        ViewUtils.setClickListener(findViewById<View>(ViewIds.sign_phone_bt)) {
            SignByPhoneActivity.start(this)
        }
        ViewUtils.setClickListener(findViewById<View>(ViewIds.sign_up_mail_bt)) {
            SignUpByMailActivity.start(this)
        }
        ViewUtils.setClickListener(findViewById<View>(ViewIds.sign_in_mail_bt)) {
            SignInByMailActivity.start(this)
        }
    }

    /**
     * Only e-mail accounts are resumed: the phone flow always starts from a signed-out session.
     */
    private fun resumeFirebaseSession() {
        val user = FirebaseAuth.getInstance().currentUser ?: return
        val email = user.email
        // An account with no e-mail, or an empty one, stays signed in to Firebase, and the choice
        // buttons stay usable.
        if (email.isNullOrEmpty()) return
        setLoading(true)
        // getIdToken(false) lets Firebase return its cached token instead of forcing a refresh.
        // Passing this activity ties the listener to it, and the listener is removed when the
        // activity stops.
        user.getIdToken(false).addOnCompleteListener(this) { task ->
            val token = if (task.isSuccessful) task.result?.token else null
            // A failed task and a successful task with no token both only clear the loading state,
            // leaving the choice screen with no error shown.
            if (task.isSuccessful && token != null) {
                viewModel.registerUser(token, email)
            } else {
                setLoading(false)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.registerResult.observe(this, Observer { result: Resource<RegisterState?> ->
            when (result) {
                is Resource.Loading -> setLoading(true)
                is Resource.Error -> {
                    Timber.d("registerResult: error [${result.exception.message}]")
                    setLoading(false)
                    handleErrorWithDefaults(result.exception, result.type)
                }
                is Resource.Success -> {
                    setLoading(false)
                    // A null RegisterState, or any value not listed, falls to else and only clears
                    // the loading state, leaving the choice screen in place.
                    when (result.data) {
                        RegisterState.FULL_REGISTERED -> openMain()
                        // The account exists on the backend; only the nickname or company name is
                        // missing.
                        RegisterState.BACKEND_REGISTERED -> SignUpByMailActivity.start(this, 2)
                        // Unlike openMain, neither sign-up branch calls finish(), so this activity
                        // stays beneath SignUpByMailActivity.
                        RegisterState.FIREBASE_REGISTERED -> SignUpByMailActivity.start(this, 1)
                        else -> Unit
                    }
                }
                else -> Unit
            }
        })
    }

    private fun setLoading(isLoading: Boolean) {
        // One flag drives both calls, so the buttons are disabled exactly while the progress bar
        // is visible.
        ViewUtils.setVisible(findViewById<ParrotProgressBar>(ViewIds.parrot_progress_bar), isLoading)
        ViewUtils.setEnabledRecursive(findViewById<ConstraintLayout>(ViewIds.root), !isLoading)
    }

    /**
     * finish() takes the gateway off the back stack, so pressing back on the main screen does not
     * return here.
     */
    private fun openMain() {
        MainActivity.Launcher.startActivity(this)
        finish()
    }

    override fun shouldApplyTheme(): Boolean = false

    override fun showErrorMessage(messageRes: Int) {
        ViewUtils.showSnackbar(findViewById<ConstraintLayout>(ViewIds.root), messageRes)
    }

    /**
     * Opens the gateway in a fresh task, so nothing of a signed-out session stays behind it.
     */
    object Launcher {
        /**
         * FLAG_ACTIVITY_NEW_TASK also lets start() work from a non-activity Context such as the
         * application or a service.
         */
        fun newIntent(context: Context): Intent =
            Intent(context, SignActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        fun start(context: Context) {
            context.startActivity(newIntent(context))
        }
    }

    companion object {
        /**
         * Exposes the Launcher object as a companion property, so SignActivity.launcher and
         * SignActivity.Launcher refer to the same object.
         */
        val launcher = Launcher
    }
}
