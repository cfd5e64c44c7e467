/*
 * Lets the user enter an email and request a password reset email through the view model's
 * firebaseAuth. The save button is enabled only while the email field passes EmailValidatorRules.
 * A visible progress bar marks a request in flight. On success the activity returns RESULT_OK with
 * the email under "emailKey" and closes. On failure the exception goes to handleErrorDefault.
 */
package com.rennevex.parrotone.ui.settings.password.reset

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.notifications.errors.handleErrorDefault
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.textValue
import com.rennevex.parrotone.validators.EmailValidatorRules
import com.hachi.parrotone.R
import java.util.Locale
import javax.inject.Inject
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.rennevex.parrotone.ViewIds

class ResetPasswordActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val root by lazy { findViewById<View>(ViewIds.root) }
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val email_til by lazy { findViewById<TextInputLayout>(ViewIds.email_til) }
    private val email_et by lazy { findViewById<TextInputEditText>(ViewIds.email_et) }
    private val save_bt by lazy { findViewById<View>(ViewIds.save_bt) }
    private val progress_bar by lazy { findViewById<View>(ViewIds.progress_bar) }
    /**
     * Requires viewModelFactory to be injected before first access.
     */
    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(ResetPasswordViewModel::class.java) }

    companion object Launcher {
        /**
         * Started for a result so the caller can read the email sent back on success.
         */
        fun start(activity: Activity, requestCode: Int) =
            activity.startActivityForResult(Intent(activity, ResetPasswordActivity::class.java), requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reset_password)

        setupViews()
    }

    private fun setupViews() {
        setSupportActionBar(toolbar)

        save_bt.setOnClick {
            // The progress bar doubles as a busy flag. While a request runs, further taps do
            // nothing, so only one reset email is requested at a time.
            if (progress_bar.isVisible) {
                return@setOnClick
            }
            this.hideKeyboard()

            val newEmail = email_et.textValue
            // A signed-in user may only request a reset for the account's own email
            val currentUser = viewModel.firebaseAuth.currentUser
            if (currentUser != null && currentUser.email != newEmail) {
                return@setOnClick showErrorMessage(R.string.reset_password_email_wrong_email)
            }

            progress_bar.show()

            viewModel.firebaseAuth.apply {
                // Sets the language for the reset email to the device's default language, for
                // example "de" for a German locale.
                setLanguageCode(Locale.getDefault().language)
                sendPasswordResetEmail(newEmail)
                    .addOnCompleteListener { task ->
                        progress_bar.hide()
                        if (task.isSuccessful) {
                            // setResult comes before onBackPressed so the result is already set
                            // when the activity finishes.
                            setResult(Activity.RESULT_OK, Intent().putExtra("emailKey", newEmail))
                            onBackPressed()
                        } else {
                            handleErrorDefault(task.exception)
                        }
                    }
            }
        }

        // The callback runs when validity changes and keeps save_bt enabled only for a valid
        // email.
        email_et.setupValidator(
            EmailValidatorAdapter(EmailValidatorRules),
            email_til,
            EmailErrorMessageAdapter(EmailValidatorRules)
        ) {
            onEmailValidChange(it)
        }
    }

    override fun showErrorMessage(message: Int) = root.showSnackbar(message)

    private fun onEmailValidChange(isValid: Boolean) {
        save_bt.isEnabled = isValid
    }
}
