package com.rennevex.parrotone.ui.settings.credibility.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.AbstractCredibilityActivity
import com.rennevex.parrotone.data.FirebaseIdentitiesManager
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.textValue
import com.rennevex.parrotone.validators.EmailValidatorRules
import com.rennevex.parrotone.validators.PasswordValidatorRules as PasswordValidator
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.hachi.parrotone.R
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.rennevex.parrotone.ViewIds

class ConnectEmailActivity : AbstractCredibilityActivity(R.id.root) {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    override lateinit var firebaseIdentitiesManager: FirebaseIdentitiesManager
    private val root by lazy { findViewById<View>(ViewIds.root) }
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val email_til by lazy { findViewById<TextInputLayout>(ViewIds.email_til) }
    private val email_et by lazy { findViewById<TextInputEditText>(ViewIds.email_et) }
    private val password_til by lazy { findViewById<TextInputLayout>(ViewIds.password_til) }
    private val password_et by lazy { findViewById<TextInputEditText>(ViewIds.password_et) }
    private val next_bt by lazy { findViewById<View>(ViewIds.next_bt) }
    private val done_bt by lazy { findViewById<View>(ViewIds.done_bt) }
    private val progress_bar by lazy { findViewById<View>(ViewIds.progress_bar) }
    private val email_verified_screen by lazy { findViewById<View>(ViewIds.email_verified_screen) }

    // Lazy, so viewModelFactory is read on first access and must be assigned by then.
    override val viewModel: ConnectEmailViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ConnectEmailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_email)
        setupToolbar()
        bindValidation()
    }

    private fun setupToolbar() {
        setupToolbar(toolbar)
    }

    private fun bindValidation() {
        email_et.setupValidator(
            { text -> EmailValidatorRules.validate(text) },
            email_til,
            EmailValidatorRules::getErrorMessage,
            ::onEmailValidChange
        )

        password_et.setupValidator(
            { text -> PasswordValidator.validate(text) },
            password_til,
            PasswordValidator::getErrorMessage,
            ::onPasswordValidChange
        )

        // The progress bar doubles as the in-flight flag. It is shown before the credential is
        // built, so a second tap while it is visible does nothing.
        next_bt.setOnClickListener {
            // Ignore taps while a request is already running
            if (progress_bar.visibility == View.VISIBLE) return@setOnClickListener
            progress_bar.show()
            val credential = EmailAuthProvider.getCredential(
                email_et.textValue,
                password_et.textValue
            )
            // The "RE_AUTH" extra is set only by createReAuthIntent. With it the current user is
            // reauthenticated; without it the email credential is linked instead.
            if (readReAuthExtra()) {
                reauthenticate(credential)
            } else {
                linkCredential(credential)
            }
        }

        done_bt.setOnClickListener {
            finish()
        }
    }

    override fun showMessage(message: Int) {
        root.showSnackbar(message)
    }

    override fun showProgress() {
        progress_bar.show()
    }

    override fun usesExternalProvider(): Boolean = false

    // Returns null rather than a credential built from incomplete or rejected input.
    override fun findCredential(): AuthCredential? =
        if (hasValidCredentials()) {
            EmailAuthProvider.getCredential(
                email_et.textValue,
                password_et.textValue
            )
        } else {
            null
        }

    override fun hideProgress() {
        progress_bar.hide()
    }

    override fun showEmailVerifiedScreen() {
        email_verified_screen.show()
    }

    // Only the re-authentication flow reports a result. The activity stays open so the user can
    // retry.
    override fun onSignInFailed() {
        if (readReAuthExtra()) {
            setResult(Activity.RESULT_CANCELED)
        }
    }

    // In the plain connect flow the activity stays open, for example to show the verified screen.
    // Only re-authentication closes with RESULT_OK.
    override fun onSignedIn() {
        if (readReAuthExtra()) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun isReAuthentication(): Boolean = readReAuthExtra()

    // Uses the same checks as the Next button state. Returns false if either field is empty or
    // either layout's isErrorEnabled is true.
    private fun hasValidCredentials(): Boolean =
        !password_til.isErrorEnabled && !password_et.text.isNullOrEmpty() &&
                !email_til.isErrorEnabled && !email_et.text.isNullOrEmpty()

    private fun onEmailValidChange(isEmailValid: Boolean) {
        // Each callback reports only its own field, so the other field's layout and text are
        // rechecked here. An empty field always keeps Next disabled.
        next_bt.isEnabled = isEmailValid
                && !password_til.isErrorEnabled && !password_et.text.isNullOrEmpty()
    }

    private fun onPasswordValidChange(isPasswordValid: Boolean) {
        next_bt.isEnabled = isPasswordValid
                && !email_til.isErrorEnabled && !email_et.text.isNullOrEmpty()
    }

    // Defaults to false, so an intent from start() always runs the connect flow.
    private fun readReAuthExtra(): Boolean =
        intent.getBooleanExtra("RE_AUTH", false)

    companion object Launcher {
        fun createReAuthIntent(context: Context): Intent {
            return Intent(context, ConnectEmailActivity::class.java).apply {
                putExtra("RE_AUTH", true)
            }
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, ConnectEmailActivity::class.java))
        }
    }
}
