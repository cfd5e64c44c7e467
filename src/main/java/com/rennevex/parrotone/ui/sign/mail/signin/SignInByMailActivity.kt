/*
 * Hosts the mail sign-in form in a non-swipeable pager and drives the sign-in through
 * MailRegisterViewModel. The button calls signIn, and three LiveData streams answer in turn.
 * authState shows loading and Firebase errors, registerState picks where the account goes next,
 * and emailVerified opens the last screen once a full registration is checked. Pages report back
 * through onResult, which toggles the button, and the activity pushes server errors to the current
 * page through onValidationError.
 */
package com.rennevex.parrotone.ui.sign.mail.signin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.models.RegisterState
import com.rennevex.parrotone.notifications.errors.handleErrorDefault
import com.rennevex.parrotone.notifications.errors.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.FirebaseResource
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignResultCallback
import com.rennevex.parrotone.ui.sign.fragments.password.PasswordView
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailActivity
import com.rennevex.parrotone.ui.sign.verification.MailVerificationActivity
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.views.Button
import com.rennevex.parrotone.views.NonSwipeableViewPager
import com.rennevex.parrotone.views.ParrotProgressBar
import com.hachi.parrotone.R
import javax.inject.Inject
import timber.log.Timber

/**
 * Signs in with e-mail and password, then goes where the account's registration state leads: an
 * unfinished sign-up continues, a verified complete account opens the main screen, an unverified
 * one the mail verification screen.
 */
class SignInByMailActivity : BaseActivity(), SignResultCallback, PasswordView {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this activity, so the pages that ask the same store write the e-mail and password
     * that signIn reads.
     */
    private val viewModel: MailRegisterViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MailRegisterViewModel::class.java)
    }

    /**
     * Lazy, so supportFragmentManager is first read inside onCreate.
     */
    private val pagerAdapter: SignPagerAdapter by lazy {
        SignPagerAdapter(supportFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in_by_mail)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        findViewById<NonSwipeableViewPager>(ViewIds.sign_in_view_pager).adapter = pagerAdapter
        ViewUtils.setClickListener(findViewById<Button>(ViewIds.sign_in_bt)) {
            hideKeyboard()
            // signIn works on whatever the page has already stored in the shared view model.
            viewModel.signIn()
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.authState.observe(this, Observer { result: FirebaseResource<Any> ->
            when (result) {
                is FirebaseResource.Loading -> setLoading(true)
                is FirebaseResource.Error -> {
                    Timber.d("authState: error [${result.exception.message}]")
                    setLoading(false)
                    // Auth failures go to the default handler. A success only logs, and the next
                    // step arrives through registerState.
                    handleErrorDefault(result.exception)
                }
                is FirebaseResource.Success -> Timber.d("authState: signed in")
            }
        })
        viewModel.registerState.observe(this, Observer { result: Resource<RegisterState?> ->
            when (result) {
                is Resource.Loading -> setLoading(true)
                is Resource.Error -> {
                    setLoading(false)
                    // Unlike auth errors, these are handled together with the error type the
                    // Resource carries.
                    handleErrorWithDefaults(result.exception, result.type)
                }
                is Resource.Success -> {
                    setLoading(false)
                    // A Firebase-only registration resumes the sign-up at page 1 and a backend
                    // registration at page 2. Only a full registration asks whether the e-mail is
                    // verified. A null or other state leaves the form as it is.
                    when (result.data) {
                        RegisterState.FIREBASE_REGISTERED -> continueSignUp(1)
                        RegisterState.BACKEND_REGISTERED -> continueSignUp(2)
                        RegisterState.FULL_REGISTERED -> viewModel.checkEmailVerified()
                        else -> Unit
                    }
                }
                else -> Unit
            }
        })
        // Answers the checkEmailVerified call made for a fully registered account.
        viewModel.emailVerified.observe(this, Observer { verified: Boolean ->
            if (verified) {
                MainActivity.Launcher.startActivity(this)
            } else {
                MailVerificationActivity.start(this)
            }
            // The sign-in screen closes in both cases, so going back does not return to the form.
            finish()
        })
    }

    private fun continueSignUp(page: Int) {
        SignUpByMailActivity.start(this, page)
        // Finishes as well, so the resumed sign-up replaces this screen.
        finish()
    }

    override fun setLoading(isLoading: Boolean) {
        ViewUtils.setVisible(findViewById<ParrotProgressBar>(ViewIds.parrot_progress_bar), isLoading)
        ViewUtils.setEnabledRecursive(findViewById<ConstraintLayout>(ViewIds.root), !isLoading)
        // When loading ends, the button is re-enabled only if the current page is ready. A missing
        // page counts as not ready, because null == true is false.
        if (!isLoading) onResult(pagerAdapter.getCurrentFragment()?.isEnabled == true, "")
    }

    override fun onLoginFailed() {
        // Wrong credentials show as an invalid password on the page now on screen. With no page,
        // nothing happens.
        pagerAdapter.getCurrentFragment()?.onValidationError(SignErrorType.INVALID_PASSWORD)
    }

    override fun onResult(result: Boolean, message: String) {
        // A page's result sets only the enabled state of the sign-in button.
        findViewById<View>(ViewIds.sign_in_bt).isEnabled = result
    }

    override fun shouldManageFocus(): Boolean = false

    override fun shouldApplyTheme(): Boolean = false

    override fun showErrorMessage(messageRes: Int) {
        ViewUtils.showSnackbar(findViewById<ConstraintLayout>(ViewIds.root), messageRes)
    }

    /**
     * Wrong credentials mark the password; an unknown address marks the e-mail.
     */
    override fun onPaymentRequired() {
        onLoginFailed()
    }

    override fun onSubscriptionLapsed() {
        pagerAdapter.getCurrentFragment()?.onValidationError(SignErrorType.NO_USER_ON_FIREBASE)
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, SignInByMailActivity::class.java)

        fun start(context: Context) {
            context.startActivity(newIntent(context))
        }
    }
}
