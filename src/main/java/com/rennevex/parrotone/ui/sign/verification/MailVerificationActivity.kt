/*
 * Checks whether the signed-in Firebase user has confirmed their email address, and lets them
 * resend the confirmation mail. checkSession runs from both onCreate and onResume. It turns on the
 * loading state, reloads the user and then either shows a success dialog that leads to
 * MainActivity or shows the address and clears loading. With no user, a dialog signs out and
 * closes the screen. The "Send again" button reloads first and only sends a mail while the address
 * is still unverified. The auth instance and the user are each read lazily once and shared by
 * every step.
 */
package com.rennevex.parrotone.ui.sign.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.notifications.ErrorHandler
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.views.Button
import com.rennevex.parrotone.views.ParrotProgressBar
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.hachi.parrotone.R
import java.util.Locale

class MailVerificationActivity : BaseActivity() {

    /**
     * Function object handed to lazy, so FirebaseAuth.getInstance runs only on the first read of
     * firebaseAuth.
     */
    private object FirebaseAuthFactory : () -> FirebaseAuth {

        override fun invoke(): FirebaseAuth {
            return FirebaseAuth.getInstance()
        }
    }

    private val firebaseAuthLazy = lazy(FirebaseAuthFactory)

    private val firebaseAuth: FirebaseAuth
        get() {
            return firebaseAuthLazy.value
        }

    /**
     * The user is captured on first access and kept, including a null result, so a later sign-in
     * or sign-out is not seen by this instance; reload calls refresh this same cached object.
     */
    private val userLazy = lazy {
        firebaseAuth.currentUser
    }

    private val currentUser: FirebaseUser?
        get() {
            return userLazy.value
        }

    /**
     * Passes the root layout to ViewUtils.setEnabledRecursive, so blocking input acts on the whole
     * screen rather than on single controls.
     */
    private fun setLayoutEnabled(enable: Boolean) {
        val layout = findViewById<ConstraintLayout>(ViewIds.root_view)
        ViewUtils.setEnabledRecursive(layout, enable)
    }

    /**
     * Both confirming and cancelling sign out and finish, so the screen is never left open without
     * a session.
     */
    private fun showNotLoggedDialog() {
        val title = getString(R.string.mail_verification_not_logged_title)
        val message = getString(R.string.mail_verification_not_logged_message)
        val labelPositive = getString(R.string.mail_verification_not_logged_positive)

        showTextualDialog(
            title,
            message,
            labelPositive,
            onPositive = { alertDialog ->
                alertDialog.dismiss()
                firebaseAuth.signOut()
                finish()
            },
            cancelable = true,
            onCancel = { alertDialog ->
                alertDialog.dismiss()
                firebaseAuth.signOut()
                finish()
            }
        )
    }

    /**
     * Shown when a reload fails; like the not-logged dialog, every exit signs out and closes the
     * screen.
     */
    private fun showSessionErrorDialog() {
        val title = getString(R.string.mail_verification_session_error_title)
        val message = getString(R.string.mail_verification_session_error_message)
        val labelPositive = getString(R.string.mail_verification_session_error_positive)

        showTextualDialog(
            title,
            message,
            labelPositive,
            onPositive = { alertDialog ->
                alertDialog.dismiss()
                firebaseAuth.signOut()
                finish()
            },
            cancelable = true,
            onCancel = { alertDialog ->
                alertDialog.dismiss()
                firebaseAuth.signOut()
                finish()
            }
        )
    }

    /**
     * Reads isEmailVerified from the cached user, so callers reload it first for the flag to be
     * current.
     */
    private fun refreshVerificationStatus() {
        val message = getString(R.string.mail_verification_message)

        val textView = findViewById<TextView>(ViewIds.message_tv)

        // Comparing with true sends both a null user and an unverified one to the else branch.
        if (currentUser?.isEmailVerified == true) {
            showVerifySuccessDialog()
        } else {
            // The message resource is a format string whose placeholder takes the result of getEmail on
            // the user.
            textView.text = String.format(message, currentUser?.email)
            // Loading is cleared only on the unverified path; on the verified path the success
            // dialog leads away from the screen.
            setLoading(false)
        }
    }

    /**
     * Confirm and cancel do the same thing: open the main screen and finish this one, so back does
     * not return here.
     */
    private fun showVerifySuccessDialog() {
        val title = getString(R.string.mail_verification_verify_success_title)
        val message = getString(R.string.mail_verification_verify_success_message)
        val labelPositive = getString(R.string.mail_verification_verify_success_positive)

        showTextualDialog(
            title,
            message,
            labelPositive,
            onPositive = { alertDialog ->
                // Go to the main screen.
                alertDialog.dismiss()
                MainActivity.Launcher.startActivity(this@MailVerificationActivity)
                finish()
            },
            cancelable = true,
            onCancel = { alertDialog ->
                // Go to the main screen.
                alertDialog.dismiss()
                MainActivity.Launcher.startActivity(this@MailVerificationActivity)
                finish()
            }
        )
    }

    private fun checkSession() {
        // Start loading UI.
        setLoading(true)

        if (currentUser != null) {
            // Reload the user to get the verification status.
            reloadUserAndCheck()
        } else if (currentUser == null) {
            showNotLoggedDialog()
        }
    }

    /**
     * Progress visibility and input are switched together. For example, setLoading(true) shows the
     * bar and disables the layout, and setLoading(false) does the reverse.
     */
    private fun setLoading(isLoading: Boolean) {
        val progressBar = findViewById<ParrotProgressBar>(ViewIds.progress_bar)
        ViewUtils.setVisible(progressBar, isLoading)
        setLayoutEnabled(!isLoading)
    }

    private fun reloadUserAndCheck() {
        // Requires a signed-in user, because a null user makes !! throw; checkSession only calls
        // this after its null check.
        val task = currentUser?.reload()!!
        task.addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                if (task.isSuccessful) {
                    refreshVerificationStatus()
                } else if (!task.isSuccessful) {
                    showSessionErrorDialog()
                }
            }
        })
    }

    private fun sendVerificationEmail() {
        // Sets the language of the Firebase email from the device locale; for a French default
        // locale the code is "fr".
        firebaseAuth.setLanguageCode(Locale.getDefault().language)
        val task = currentUser?.sendEmailVerification()!!
        task.addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                if (task.isSuccessful) {
                    showMessage(R.string.mail_verification_send_success)
                } else if (!task.isSuccessful) {
                    // The with block brings ErrorHandler's extension into scope so it runs with
                    // this activity as its receiver.
                    with(ErrorHandler) {
                        this@MailVerificationActivity.handleErrorDefault(task.exception)
                    }
                }
                // Stop loading the UI.
                setLoading(false)
            }
        })
    }

    // This method is called when the user press the "Send again" button.

    private fun checkVerification() {
        // Loading stays on through the reload and, if needed, the send; it is cleared in
        // sendVerificationEmail or left on while a dialog decides the next step.
        setLoading(true)
        // Reloads before sending so a user who verified meanwhile gets the success dialog instead
        // of another mail.
        val task = currentUser?.reload()!!
        task.addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(theTask: Task<Void>) {
                if (theTask.isSuccessful) {
                    // If already verified don't send the email.
                    if (currentUser?.isEmailVerified == true) {
                        showVerifySuccessDialog()
                        return
                    }
                    sendVerificationEmail()
                } else if (!theTask.isSuccessful) {
                    showSessionErrorDialog()
                }
            }
        })
    }

    // This method is called when the view is created.
    private fun setupSendAgainButton() {
        val button = findViewById<Button>(ViewIds.send_again_bt)
        ViewUtils.setClickListener(button) {
            checkVerification()
        }
    }

    /**
     * Error hooks from BaseActivity all end as a snackbar on the root layout.
     */
    override fun showErrorMessage(message: Int) {
        showMessage(message)
    }

    override fun onVerificationRequired() {
        // Maps this hook to the too-many-requests text.
        showErrorMessage(R.string.mail_verification_send_too_many_requests)
    }

    override fun onInvalidInput() {
        // Maps this hook to the generic send-failure text.
        showErrorMessage(R.string.mail_verification_send_fail)
    }

    private fun showMessage(message: Int) {
        val layout = findViewById<ConstraintLayout>(ViewIds.root_view)
        ViewUtils.showSnackbar(layout, message)
    }

    override fun shouldApplyTheme(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_mail_verification)

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)

        // The button listener is set before the first session check turns loading on.
        setupSendAgainButton()

        checkSession()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(
            R.menu.close_menu,
            menu
        )
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The close menu item behaves the same as the back button.
            R.id.close_menu_item -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-running the check on every return to the foreground picks up a verification completed
        // outside the app.
        checkSession()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MailVerificationActivity::class.java)
            // Plain launch on top of the caller's current stack.
            context.startActivity(intent)
        }

        /**
         * Opens the screen as the only one of a fresh task, as a verification link does.
         */
        fun renewStack(context: Context) {
            // CLEAR_TASK only takes effect together with NEW_TASK; it removes every activity
            // already in the target task before this one starts.
            val intent = Intent(context, MailVerificationActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
