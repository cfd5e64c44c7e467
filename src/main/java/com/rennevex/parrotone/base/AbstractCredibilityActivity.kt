/*
 * Links extra sign-in providers (Facebook, Google, and the e-mail or phone connect screens) to the
 * current Firebase user, or re-authenticates that user first. Facebook and Google logins both end
 * in a Firebase credential, and the value of viewModel.authState at that moment decides whether
 * the credential goes to reauthenticate or to linkCredential. The LifecycleCallback methods and
 * the start*Login methods write authState before they launch a flow, so the state is in place when
 * the result arrives. onActivityResult routes results by request code. Outcomes reach the user as
 * snackbars placed above the bottom inset, and reach subclasses through the open hooks.
 */
package com.rennevex.parrotone.base

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.rennevex.parrotone.notifications.Refreshable
import com.rennevex.parrotone.popup.LifecycleCallback
import com.rennevex.parrotone.popup.ReauthenticateDialog
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailActivity
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneActivity
import com.rennevex.parrotone.ui.splash.SplashActivity
import com.rennevex.parrotone.util.getDimenInPixel
import com.rennevex.parrotone.util.showSnackbar
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.hachi.parrotone.R
import timber.log.Timber

/**
 * rootViewId is the parent view for every snackbar and is looked up on first use, so it must be in
 * the layout by the time the first snackbar is shown.
 */
abstract class AbstractCredibilityActivity(
    private val rootViewId: Int
) : BaseActivity(), LifecycleCallback {
    /**
     * Bottom offset in pixels for every snackbar; it stays 0 until onInsetsChanged runs.
     */
    private var snackBarBottom = 0
    private val rootGroupLazy = lazy { findViewById<ViewGroup>(rootViewId) }
    private val callbackManagerLazy = lazy(CallbackManagerFactory)
    /**
     * A token continues to Firebase through signInWithFacebookToken; a null result, a cancel or an
     * error calls the matching hook, hides loading and shows a snackbar.
     */
    private val facebookCallback = object : FacebookCallback<LoginResult> {

        override fun onSuccess(result: LoginResult?) {
            if (result != null && result.accessToken != null) {
                onLoginStarted()
                signInWithFacebookToken(result.accessToken)
            } else {
                onLoginFailed()
                hideLoading()
                rootGroup.showSnackbar(R.string.login_facebook_error, bottomMargin = snackBarBottom)
            }
        }

        override fun onCancel() {
            onLoginCancelled()
            hideLoading()
            rootGroup.showSnackbar(R.string.login_facebook_cancel, bottomMargin = snackBarBottom)
        }

        override fun onError(error: FacebookException?) {
            onLoginFailed()
            hideLoading()
            rootGroup.showSnackbar(R.string.login_facebook_error, bottomMargin = snackBarBottom)
        }
    }

    /**
     * Registering facebookCallback inside the lazy attaches it on the first Facebook login, using
     * the same CallbackManager that onActivityResult forwards to.
     */
    private val loginManagerLazy = lazy {
        LoginManager.getInstance().apply {
            registerCallback(callbackManager, facebookCallback)
        }
    }
    /**
     * The ID token requested with the web client ID is what GoogleAuthProvider needs to build a
     * Firebase credential.
     */
    private val googleOptionsLazy = lazy {
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.google_sign_web_client_id))
            .requestEmail()
            .build()
    }
    private val googleClientLazy = lazy {
        GoogleSignIn.getClient(
            this,
            googleSignInOptions
        )
    }

    abstract val viewModel: CredibilityViewModel

    abstract val firebaseIdentitiesManager: Refreshable

    /**
     * Same object as firebaseIdentitiesManager; its refresh is called after a successful link and
     * after reauthentication failures.
     */
    private val progressController get() = firebaseIdentitiesManager

    /**
     * Credential waiting to be linked after a successful reauthentication or connect-screen
     * result; null means there is nothing to link.
     */
    abstract val pendingCredential: AuthCredential?

    private val rootGroup by rootGroupLazy
    private val callbackManager by callbackManagerLazy

    private val loginManager by loginManagerLazy
    private val googleSignInOptions by googleOptionsLazy
    private val googleSignInClient by googleClientLazy

    /**
     * Example: a bottom inset of 48px and a margin dimension of 16px give snackBarBottom = 64.
     */
    private fun updateSnackBarMargin(value: Int) {
        snackBarBottom = value + getDimenInPixel(this, R.dimen.snack_bar_margin_vertical)
    }

    fun showReAuthDialog(isIncreaseCredibility: Boolean = true) {
        ReauthenticateDialog.show(this, supportFragmentManager, isIncreaseCredibility)
    }

    open fun shouldShowReAuthOnError() = true

    /**
     * Rejected marks the e-mail path, whose result returns with request code 6.
     */
    override fun onShow() {
        viewModel.authState.value = PermissionState.Rejected
        startActivityForResult(ConnectEmailActivity.createReAuthIntent(this), 6)
    }

    override fun onInsetsChanged(top: Int, bottom: Int) {
        updateSnackBarMargin(bottom)
    }

    /**
     * Pending makes signInWithFacebookToken reauthenticate instead of link.
     */
    override fun onHide() {
        viewModel.authState.value = PermissionState.Pending
        beforeSignIn()
        loginManager.logInWithReadPermissions(this, listOf("email", "public_profile"))
    }

    override fun onComplete() {
        viewModel.authState.value = PermissionState.Granted
    }

    /**
     * Unknown marks the phone path, whose result returns with request code 7.
     */
    override fun onRefresh() {
        viewModel.authState.value = PermissionState.Unknown
        startActivityForResult(ConnectPhoneActivity.newReAuthIntent(this), 7)
    }

    // Request codes: 5 Google sign-in, 6 e-mail connection, 7 phone connection
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Google results are handled here and are not forwarded to super or to the Facebook
        // CallbackManager.
        if (requestCode == 5) {
            handleGoogleSignInResult(data)
        } else if (requestCode == 6 || requestCode == 7) {
            // While a reauthentication is pending, the connect screen's result is the outcome:
            // RESULT_OK counts as success, anything else as failure, and nothing is linked.
            if (isReAuthPending()) {
                if (resultCode == Activity.RESULT_OK) {
                    onReAuthSucceeded()
                } else {
                    onCredentialFailed()
                }
                return
            }
            pendingCredential?.let {
                linkCredential(it)
            }
        } else {
            // Every other code, including the Facebook login's, goes to super and to the
            // CallbackManager, which delivers it to facebookCallback.
            super.onActivityResult(requestCode, resultCode, data)
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    open fun onLoginStarted() {}

    open fun onLoginFailed() {}

    open fun onLoginCancelled() {}

    open fun onCredibilityIncreased() {}

    open fun onCredentialFailed() {}

    /**
     * Denied makes signInWithGoogleAccount reauthenticate; signing out first clears the previously
     * signed-in account before the new sign-in intent starts.
     */
    override fun onClear() {
        viewModel.authState.value = PermissionState.Denied
        beforeSignIn()
        googleSignInClient.signOut()
        startActivityForResult(googleSignInClient.signInIntent, 5)
    }

    open fun onReAuthSucceeded() {}

    open fun isReAuthPending() = false

    abstract fun beforeSignIn()

    abstract fun hideLoading()

    private fun signInWithFacebookToken(token: AccessToken) {
        val credential = FacebookAuthProvider.getCredential(token.token)
        // Only Pending, set by onHide, reauthenticates; any other state links the credential to
        // the current user.
        if (viewModel.authState.value == PermissionState.Pending) {
            reauthenticate(credential)
        } else {
            linkCredential(credential)
        }
    }

    private fun handleGoogleSignInResult(data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        // getResult throws ApiException when sign-in fails; a cancelled sign-in gets the cancel
        // message, and every other status code gets the generic Google error.
        try {
            val account = task.getResult(ApiException::class.java)
            if (account != null) {
                signInWithGoogleAccount(account)
            } else {
                hideLoading()
                rootGroup.showSnackbar(
                    R.string.login_google_error,
                    bottomMargin = snackBarBottom
                )
            }
        } catch (apiException: ApiException) {
            hideLoading()
            val statusCode = apiException.statusCode
            if (statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                rootGroup.showSnackbar(R.string.login_google_cancel, bottomMargin = snackBarBottom)
            } else {
                rootGroup.showSnackbar(R.string.login_google_error, bottomMargin = snackBarBottom)
            }
        }
    }

    private fun signInWithGoogleAccount(googleSignInAccount: GoogleSignInAccount) {
        // Only the ID token is passed; the access token argument is null.
        val credential = GoogleAuthProvider.getCredential(googleSignInAccount.idToken, null)
        // Only Denied, set by onClear, reauthenticates.
        if (viewModel.authState.value == PermissionState.Denied) {
            reauthenticate(credential)
        } else {
            linkCredential(credential)
        }
    }

    fun linkCredential(credential: AuthCredential) {
        // Setting Granted here means a later Facebook or Google result also links, unless a dialog
        // callback changes the state first.
        viewModel.authState.value = PermissionState.Granted
        // When currentUser is null, nothing is called and no listener is attached.
        viewModel.firebaseAuth.currentUser?.linkWithCredential(credential)
            ?.addOnSuccessListener {
                hideLoading()
                rootGroup.showSnackbar(
                    R.string.popup_increase_credibility_increased,
                    bottomMargin = snackBarBottom
                )
                // The stored provider list is re-read from Firebase before the subclass hook runs
                // and the progress source refreshes.
                viewModel.syncProviders()
                hideKeyboard()
                onCredibilityIncreased()
                progressController.refresh()
            }?.addOnFailureListener { e ->
                hideLoading()
                // A collision means the credential already belongs to another account; a
                // recent-login error opens the reauthentication dialog instead of showing a
                // snackbar.
                if (e is FirebaseAuthUserCollisionException) {
                    rootGroup.showSnackbar(
                        R.string.popup_increase_credibility_account_exist,
                        bottomMargin = snackBarBottom
                    )
                } else if (e is FirebaseAuthRecentLoginRequiredException) {
                    showReAuthDialog()
                } else {
                    rootGroup.showSnackbar(R.string.default_error_message, bottomMargin = snackBarBottom)
                }
                Timber.i("Failure, result = [$e]")
            }
    }

    /**
     * Granted makes signInWithFacebookToken link rather than reauthenticate.
     */
    fun startFacebookLogin() {
        viewModel.authState.value = PermissionState.Granted
        beforeSignIn()
        loginManager.logInWithReadPermissions(this, listOf("email", "public_profile"))
    }

    /**
     * Granted makes signInWithGoogleAccount link rather than reauthenticate.
     */
    fun startGoogleLogin() {
        viewModel.authState.value = PermissionState.Granted
        beforeSignIn()
        googleSignInClient.signOut()
        startActivityForResult(googleSignInClient.signInIntent, 5)
    }

    /**
     * Passed to lazy as its initializer function, so the CallbackManager is created on first use.
     */
    private object CallbackManagerFactory : () -> CallbackManager {
        override fun invoke(): CallbackManager {
            return CallbackManager.Factory.create()
        }
    }

    /**
     * On success, pendingCredential is linked unless a reauthentication is still pending, and
     * linkCredential then hides loading; otherwise loading is hidden here. onReAuthSucceeded runs
     * in both cases.
     */
    fun reauthenticate(credential: AuthCredential) {
        viewModel.firebaseAuth.currentUser?.reauthenticate(credential)
            ?.addOnSuccessListener {
                (if (!isReAuthPending()) pendingCredential else null)?.let { cred ->
                    linkCredential(cred)
                } ?: hideLoading()

                onReAuthSucceeded()
            }?.addOnFailureListener {
                // A null current user sends the app to the splash screen after a refresh, instead
                // of showing an error.
                if (viewModel.firebaseAuth.currentUser == null) {
                    progressController.refresh()
                    SplashActivity.start(this)
                } else {
                    hideLoading()
                    when (it) {
                        is FirebaseAuthInvalidCredentialsException -> {
                            // Firebase error text is matched case-insensitively to pick a message;
                            // invalid-credential errors that match no phrase get the default
                            // message.
                            if (it.message?.contains("supplied credentials", true) == true) {
                                R.string.popup_increase_credibility_account_not_related
                            } else if (it.message?.contains("The password is invalid", true) == true) {
                                R.string.popup_increase_credibility_account_wrong_password
                            } else if (it.message?.contains(
                                    "no user record corresponding",
                                    true
                                ) == true
                            ) {
                                R.string.default_error_message
                            } else {
                                R.string.default_error_message
                            }
                        }
                        is FirebaseTooManyRequestsException -> R.string.too_much_sign_attempts
                        else -> {
                            // This branch shows its own snackbar with an action that reopens the
                            // dialog, then returns early so the shared snackbar below is skipped.
                            if (shouldShowReAuthOnError()) {
                                rootGroup.showSnackbar(
                                    R.string.reauth_error_title,
                                    R.string.reauth_error_button,
                                    { showReAuthDialog() },
                                    bottomMargin = snackBarBottom
                                )
                                progressController.refresh()
                                onCredentialFailed()
                                return@addOnFailureListener
                            }
                            R.string.default_error_message
                        }
                    }.let { msg ->
                        rootGroup.showSnackbar(msg, bottomMargin = snackBarBottom)
                    }
                    // Runs for every failure path that did not return early.
                    progressController.refresh()
                    onCredentialFailed()
                }
            }
    }
}
