/*
 * Runs phone-number sign-up as a step-by-step wizard: a non-swipeable pager shows one page at a
 * time, and a single next button acts on whichever page is current, chosen by its pageTag. The
 * phone page starts Firebase phone verification. Its callbacks store the verification id and
 * resend token in PhoneSignUpViewModel and move the pager on. The PIN page builds a credential
 * from those stored values. Each view-model LiveData result is observed and drives the shared
 * progress_bar_action, error handling, page jumps and the final hand-off to MainActivity. The
 * visibility of progress_bar_action doubles as a busy flag that blocks further next presses and
 * sends while a request is pending.
 */
package com.rennevex.parrotone.ui.sign.phone.up

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.PhoneDataParameter
import com.rennevex.parrotone.models.RegisterState
import com.rennevex.parrotone.notifications.errors.handleErrorDefault
import com.rennevex.parrotone.notifications.errors.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.FirebaseResource
import com.rennevex.parrotone.text.EmptyPageChangeListener
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignResultCallback
import com.rennevex.parrotone.ui.sign.sms.pin.PinView
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.closeFluidly
import com.rennevex.parrotone.util.showFluidly
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showTextualDialog
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.hachi.parrotone.R
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.rennevex.parrotone.views.NonSwipeableViewPager
import com.rennevex.parrotone.ViewIds
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class SignByPhoneActivity : BaseActivity(), SignResultCallback, PinView {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Each view is looked up once, on first read, and then cached. None of them may be read before
     * setContentView in onCreate, or the lookup would run against an empty window.
     */
    private val root by lazy { findViewById<View>(ViewIds.root) }
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val sign_up_phone_view_pager by lazy { findViewById<NonSwipeableViewPager>(ViewIds.sign_up_phone_view_pager) }
    private val next_bt by lazy { findViewById<View>(ViewIds.next_bt) }
    private val progress_bar by lazy { findViewById<ProgressBar>(ViewIds.progress_bar) }
    private val progress_bar_action by lazy { findViewById<View>(ViewIds.progress_bar_action) }

    /**
     * Built on first read from viewModelFactory, so injection must have set the factory before
     * anything touches viewModel.
     */
    private val viewModel: PhoneSignUpViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(PhoneSignUpViewModel::class.java)
    }
    private val pagerAdapter: SignUpPagerAdapter by lazy {
        SignUpPagerAdapter(supportFragmentManager)
    }

    private val firebaseAuth: FirebaseAuth by lazy {
        FirebaseAuth.getInstance()
    }

    private val phoneAuthProvider: PhoneAuthProvider by lazy {
        PhoneAuthProvider.getInstance()
    }

    /**
     * One callback object is shared by both resendCode and sendVerificationCode, so every
     * verification request reports its outcome through these three methods.
     */
    private val phoneAuthCallbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks by lazy {
        object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            /**
             * Reached when Firebase verifies the number without the user typing the code. Sign-in
             * goes straight to the view model, which skips the PIN page's own submit.
             */
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                progress_bar_action.closeFluidly()
                viewModel.signInWithCredential(credential)
            }

            /**
             * The token is kept so a later onPinAccepted can force a resend, and the id is kept
             * for verifyPhoneCode. The pager only advances if the phone page is still showing, so
             * a resend made from the PIN page does not move the user forward.
             */
            override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                progress_bar_action.closeFluidly()
                viewModel.setResendToken(token)
                viewModel.setVerificationId(verificationId)
                showPageIfCurrent("PhoneNumberFragment")
                root.showSnackbar(R.string.sign_up_by_phone_sms_send)
            }

            override fun onVerificationFailed(exception: FirebaseException) {
                progress_bar_action.closeFluidly()
                this@SignByPhoneActivity.handleErrorDefault(exception)
            }
        }
    }

    /**
     * Maps the user's registration stage to a pager index or to leaving the flow. Firebase-only
     * goes to page 2; backend-registered goes to 3 for a person or 4 for a company, and a null or
     * other account type stays put. Fully registered starts MainActivity and closes this screen.
     * Any other state is ignored.
     */
    private fun handleRegisterState(registerState: RegisterState, accountType: AccountType?) {
        when (registerState) {
            RegisterState.FIREBASE_REGISTERED ->
                sign_up_phone_view_pager.setCurrentItem(2, true)
            RegisterState.BACKEND_REGISTERED -> {
                when (accountType) {
                    AccountType.PERSON -> sign_up_phone_view_pager.setCurrentItem(3, true)
                    AccountType.COMPANY -> sign_up_phone_view_pager.setCurrentItem(4, true)
                    else -> {
                    }
                }
            }
            RegisterState.FULL_REGISTERED -> {
                MainActivity.Launcher.startActivity(this)
                finish()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Starts this screen with a plain intent carrying no extras, so all state begins in the
         * view model.
         */
        fun start(context: Context) {
            val intent = Intent(context, SignByPhoneActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Signs out any leftover Firebase user, so verification always starts without a signed-in
     * user.
     */
    private fun initFirebaseSession() {
        if (FirebaseAuth.getInstance().currentUser != null) {
            FirebaseAuth.getInstance().signOut()
        }
    }

    /**
     * Pages are matched by the pageTag value of the current page, which holds the same tags
     * the next button switches on.
     */
    private fun showPageIfCurrent(pageErrorTag: String) {
        // Despite its name, this moves one page forward when the tags match; otherwise it does
        // nothing.
        val currentPage = pagerAdapter.getCurrentPage()
        if (currentPage?.pageTag == pageErrorTag) {
            sign_up_phone_view_pager.goToNextPage()
        }
    }

    /**
     * Forced resend. The busy check returns early while a request is pending, so repeated triggers
     * send only one SMS.
     */
    private fun sendVerificationCode(phone: PhoneDataParameter, verificationToken: PhoneAuthProvider.ForceResendingToken) {
        if (progress_bar_action.isVisible) {
            return
        }
        progress_bar_action.showFluidly()

        val locale = Locale.getDefault()
        // Sets the SMS language to the device's language code, for example "en" for an English
        // locale.
        firebaseAuth.setLanguageCode(locale.language)

        // Joins dial code and number with a space, for example "+1" and "5550100" give "+1
        // 5550100".
        val phoneNumber = String.format("%s %s", phone.countryDialCode, phone.phoneNumber)
        // Passing the stored resend token asks Firebase to send a new code for the earlier request
        // instead of a first one. The request times out after 60 seconds.
        phoneAuthProvider.verifyPhoneNumber(
            phoneNumber,
            60L,
            TimeUnit.SECONDS,
            this,
            phoneAuthCallbacks,
            verificationToken
        )
    }

    override fun onDestroy() {
        // Detaches the adapter before the activity goes away, so the pager stops holding the
        // adapter and its fragment manager.
        sign_up_phone_view_pager.adapter = null
        super.onDestroy()
    }

    /**
     * Resends only when both the resend token from onCodeSent and the phone details are present;
     * if either is missing, the call does nothing.
     */
    override fun onPinAccepted() {
        val resendToken = viewModel.verificationToken.value
        if (resendToken != null) {
            val phoneParameter = viewModel.userPhoneDetails.value
            if (phoneParameter != null) {
                sendVerificationCode(phoneParameter, resendToken)
            }
        }
    }

    override fun onStorageFull() {
    }
    override fun onAccountLocked() {
    }
    override fun onAuthFailed() {
    }

    /**
     * These callbacks map onto page error types by their pairing here: a payment prompt (invalid
     * credentials) marks the credential the current page collects, the phone number or the PIN, a
     * lapsed subscription an invalid PIN, and no network an existing username.
     */
    override fun onPaymentRequired() {
        // Both error types are sent to the current page, whichever one it is.
        pagerAdapter.getCurrentPage()?.onValidationError(SignErrorType.INVALID_PHONE_NUMBER)
        pagerAdapter.getCurrentPage()?.onValidationError(SignErrorType.INVALID_PIN)
    }

    override fun onSubscriptionLapsed() {
        pagerAdapter.getCurrentPage()?.onValidationError(SignErrorType.INVALID_PIN)
    }

    override fun onNetworkUnavailable() {
        pagerAdapter.getCurrentPage()?.onValidationError(SignErrorType.USERNAME_EXISTS)
    }

    override fun onTimeout() {
    }

    /**
     * The next button simply follows the latest validity reported by any page.
     */
    override fun onResult(isValid: Boolean, fragmentTag: String) {
        next_bt.isEnabled = isValid
    }

    override fun onUserDataStale() {
        showPage(2)
    }

    private fun showPage(pagePos: Int) {
        sign_up_phone_view_pager.setCurrentItem(pagePos, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_by_phone)
        // Only on a fresh start: after a configuration change the saved state is non-null, so a
        // session already under way is kept.
        if (savedInstanceState == null) {
            initFirebaseSession()
        }
        // setupViews attaches the adapter before setupObservers registers the page listener and
        // the next-button handler, both of which read the adapter's current page.
        setupViews()
        setupObservers()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.close_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.close_menu_item -> {
                showBackConfirmationDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupViews() {
        setSupportActionBar(toolbar)

        sign_up_phone_view_pager.adapter = pagerAdapter

        // Matches what onPageSelected computes for position 0: (0 + 1) * 100 / 4 = 25.
        progress_bar.progress = (100 / 4) * 1

        // The page listener is not yet attached here, so the button's first state has to be set by
        // hand. A null current page leaves the button disabled.
        next_bt.isEnabled = pagerAdapter.getCurrentPage()?.isEnabled == true
    }

    private fun setupObservers() {
        // Ignored while progress_bar_action is visible, so one tap cannot start a second request
        // before the first answers. A tag not listed in the when does nothing.
        next_bt.setOnClick {
            if (progress_bar_action.isVisible) {
                return@setOnClick
            }
            hideKeyboard()

            when (pagerAdapter.getCurrentPage()?.pageTag) {
                "PhoneNumberFragment" -> resendCode()
                "SmsPinFragment" -> verifyPhoneCode()
                "GenderPhoneFragment" -> viewModel.submitGenderType()
                "UsernamePhoneFragment" -> if (viewModel.hasCompleteProfile()) { viewModel.triggerProfileUpdate() } else { viewModel.submitNickname() }
                "CompanyNamePhoneFragment" -> if (viewModel.hasCompleteProfile()) { viewModel.triggerProfileUpdate() } else { viewModel.submitCompanyName() }
            }
        }

        // Firebase sign-in results. Success only logs and leaves the progress indicator as it is.
        viewModel.getAuthResult().observe(this, Observer { resource ->
            when (resource) {
                is FirebaseResource.Loading -> {
                    progress_bar_action.showFluidly()
                }
                is FirebaseResource.Error -> {
                    Timber.d("PhoneSign-Firebase: error [${resource.exception.message}]")
                    progress_bar_action.closeFluidly()
                    handleErrorDefault(resource.exception)
                }
                is FirebaseResource.Success -> {
                    Timber.d("setupListeners: ")
                }
                else -> {
                    // do nothing
                }
            }
        })

        // Backend user lookup. Success closes the indicator and routes the user by registration
        // state and account type.
        viewModel.getUserResult().observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> {
                    progress_bar_action.showFluidly()
                }
                is Resource.Error -> {
                    Timber.d("PhoneSign-LogIn: error, [${resource.exception.message}]")
                    progress_bar_action.closeFluidly()
                    handleErrorWithDefaults(resource.exception, resource.type)
                }
                is Resource.Success -> {
                    progress_bar_action.closeFluidly()
                    handleRegisterState(resource.data.registerState, resource.data.accountType)
                }

                else -> {
                    // do nothing
                }
            }
        })
        // On success the indicator stays shown and the view model is told to log out. On error the
        // message is handled first and then the indicator is closed.
        viewModel.getSignUpResult().observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> {
                    progress_bar_action.showFluidly()
                }
                is Resource.Error -> {
                    handleErrorWithDefaults(resource.exception, resource.type)
                    progress_bar_action.closeFluidly()
                }
                is Resource.Success -> {
                    viewModel.triggerLogout()
                }
                else -> {
                    // do nothing
                }
            }
        })

        // Person and company profile saves both end by calling triggerProfileUpdate on success,
        // keeping the indicator shown.
        viewModel.getPersonProfileResult().observe(this, Observer{ resource ->
            when (resource) {
                is Resource.Loading -> {
                    progress_bar_action.showFluidly()
                }
                is Resource.Error -> {
                    progress_bar_action.closeFluidly()
                    handleErrorWithDefaults(resource.exception, resource.type)
                }
                is Resource.Success -> {
                    viewModel.triggerProfileUpdate()
                }
                else -> {
                    // do nothing
                }
            }
        })
        viewModel.getCompanyProfileResult().observe(this, Observer{ resource ->
            when (resource) {
                is Resource.Loading -> {
                    progress_bar_action.showFluidly()
                }
                is Resource.Error -> {
                    progress_bar_action.closeFluidly()
                    handleErrorWithDefaults(resource.exception, resource.type)
                }
                is Resource.Success -> {
                    viewModel.triggerProfileUpdate()
                }
                else -> {
                    // do nothing
                }
            }
        })

        // The last step of the flow: a successful profile update is the other way out to the main
        // screen, besides FULL_REGISTERED in handleRegisterState.
        viewModel.getProfileResult().observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> {
                    progress_bar_action.showFluidly()
                }
                is Resource.Error -> {
                    progress_bar_action.closeFluidly()
                    handleErrorWithDefaults(resource.exception, resource.type)
                }
                is Resource.Success -> {
                    progress_bar_action.closeFluidly()
                    // The main screen is started and this activity is finished.
                    MainActivity.Launcher.startActivity(this)
                    finish()
                }
                else -> {
                    // do nothing
                }
            }
        })

        sign_up_phone_view_pager.addOnPageChangeListener(object : EmptyPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Integer progress for four steps. Positions 0, 1, 2 and 3 give 25, 50, 75 and
                // 100.
                val progressValue = (position + 1) * 100 / 4
                progress_bar.progress = progressValue
                hideKeyboard()
                // Each newly shown page sets the button from its own isEnabled flag, so validity
                // from the previous page does not carry over.
                next_bt.isEnabled = pagerAdapter.getCurrentPage()?.isEnabled == true
            }
        })
    }

    /**
     * Needs both the id stored by onCodeSent and the code entered on the PIN page; if either is
     * null, the tap does nothing.
     */
    private fun verifyPhoneCode() {
        val verificationId = viewModel.getVerificationId().value
        if (verificationId != null) {
            val verificationCode = viewModel.getVerificationCode().value
            if (verificationCode != null) {
                val phoneAuthCredential = PhoneAuthProvider.getCredential(verificationId, verificationCode)
                viewModel.signInWithCredential(phoneAuthCredential)
            }
        }
    }

    /**
     * First send, with no resend token, using the same number format, language and 60-second
     * timeout as sendVerificationCode. It is guarded only by the next button's busy check, not by
     * its own.
     */
    private fun resendCode() {
        progress_bar_action.showFluidly()

        val phoneNumberParameter = viewModel.userPhoneDetails.value
        if (phoneNumberParameter != null) {
            val locale = Locale.getDefault()
            firebaseAuth.setLanguageCode(locale.language)

            val phoneNumber = String.format(
                "%s %s",
                phoneNumberParameter.countryDialCode,
                phoneNumberParameter.phoneNumber
            )
            phoneAuthProvider.verifyPhoneNumber(
                phoneNumber,
                60L,
                TimeUnit.SECONDS,
                this,
                phoneAuthCallbacks
            )
        }
    }

    /**
     * Only the confirm button leaves the screen. Its lambda calls the superclass onBackPressed,
     * which skips this class's override and so does not reopen the dialog.
     */
    private fun showBackConfirmationDialog() {
        val dialogTitle = getString(R.string.sign_up_phone_back_dialog_title)
        val dialogMessage = getString(R.string.sign_up_phone_back_dialog_message)
        val dialogConfirm = getString(R.string.sign_up_phone_back_dialog_confirm)
        val dialogCancel = getString(R.string.sign_up_phone_back_dialog_cancel)
        showTextualDialog(
            title = dialogTitle,
            message = dialogMessage,
            positive = dialogConfirm,
            negative = dialogCancel,
            onPositive = { dialog ->
                dialog.dismiss()
                super.onBackPressed()
            },
            onNegative = { dialog ->
                dialog.dismiss()
            },
            cancelable = true
        )
    }

    /**
     * Back always asks for confirmation, on every page, instead of going to the previous pager
     * page.
     */
    override fun onBackPressed() {
        showBackConfirmationDialog()
    }

    override fun shouldManageFocus(): Boolean = false
    override fun shouldApplyTheme(): Boolean = false
    override fun showErrorMessage(@StringRes message: Int) {
        showSnackbar(message)
    }
    /**
     * Here the flag only sets whether the next button is enabled; it does not touch the progress
     * indicator.
     */
    override fun setLoading(isValid: Boolean) {
        next_bt.isEnabled = isValid
    }
    private fun showSnackbar(@StringRes message: Int) {
        root.showSnackbar(message)
    }
}
