/*
 * Runs a paged e-mail sign-up inside a non-swipeable pager, with a single next button. The button
 * hands work to EmailSignUpViewModel according to which page is current. The view model's LiveData
 * results then move the flow along: Firebase auth success advances one page, and a backend sign-up
 * success asks for the account type. The account type selects the person or company page, and a
 * profile success looks up whether the e-mail is verified, which decides where the user goes once
 * this screen closes. Every Loading result shows the progress bar and disables the layout, and
 * fragments enable the next button through the SignResultCallback methods.
 */
package com.rennevex.parrotone.ui.sign.mail.up

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.NicknameOrCompanyParams
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.models.SignUpResponse
import com.rennevex.parrotone.notifications.errors.handleErrorDefault
import com.rennevex.parrotone.notifications.errors.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.FirebaseResource
import com.rennevex.parrotone.text.EmptyPageChangeListener
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignResultCallback
import com.rennevex.parrotone.ui.sign.mail.signin.SignInByMailActivity
import com.rennevex.parrotone.ui.sign.verification.MailVerificationActivity
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.views.Button
import com.rennevex.parrotone.views.NonSwipeableViewPager
import com.rennevex.parrotone.views.ParrotProgressBar
import com.google.firebase.auth.FirebaseUser

import com.hachi.parrotone.R

import javax.inject.Inject
import timber.log.Timber

/**
 * As SignResultCallback, this activity receives validity reports and sign errors; it applies them
 * to the next button, to the current page or to a snackbar, and leaves some of them empty.
 */
internal class SignUpByMailActivity : BaseActivity(), SignResultCallback {

    /**
     * Must be set before viewModel is first read, because the lazy delegate passes it to
     * ViewModelProvider at that moment; here the first read happens in observeViewModel during
     * onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance, with its LiveData,
     * outlives configuration changes.
     */
    private val viewModel: EmailSignUpViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(EmailSignUpViewModel::class.java)
    }

    /**
     * Created once on supportFragmentManager; its currentFragment drives both the step checks and
     * the error callbacks.
     */
    private val pagerAdapter: SignUpPagerAdapter by lazy {
        SignUpPagerAdapter(supportFragmentManager)
    }

    /**
     * Walks every view under the root and toggles it, so no input reaches the pages while a
     * request runs.
     */
    private fun setLayoutEnabled(enable: Boolean) {
        val layout = findViewById<ConstraintLayout>(ViewIds.root)
        ViewUtils.setEnabledRecursive(layout, enable)
    }

    /**
     * A missing extra becomes "", which setupViews then treats as having no snackbar.
     */
    private fun getSnackBarText(): String {
        val bundle = intent.getStringExtra(ARG_SNACKBAR_TEXT)
        return bundle ?: ""
    }

    /**
     * Without the extra the flow starts at page 0.
     */
    private fun getStartFragmentKey(): Int {
        return intent.getIntExtra(ARG_START_FRAGMENT_KEY, 0)
    }

    /**
     * Steps are told apart by comparing the current fragment's pageTag with a fragment name,
     * and a step counts only while that fragment reports isEnabled. With no current fragment every
     * check is false.
     */
    private fun isGenderEmailStepValid() =
        pagerAdapter.currentFragment?.pageTag == "GenderEmailFragment" &&
                pagerAdapter.currentFragment?.isEnabled == true

    private fun isMailStepValid() =
        pagerAdapter.currentFragment?.pageTag == "MailFragment" &&
                pagerAdapter.currentFragment?.isEnabled == true

    /**
     * The username and company-name pages count as one step because both are submitted with
     * submitNicknameOrCompany.
     */
    private fun isUsernameStepValid() =
        (pagerAdapter.currentFragment?.pageTag == "UsernameEmailFragment" ||
                pagerAdapter.currentFragment?.pageTag == "CompanyNameEmailFragment") &&
                pagerAdapter.currentFragment?.isEnabled == true

    /**
     * Bar visibility and layout enablement are always opposite, so a loading screen is never
     * clickable.
     */
    private fun setLoading(isLoading: Boolean) {
        val bar = findViewById<ParrotProgressBar>(ViewIds.parrot_progress_bar)
        ViewUtils.setVisible(bar, isLoading)
        setLayoutEnabled(!isLoading)
    }

    private fun showAccountTypeView(accountType: AccountType) {
        val pager =
            findViewById<NonSwipeableViewPager>(ViewIds.sign_up_view_pager)
        // PERSON jumps with animation to page 2, and any other type to page 3, rather than
        // stepping forward one page.
        pager.setCurrentItem(if (accountType == AccountType.PERSON) 2 else 3, true)
        val button = findViewById<Button>(ViewIds.sign_up_next_bt)
        // Evaluates to false, so the new page has to report itself valid through onResult before
        // the button works again.
        button.setEnabled(!true)
    }

    private fun observeViewModel() {
        // Firebase registration result; only Success moves the pager, one page forward through
        // goToNextPage.
        viewModel.authResult.observe(
            this,
            Observer<FirebaseResource<out FirebaseUser>> { result: FirebaseResource<out FirebaseUser> ->
                when (result) {
                    is FirebaseResource.Loading -> {
                        Timber.d("onRegisterFirebaseResult: loading")
                        setLoading(true)
                    }
                    is FirebaseResource.Error -> {
                        Timber.d("onRegisterFirebaseResult: error")
                        setLoading(false)
                        handleErrorDefault(result.exception)
                    }
                    is FirebaseResource.Success -> {
                        Timber.d("onRegisterFirebaseResult: succes")
                        setLoading(false)
                        goToNextPage()
                    }
                }
            }
        )
        // Backend sign-up result. Success does not clear loading here; it calls
        // triggerAccountType, and the accountType observer then sets loading for the following
        // request.
        viewModel.signUpResponse.observe(
            this,
            Observer<Resource<SignUpResponse>> { result: Resource<SignUpResponse>? ->
                when (result) {
                    is Resource.Loading -> {
                        Timber.d("onRegisterBackendResult: loading")
                        setLoading(true)
                    }
                    is Resource.Error<*> -> {
                        Timber.d("onRegisterBackendResult: error")
                        setLoading(false)
                        handleErrorWithDefaults(result.exception, result.type)
                    }
                    is Resource.Success -> {
                        Timber.d("onRegisterBackendResult: success")
                        viewModel.triggerAccountType()
                    }
                    else -> Unit
                }
            }
        )
        // Account-type result; Success clears loading and picks the next page from the returned
        // type.
        viewModel.accountType.observe(
            this,
            Observer<Resource<out AccountType>> { result: Resource<out AccountType>? ->
                when (result) {
                    is Resource.Loading -> {
                        Timber.d("onSignInBackend: loading")
                        setLoading(true)
                    }
                    is Resource.Error<*> -> {
                        Timber.d("onSignInBackend: error")
                        setLoading(false)
                        handleErrorWithDefaults(result.exception, result.type)
                    }
                    is Resource.Success -> {
                        Timber.d("onSignInBackend: success")
                        setLoading(false)
                        showAccountTypeView(result.data)
                    }
                    else -> Unit
                }
            }
        )
        // Nickname or company result; Success takes no action in this activity.
        viewModel.nicknameOrCompanyParams.observe(
            this,
            Observer<Resource<NicknameOrCompanyParams>> { result: Resource<NicknameOrCompanyParams>? ->
                when (result) {
                    is Resource.Loading -> {
                        Timber.d("onSetNicknameOrCompanyNameResult: loading")
                        setLoading(true)
                    }
                    is Resource.Error<*> -> {
                        Timber.d("onSetNicknameOrCompanyNameResult: error")
                        setLoading(false)
                        handleErrorDefault(result.exception)
                    }
                    is Resource.Success -> {
                        Timber.d("onSetNicknameOrCompanyNameResult: success")
                        // do nothing
                    }
                    else -> Unit
                }
            }
        )

        // Profile result. Success asks for the verified state, which the observer below receives.
        viewModel.getProfile().observe(
            this,
            Observer<Resource<Profile>> { result: Resource<Profile>? ->
                when (result) {
                    is Resource.Loading -> {
                        Timber.d("onSetNicknameOrCompanyNameResult: loading")
                        setLoading(true)
                    }
                    is Resource.Error<*> -> {
                        Timber.d("onSetNicknameOrCompanyNameResult: error")
                        setLoading(false)
                        handleErrorWithDefaults(result.exception, result.type)
                    }
                    is Resource.Success -> {
                        Timber.d("onSetNicknameOrCompanyNameResult: success")
                        setLoading(false)
                        viewModel.refreshEmailVerified()
                    }
                    else -> Unit
                }
            }
        )
        // Both branches finish this activity, so Back from the next screen does not return into
        // sign-up.
        viewModel.getEmailVerified().observe(
            this
        ) { emailVerified: Boolean ->
            if (!emailVerified) {
                MailVerificationActivity.start(this@SignUpByMailActivity)
            } else {
                MainActivity.Launcher.startActivity(this)
            }
            finish()
        }
        val button = findViewById<Button>(ViewIds.sign_up_next_bt)
        // Checked in order mail, gender, then username, and only one call runs. With no current
        // fragment, or a disabled one, all three checks are false and the click does nothing.
        ViewUtils.setClickListener(button, onClick@{ view: View ->
            if (isMailStepValid()) {
                viewModel.signUp()
            } else if (isGenderEmailStepValid()) {
                viewModel.submitGender()
            } else if (isUsernameStepValid()) {
                viewModel.submitNicknameOrCompany()
            }
            return@onClick
        })
        val pager =
            findViewById<NonSwipeableViewPager>(ViewIds.sign_up_view_pager)
        pager.addOnPageChangeListener(object : EmptyPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Integer division over three steps: position 0 gives 33, 1 gives 66 and 2 gives
                // 100.
                val progress = (position + 1) * 100 / 3
                val bar = findViewById<ProgressBar>(ViewIds.horizontal_progress_bar)
                bar.progress = progress
                // Hidden on every page change so the keyboard from the previous page's fields does
                // not cover the new page.
                hideKeyboard()
            }
        })
    }

    /**
     * Moves forward one page and disables the button until that page reports itself valid.
     */
    private fun goToNextPage() {
        val pager = findViewById<NonSwipeableViewPager>(ViewIds.sign_up_view_pager)
        pager.goToNextPage()
        val button = findViewById<Button>(ViewIds.sign_up_next_bt)
        button.setEnabled(false)
    }

    private fun setupViews() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        val pager = findViewById<NonSwipeableViewPager>(ViewIds.sign_up_view_pager)
        pager.setAdapter(pagerAdapter)
        // No animation for the initial page, so the user opens directly on it.
        pager.setCurrentItem(getStartFragmentKey(), false)
        // Uses the same formula as the page listener, so a start key of 1 shows 66 straight away.
        val progress = (getStartFragmentKey() + 1) * 100 / 3
        val bar = findViewById<ProgressBar>(ViewIds.horizontal_progress_bar)
        bar.progress = progress
        // Blank text, including text made only of whitespace, counts as absent, so no empty
        // snackbar appears.
        val snackBarText = getSnackBarText().let { if (it.isBlank()) null else it }
        if (snackBarText != null) {
            val layout = findViewById<ConstraintLayout>(ViewIds.root)
            ViewUtils.showSnackbar(
                layout,
                snackBarText
            )
        }
    }

    private fun showBackConfirmDialog() {
        val title = getString(R.string.sign_up_back_dialog_title)
        val message = getString(R.string.sign_up_back_dialog_message)
        val confirm = getString(R.string.sign_up_back_dialog_confirm)
        val cancel = getString(R.string.sign_up_back_dialog_cancel)
        // Confirm dismisses the dialog before leaving, and cancel only dismisses it, so the flow
        // stays on the current page.
        showTextualDialog(
            title, message, confirm, cancel,
            { dialog: AlertDialog -> dialog.dismiss();callSuperOnBackPressed() },
            { alertDialog: AlertDialog -> alertDialog.dismiss() },
            true
        )
    }

    /**
     * Goes straight to the base implementation and skips this class's onBackPressed, which would
     * otherwise open the confirmation dialog again.
     */
    private fun callSuperOnBackPressed() {
        super.onBackPressed()
    }

    override fun shouldManageFocus(): Boolean {
        return false
    }

    override fun shouldApplyTheme(): Boolean {
        return false
    }

    /**
     * Back from the first page leaves at once, while any later page asks for confirmation first,
     * because progress would be lost.
     */
    override fun onBackPressed() {
        if (findViewById<NonSwipeableViewPager>(
                ViewIds.sign_up_view_pager
            ).isFirstPage()
        ) {
            super.onBackPressed()
        } else {
            showBackConfirmDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_by_mail)
        setupViews()
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.close_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The close item goes through the same back logic, including the confirmation dialog.
            R.id.close_menu_item -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Marks the current page with ACCOUNT_EXIST and offers a snackbar action that opens mail
     * sign-in and closes this activity.
     */
    override fun onEmailUnverified() {
        val currentFragment = pagerAdapter.currentFragment
        currentFragment?.onValidationError(SignErrorType.ACCOUNT_EXIST)
        val layout = findViewById<ConstraintLayout>(ViewIds.root)
        val message = getString(R.string.sign_up_by_mail_account_already_exist_message)
        val actionText = getString(R.string.sign_up_by_mail_account_already_exist_button)
        ViewUtils.showSnackbar(
            layout,
            message,
            actionText
        ) {
            // Runs only when the user taps the snackbar action, not when the snackbar is shown.
            Timber.d("handleFirebaseRegisterException: ")
            SignInByMailActivity.start(this)
            finish()
        }
    }

    override fun onUserMissing() {
        // do nothing
    }

    override fun onTokenRevoked() {
        // do nothing
    }

    override fun onAuthFailed() {
        // do nothing
    }

    /**
     * Receives a resource id, which ViewUtils.showSnackbar shows on the root layout.
     */
    override fun showErrorMessage(message: Int) {
        val layout = findViewById<ConstraintLayout>(ViewIds.root)
        ViewUtils.showSnackbar(layout, message)
    }

    /**
     * fragmentTag is ignored: the button follows the most recent report, whichever page sent it.
     */
    override fun onResult(isValid: Boolean, fragmentTag: String) {
        val button = findViewById<Button>(ViewIds.sign_up_next_bt)
        button.setEnabled(isValid)
    }

    /**
     * Passes a fixed error type to whatever page is current, and does nothing when there is none;
     * onReauthenticate below works the same way.
     */
    override fun onNetworkUnavailable() {
        val currentFragment = pagerAdapter.currentFragment
        currentFragment?.onValidationError(SignErrorType.USERNAME_EXISTS)
    }

    override fun onReauthenticate() {
        val currentFragment = pagerAdapter.currentFragment
        currentFragment?.onValidationError(SignErrorType.WEAK_PASSWORD)
    }

    companion object {
        private const val ARG_START_FRAGMENT_KEY = "startFromFragmentKey"
        private const val ARG_SNACKBAR_TEXT = "snackBarText"
        /**
         * Defaults open page 0 with no snackbar. NEW_TASK allows a non-activity Context to start
         * it, and CLEAR_TOP removes activities above an existing instance in the task.
         */
        fun start(context: Context, startFromFragmentKey: Int = 0, snackBarText: String = "") {
            val intent = Intent(context, SignUpByMailActivity::class.java)
            intent.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(ARG_START_FRAGMENT_KEY, startFromFragmentKey)
                putExtra(ARG_SNACKBAR_TEXT, snackBarText)
            }
            context.startActivity(intent)
        }
    }
}
