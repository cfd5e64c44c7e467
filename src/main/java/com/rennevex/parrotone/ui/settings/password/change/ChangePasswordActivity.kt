/*
 * Enables save only when the new password passes PasswordValidatorRules and its repeat matches it
 * exactly. A save tap marks a re-authentication as pending and opens the base activity's re-auth
 * dialog. The overridden hooks below then handle success, a failed credential and loading. While
 * the progress bar is visible a save tap is ignored. Update errors reach the snackbar through the
 * view model's errorMessage.
 */
package com.rennevex.parrotone.ui.settings.password.change

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.AuthCredential
import com.hachi.parrotone.R
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.AbstractCredibilityActivity
import com.rennevex.parrotone.notifications.Refreshable
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.textValue
import com.rennevex.parrotone.validators.PasswordValidatorRules
import javax.inject.Inject

/**
 * Takes a new password twice, has the user sign in again with one of the linked providers, then
 * sets the password on the Firebase user and returns RESULT_OK.
 */
class ChangePasswordActivity : AbstractCredibilityActivity(R.id.root) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var refreshable: Refreshable

    /**
     * Each view is looked up by its ViewIds id on first access, so none may be touched before
     * setContentView in onCreate.
     */
    private val root by lazy { findViewById<View>(ViewIds.root) }
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val password_til by lazy { findViewById<TextInputLayout>(ViewIds.password_til) }
    private val password_et by lazy { findViewById<TextInputEditText>(ViewIds.password_et) }
    private val repeat_password_til by lazy { findViewById<TextInputLayout>(ViewIds.repeat_password_til) }
    private val repeat_password_et by lazy { findViewById<TextInputEditText>(ViewIds.repeat_password_et) }
    private val save_bt by lazy { findViewById<View>(ViewIds.save_bt) }
    private val progress_bar by lazy { findViewById<View>(ViewIds.progress_bar) }

    override val viewModel: ChangePasswordViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ChangePasswordViewModel::class.java)
    }

    /**
     * Reads the injected field on every access, so injection must be done before the base class
     * first uses it.
     */
    override val firebaseIdentitiesManager: Refreshable get() = refreshable

    // Nothing is linked here; a fresh sign-in only clears the way for the password update.
    override val pendingCredential: AuthCredential? = null

    /**
     * Set by a save tap and cleared once re-authentication succeeds or the credential fails;
     * isReAuthPending reports it.
     */
    private var reAuthPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        setSupportActionBar(toolbar)

        // Both validators end in updateSaveButton, which rechecks both fields, so an edit to
        // either one refreshes the button.
        password_et.setupValidator(PasswordValidatorRules::isValid, password_til, ErrorMessageAdapter(PasswordValidatorRules)) { updateSaveButton() }
        repeat_password_et.setupValidator({ it == password_et.textValue }, repeat_password_til, NotSameErrorMessage) { updateSaveButton() }
        save_bt.setOnClickListener {
            // A visible progress bar means a sign-in or update is running, so a second tap must
            // not start another re-auth.
            if (progress_bar.visibility == View.VISIBLE) return@setOnClickListener
            hideKeyboard()
            reAuthPending = true
            showReAuthDialog(false)
        }
        viewModel.errorMessage.observe(this, Observer { message -> message?.let { root.showSnackbar(it) } })
    }

    private fun updateSaveButton() {
        // A valid password whose repeat lacks its last character keeps save disabled.
        save_bt.isEnabled = PasswordValidatorRules.isValid(password_et.textValue) &&
                repeat_password_et.textValue == password_et.textValue
    }

    override fun isReAuthPending() = reAuthPending

    override fun shouldShowReAuthOnError() = false

    override fun onReAuthSucceeded() {
        reAuthPending = false
        // With no signed-in user nothing is updated and no progress is shown, though the pending
        // flag is already cleared.
        val user = viewModel.firebaseAuth.currentUser ?: return
        progress_bar.show()
        user.updatePassword(password_et.textValue).addOnCompleteListener { task ->
            progress_bar.hide()
            if (task.isSuccessful) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // Posted to errorMessage, whose observer from onCreate shows it as a snackbar; the
                // page stays open and save can be tapped again.
                viewModel.errorMessage.value = task.exception?.message ?: getString(R.string.default_error_message)
            }
        }
    }

    override fun onCredentialFailed() {
        // Only the flag is cleared; both fields keep their text, so another save tap retries.
        reAuthPending = false
    }

    override fun beforeSignIn() = progress_bar.show()

    override fun hideLoading() = progress_bar.hide()

    override fun showErrorMessage(message: Int) = root.showSnackbar(message)

    companion object Launcher {
        // Started for a result: the caller receives RESULT_OK with requestCode only after the
        // password was changed.
        fun start(activity: Activity, requestCode: Int) =
            activity.startActivityForResult(Intent(activity, ChangePasswordActivity::class.java), requestCode)
    }
}
