/*
 * Runs a three-page flow that either passes a phone credential to linkCredential or, when started
 * with the RE_AUTH extra, to reauthenticate. The next button reads the current page's tag. On the
 * number page it asks Firebase to send an SMS. On the PIN page it builds a credential from the
 * stored verification id and the entered code. On the last page it closes the activity. Firebase
 * callbacks store the verification id and resend token in the shared view model and move the pager
 * forward, while the progress bar's visibility serves as the busy flag that blocks repeat sends.
 */
package com.rennevex.parrotone.ui.settings.credibility.phone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.AbstractCredibilityActivity
import com.rennevex.parrotone.models.PhoneDataParameter
import com.rennevex.parrotone.notifications.ErrorHandler
import com.rennevex.parrotone.notifications.Refreshable
import com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpViewModel
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignResultCallback
import com.rennevex.parrotone.ui.sign.sms.pin.PinView
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.views.Button
import com.rennevex.parrotone.views.NonSwipeableViewPager
import com.rennevex.parrotone.views.ParrotProgressBar
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.hachi.parrotone.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ConnectPhoneActivity : AbstractCredibilityActivity(R.id.root), SignResultCallback, PinView {

    /**
     * Lazy, so the fragment manager is read only once the activity exists; the adapter also tracks
     * the primary page, which every tag check below depends on.
     */
    private val pagerAdapter by lazy { ConnectPhonePagerAdapter(supportFragmentManager) }
    private val phoneAuthProvider by lazy { PhoneAuthProvider.getInstance() }

    /**
     * Must be injected before viewModel is first read, since the lazy getter passes it to
     * ViewModelProvider; an earlier read throws because the lateinit is still unset.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    override val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(PhoneSignUpViewModel::class.java)
    }

    /**
     * Null until the view model holds both the id from onCodeSent and a code; for example, an id
     * with no code typed yet gives null, so submitSmsCode sends nothing.
     */
    override val pendingCredential: AuthCredential?
        get() {
            val verificationId = viewModel.getVerificationId().value ?: return null
            val verificationCode = viewModel.getVerificationCode().value ?: return null
            return PhoneAuthProvider.getCredential(verificationId, verificationCode)
        }

    @Inject
    override lateinit var firebaseIdentitiesManager: Refreshable

    /**
     * A missing extra reads as false, so start() runs the linking flow and only newReAuthIntent
     * runs re-authentication.
     */
    private fun isReAuth() = intent.getBooleanExtra("RE_AUTH", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_phone)

        setupPager()
        setupNextButton()
    }

    private fun showFragmentIfCurrent(tag: String) {
        // Pages are identified by the pageTag string each fragment returns, so these tags
        // must match those fragments exactly.
        if (pagerAdapter.getCurrentFragment()?.pageTag == tag) {
            // Because of the tag check, a callback that arrives while another page is showing
            // leaves the pager where it is instead of skipping a page.
            findViewById<NonSwipeableViewPager>(R.id.connect_phone_view_pager).goToNextPage()
        }
    }

    /**
     * Resends the verification SMS using the given resend token.
     */
    private fun sendPhoneVerification(phoneData: PhoneDataParameter, resendToken: PhoneAuthProvider.ForceResendingToken) {
        // A visible progress bar means a request is already in flight, so this call is ignored
        // rather than starting a second verification.
        if (findViewById<ParrotProgressBar>(R.id.progress_bar).visibility == View.VISIBLE) return
        beforeSignIn()
        viewModel.firebaseAuth.setLanguageCode(Locale.getDefault().language)
        // Dial code and number are joined by a space, so "+1" and "5550100" become "+1 5550100";
        // 60 seconds is the auto-retrieval timeout, and the token asks Firebase to send a new SMS.
        phoneAuthProvider.verifyPhoneNumber(String.format("%s %s", phoneData.countryDialCode, phoneData.phoneNumber),
                60, TimeUnit.SECONDS, this, verificationCallbacks, resendToken)
    }

    override fun beforeSignIn() = findViewById<ParrotProgressBar>(R.id.progress_bar).show()

    override fun showErrorMessage(resId: Int) =
            findViewById<ConstraintLayout>(R.id.root).showSnackbar(resId)

    /**
     * Callbacks to handle the phone verification lifecycle.
     */
    private val verificationCallbacks by lazy {
        // One callback object, created on first use, serves both the first send and the resend, so
        // both requests report through the same handlers.
        object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                // The token and id are stored before the pager advances, so the PIN page and
                // pendingCredential can read them.
                hideLoading()
                viewModel.setResendToken(token)
                viewModel.setVerificationId(verificationId)

                // move on from the phone number page
                showFragmentIfCurrent("PhoneNumberFragment")

                // let the user know the SMS was sent
                findViewById<ConstraintLayout>(R.id.root).showSnackbar(R.string.sign_up_by_phone_sms_send)
            }

            /**
             * Firebase calls this when it verifies the number without the user typing the code, so
             * the credential is used at once and the PIN page's submit is skipped.
             */
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                hideLoading()

                if (isReAuth()) reauthenticate(credential)
                else linkCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                hideLoading()
                ErrorHandler.handleErrorDefault(this@ConnectPhoneActivity, e)
            }
        }
    }

    override fun hideLoading() = findViewById<ParrotProgressBar>(R.id.progress_bar).hide()

    override fun shouldShowReAuthOnError(): Boolean = false

    /**
     * Both a token and stored phone details are required; if either is missing, nothing is resent.
     */
    override fun onPinAccepted() {
        val verificationToken = viewModel.verificationToken.value ?: return
        val userPhoneDetails = viewModel.userPhoneDetails.value ?: return
        sendPhoneVerification(userPhoneDetails, verificationToken)
    }

    /**
     * Moves on to the completion page only when the PIN page is the current one.
     */
    override fun onCredibilityIncreased() = showFragmentIfCurrent("SmsPinFragment")

    override fun onStorageFull() {}

    /**
     * Passes the event to the current page as an invalid phone number error; with no current page
     * it returns Unit and nothing is shown.
     */
    override fun onPaymentRequired() = pagerAdapter.getCurrentFragment()
            ?.onValidationError(SignErrorType.INVALID_PHONE_NUMBER) ?: Unit

    private fun setupNextButton() {
        findViewById<Button>(R.id.next_bt).setOnClick {
            // make sure we're not loading
            if (findViewById<ParrotProgressBar>(R.id.progress_bar).visibility == View.VISIBLE) return@setOnClick

            hideKeyboard()

            val fragTag = pagerAdapter.getCurrentFragment()?.pageTag
            // A null or unknown tag matches no branch, so the tap does nothing.
            when (fragTag) {
                "PhoneNumberFragment" -> sendSmsToStoredNumber()
                "SmsPinFragment" -> submitSmsCode()
                "PhoneConnectCompleteFragment" -> finish()
            }
        }
    }

    /**
     * Uses the same RE_AUTH switch as automatic verification; with no credential yet it returns
     * Unit and sends no request.
     */
    private fun submitSmsCode() = pendingCredential?.let { credential ->
        if (isReAuth())
            reauthenticate(credential)
        else
            linkCredential(credential)
    } ?: Unit

    /**
     * Sends the verification SMS to the number stored in the view model.
     */
    private fun sendSmsToStoredNumber() {
        // With no number stored nothing is sent, and the progress bar stays hidden.
        viewModel.userPhoneDetails.value?.let { userPhoneDetails ->
            beforeSignIn()
            viewModel.firebaseAuth.setLanguageCode(Locale.getDefault().language)
            // Same request as sendPhoneVerification, but without a resend token and without the
            // progress-bar guard, which the next button already applies.
            phoneAuthProvider.verifyPhoneNumber(String.format("%s %s", userPhoneDetails.countryDialCode, userPhoneDetails.phoneNumber),
                    60, TimeUnit.SECONDS, this, verificationCallbacks)
        }
    }

    private fun setupPager() {
        setSupportActionBar(findViewById<Toolbar>(R.id.appbar))

        // Set the adapter onto the view pager
        with(findViewById<NonSwipeableViewPager>(R.id.connect_phone_view_pager)) {
            adapter = pagerAdapter
        }

        // enable the next button only if the current page is valid
        findViewById<Button>(R.id.next_bt).isEnabled =
                pagerAdapter.getCurrentFragment()?.isEnabled ?: false
    }


    /**
     * Pages report their validity here, which keeps the next button in step with what the user has
     * entered.
     */
    override fun onResult(valid: Boolean, fragmentTag: String) {
        findViewById<Button>(R.id.next_bt).isEnabled = valid
    }

    /**
     * In re-auth mode this only records CANCELED and leaves the activity open; the caller receives
     * that result once the activity finishes.
     */
    override fun onCredentialFailed() {
        if (isReAuth()) setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Linking mode ignores this; in re-auth mode the activity closes with RESULT_OK for whoever
     * started it with newReAuthIntent.
     */
    override fun onReAuthSucceeded() {
        if (isReAuth()) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun setLoading(valid: Boolean) {
        findViewById<Button>(R.id.next_bt).isEnabled = valid
    }

    override fun isReAuthPending(): Boolean = isReAuth()

    override fun shouldManageFocus(): Boolean = false

    companion object {
        /**
         * Create a new re-auth intent.
         *
         * A successful reAuth will set the result to [Activity.RESULT_OK]
         *
         * An unsuccessful reAuth will set the result to [Activity.RESULT_CANCELED]
         *
         * Use [Activity.startActivityForResult] to receive the result.
         */
        fun newReAuthIntent(context: Context) = Intent(context, ConnectPhoneActivity::class.java).apply {
            putExtra("RE_AUTH", true)
        }

        /**
         * Starts the linking mode, with no RE_AUTH extra and no result returned.
         */
        fun start(context: Context) = context.startActivity(Intent(context, ConnectPhoneActivity::class.java))
    }
}
