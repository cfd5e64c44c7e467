/*
 * Maps failures to user-facing error messages through an interface whose only abstract member is
 * showErrorMessage, which takes a string resource id. Callers enter through handleError, either
 * with an ErrorKind that picks a per-kind action or with just the exception, which is matched by
 * class. Each matched case runs showErrorWithCallbacks with a message hook and a follow-up hook,
 * then onErrorShown. Implementers override the open hooks to change the message or react
 * afterwards. Two top-level helpers forward to handleError with all default actions.
 */
package com.rennevex.parrotone.notifications

import com.rennevex.parrotone.api.BlockExistsException
import com.rennevex.parrotone.api.BlockedByUserException
import com.rennevex.parrotone.api.BlockedUserException
import com.rennevex.parrotone.api.CommentMissingException
import com.rennevex.parrotone.api.ErrorKind
import com.rennevex.parrotone.api.FriendshipExistsException
import com.rennevex.parrotone.api.InvalidBirthYearException
import com.rennevex.parrotone.api.InvalidUserException
import com.rennevex.parrotone.api.LikeLimitException
import com.rennevex.parrotone.api.MissingFriendshipException
import com.rennevex.parrotone.api.NicknameExistsException
import com.rennevex.parrotone.api.NoMatchingInvitationException
import com.rennevex.parrotone.api.PostMissingException
import com.rennevex.parrotone.api.PremiumRequiredException
import com.rennevex.parrotone.api.ProfileIncompleteException
import com.rennevex.parrotone.api.SingleRowRequiredException
import com.rennevex.parrotone.api.UnavailableForLegalReasonsException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.hachi.parrotone.R
import java.net.UnknownHostException

/**
 * Every default method here calls back into the implementer, so overriding a hook changes what
 * every path that reaches it does.
 */
interface ErrorView {
    /**
     * Every path that shows text ends here with an R.string id; hooks with empty bodies never
     * reach it.
     */
    fun showErrorMessage(messageRes: Int)

    /**
     * Runs the message step, then the follow-up step, then onErrorShown once, always in that
     * order, so onErrorShown sees the message already requested.
     */
    fun showErrorWithCallbacks(showErrorFun: () -> Unit, afterShowErrorFun: () -> Unit) {
        showErrorFun()
        afterShowErrorFun()
        onErrorShown()
    }

    /**
     * Empty by default; it runs after every showErrorWithCallbacks call, including ones whose
     * hooks do nothing.
     */
    fun onErrorShown() {}

    /**
     * Passing null for an action makes that ErrorKind do nothing at all, not even onErrorShown.
     * The unknownAction default ignores its lambda argument and reuses the outer exception and the
     * connectionAction chosen for this call, so an overridden connectionAction also handles
     * FirebaseNetworkException under Unknown.
     */
    fun handleError(
        exception: Throwable,
        type: ErrorKind,
        timeoutAction: (() -> Unit)? = {
            showErrorWithCallbacks({ onRetryLater() }, { onLogoutRequested() })
        },
        connectionAction: (() -> Unit)? = {
            showErrorWithCallbacks({ onRetryRequest() }, { onCancelled() })
        },
        serverAction: (() -> Unit)? = {
            showErrorWithCallbacks({ onSuccessPending() }, { onLoadFailed() })
        },
        // Unknown errors fall back to handling by exception class
        unknownAction: ((Throwable) -> Unit)? = {
            handleError(exception, connectionAction)
        }
    ) {
        // For example, Timeout with the defaults calls onRetryLater, which shows
        // default_error_message, then onLogoutRequested, which is empty, then onErrorShown.
        when (type) {
            ErrorKind.Timeout -> timeoutAction?.invoke()
            ErrorKind.Connection -> connectionAction?.invoke()
            ErrorKind.Server -> serverAction?.invoke()
            // Unknown with a FirebaseNetworkException goes to the class-based overload, then to
            // connectionAction, and shows no_network_error_message via onRetryRequest.
            ErrorKind.Unknown -> unknownAction?.invoke(exception)
        }
    }

    /**
     * Class-based dispatch, used directly or as the Unknown fallback; connectionAction is used
     * only for FirebaseNetworkException.
     */
    fun handleError(
        exception: Throwable,
        connectionAction: (() -> Unit)? = {
            showErrorWithCallbacks({ onRetryRequest() }, { onCancelled() })
        }
    ) {
        // Branches are tested top to bottom and the first matching type wins, so a subclass placed
        // below its parent type never reaches its own branch. Any type not listed falls to else,
        // which shows default_error_message.
        when (exception) {
            is UnavailableForLegalReasonsException -> showErrorWithCallbacks(
                { resetLocalState() }, { clearErrorState() }
            )
            is InvalidUserException -> showErrorWithCallbacks(
                { onTimeout() }, { onUserDataStale() }
            )
            is NicknameExistsException -> showErrorWithCallbacks(
                { onAuthFailed() }, { onNetworkUnavailable() }
            )
            is FirebaseAuthInvalidCredentialsException -> showErrorWithCallbacks(
                { onStorageFull() }, { onPaymentRequired() }
            )
            is FirebaseAuthInvalidUserException -> {
                // errorCode is the Firebase Auth string code carried by the exception.
                val code = exception.errorCode
                // Only a disabled account gets the blacklisted message; every other invalid-user
                // code shows default_error_message via onAccountLocked.
                if (code == "ERROR_USER_DISABLED") {
                    showErrorWithCallbacks({ onBanned() }, { onPhoneVerified() })
                } else {
                    showErrorWithCallbacks({ onAccountLocked() }, { onSubscriptionLapsed() })
                }
            }
            is FirebaseAuthWeakPasswordException -> showErrorWithCallbacks(
                { onUserMissing() }, { onReauthenticate() }
            )
            is FirebaseAuthUserCollisionException -> showErrorWithCallbacks(
                { onTokenRevoked() }, { onEmailUnverified() }
            )
            is FirebaseTooManyRequestsException -> showErrorWithCallbacks(
                { onVerificationRequired() }, { onMaintenance() }
            )

            is FirebaseAuthRecentLoginRequiredException -> showErrorWithCallbacks(
                { onCredentialExpired() }, { onDeviceChanged() }
            )
            is ProfileIncompleteException -> showErrorWithCallbacks(
                { onRequestRejected() }, { onUpdateRequired() }
            )
            is CommentMissingException -> showErrorWithCallbacks(
                { onAccountDisabled() }, { onDataCorrupted() }
            )
            is UnknownHostException -> showErrorWithCallbacks(
                { onHostUnreachable() }, { onConnectionLost() }
            )
            is PostMissingException -> showErrorWithCallbacks(
                { onClientError() }, { onCallRetry() }
            )
            is InvalidBirthYearException -> showErrorWithCallbacks(
                { onRequestCancelled() }, { onProfileIncomplete() }
            )
            is BlockedUserException -> showErrorWithCallbacks(
                { onSessionEnded() }, { onRefreshRequired() }
            )

            is BlockedByUserException -> showErrorWithCallbacks(
                { onInputRejected() }, { onLocaleMismatch() }
            )

            is BlockExistsException -> showErrorWithCallbacks(
                { onSyncRequired() }, { onOfflineRetry() }
            )
            is SingleRowRequiredException -> showErrorWithCallbacks(
                { onDuplicateEntry() }, { onGenericFailure() }
            )
            is FriendshipExistsException -> showErrorWithCallbacks(
                { onServerUnavailable() }, { onReconnecting() }
            )

            is MissingFriendshipException -> showErrorWithCallbacks(
                { onAbortRequested() }, { onSignInRequired() }
            )

            is NoMatchingInvitationException -> showErrorWithCallbacks(
                { onNicknameMissing() }, { onAccountMismatch() }
            )

            is PremiumRequiredException -> showErrorWithCallbacks(
                { onPermissionDenied() }, { onFinishedWithError() }
            )

            is LikeLimitException -> showErrorWithCallbacks(
                { onRateLimited() }, { onFinish() }
            )

            is FirebaseNetworkException -> connectionAction?.invoke()
            else -> showErrorWithCallbacks(
                { onInvalidInput() }, { onPendingReview() }
            )
        }
    }

    /**
     * Each default hook either shows one fixed string or does nothing; override a hook to change
     * the text for the cases routed to it.
     */
    fun onTimeout() = showErrorMessage(R.string.default_error_message)
    fun onAuthFailed() = showErrorMessage(R.string.nickname_exist_error)
    fun onStorageFull() = showErrorMessage(R.string.default_error_message)
    fun onBanned() = showErrorMessage(R.string.blacklisted_user_error_message)
    fun onAccountLocked() = showErrorMessage(R.string.default_error_message)
    fun onUserMissing() = showErrorMessage(R.string.default_error_message)
    fun onTokenRevoked() = showErrorMessage(R.string.default_error_message)
    fun onVerificationRequired() = showErrorMessage(R.string.too_much_sign_attempts)
    fun onCredentialExpired() = showErrorMessage(R.string.default_error_message)
    /**
     * Empty, so a ProfileIncompleteException shows no message by default and only the follow-up
     * hook and onErrorShown run.
     */
    fun onRequestRejected() {}
    fun onAccountDisabled() = showErrorMessage(R.string.default_error_message)
    fun onHostUnreachable() = showErrorMessage(R.string.no_network_error_message)
    fun onClientError() = showErrorMessage(R.string.default_error_message)
    /**
     * Empty, so InvalidBirthYearException shows nothing unless this hook is overridden.
     */
    fun onRequestCancelled() {}
    fun onSessionEnded() = showErrorMessage(R.string.blocked_user_error_message)
    fun onInputRejected() = showErrorMessage(R.string.blocked_me_error_message)
    fun onSyncRequired() = showErrorMessage(R.string.blocked_me_error_message)
    fun onDuplicateEntry() = showErrorMessage(R.string.requested_object_does_not_exist)
    fun onServerUnavailable() = showErrorMessage(R.string.default_error_message)
    fun onAbortRequested() = showErrorMessage(R.string.default_error_message)
    /**
     * These three empty hooks leave NoMatchingInvitationException, PremiumRequiredException and
     * LikeLimitException without any default message.
     */
    fun onNicknameMissing() {}
    fun onPermissionDenied() {}
    fun onRateLimited() {}
    /**
     * Reached from the else branch, so it is the message for every exception type not listed in
     * the when.
     */
    fun onInvalidInput() = showErrorMessage(R.string.default_error_message)
    /**
     * These three are the message steps of the default per-kind actions: timeout, connection and
     * server.
     */
    fun onRetryLater() = showErrorMessage(R.string.default_error_message)
    fun onRetryRequest() = showErrorMessage(R.string.no_network_error_message)
    fun onSuccessPending() = showErrorMessage(R.string.default_error_message)

    /**
     * Follow-up hooks that run after the message step; all do nothing unless overridden.
     */
    fun onUserDataStale()           {}
    fun onNetworkUnavailable()      {}
    fun onPaymentRequired()         {}
    fun onPhoneVerified()           {}
    fun onSubscriptionLapsed()      {}
    fun onReauthenticate()          {}
    fun onEmailUnverified()         {}
    fun onMaintenance()             {}
    fun onDeviceChanged()           {}
    fun onUpdateRequired()          {}
    fun onDataCorrupted()           {}
    fun onConnectionLost()          {}
    fun onCallRetry()               {}
    fun onProfileIncomplete()       {}
    fun onRefreshRequired()         {}
    fun onLocaleMismatch()          {}
    fun onOfflineRetry()            {}
    fun onGenericFailure()          {}
    fun onReconnecting()            {}
    fun onSignInRequired()          {}
    fun onAccountMismatch()         {}
    fun onFinishedWithError()       {}
    fun onFinish()                  {}
    fun onPendingReview()           {}
    fun onLogoutRequested()         {}
    fun onCancelled()               {}
    fun onLoadFailed()              {}

    /**
     * Private interface members cannot be overridden, so an UnavailableForLegalReasonsException
     * never shows a message and only onErrorShown can react to it.
     */
    private fun resetLocalState()    {}
    private fun clearErrorState()    {}
}

/**
 * Handles an error the default way: handleError with the default action for each kind.
 */
fun ErrorView.handleErrorWithDefaults(exception: Throwable, type: ErrorKind) = handleError(exception, type)

/**
 * Without a distinct JVM name, this function and the extension above would both compile to a
 * static method taking ErrorView, Throwable and ErrorKind, and the two would clash.
 */
@JvmName("handleErrorWithDefaultsOf")
fun handleErrorWithDefaults(view: ErrorView, exception: Throwable, type: ErrorKind) = view.handleError(exception, type)
