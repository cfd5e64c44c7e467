/*
 * Handles the username step of e-mail sign-up. Each edit goes to an activity-scoped
 * EmailSignUpViewModel and is checked by UsernameValidator. Both validity changes and a
 * USERNAME_EXISTS error passed in through onValidationError end in onUsernameValidChange, which
 * reports to the SignResultCallback host held since onAttach. bindValidation waits for
 * onActivityCreated because the field getters need the inflated view.
 */
package com.rennevex.parrotone.ui.sign.username

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.sign.mail.up.EmailSignUpViewModel
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignResultCallback
import com.rennevex.parrotone.ui.sign.fragments.SignView
import com.rennevex.parrotone.util.dispatch
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.validators.UsernameValidator
import com.hachi.parrotone.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.rennevex.parrotone.ViewIds
import java.lang.ref.WeakReference
import javax.inject.Inject

class UsernameEmailFragment : BaseFragment(), SignView {

    /**
     * Must be injected before viewModel is first read, which in this class happens only inside the
     * validator lambda.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Looked up again through requireView on every access, so these throw outside the view's
     * lifetime instead of holding a stale view.
     */
    private val username_til get() = requireView().findViewById<TextInputLayout>(ViewIds.username_til)
    private val username_et get() = requireView().findViewById<TextInputEditText>(ViewIds.username_et)

    private lateinit var listener: WeakReference<SignResultCallback>

    /**
     * Activity-scoped, so other fragments of the same activity asking for EmailSignUpViewModel
     * share this instance; throws if no activity is attached at first read.
     */
    private val viewModel: EmailSignUpViewModel by lazy {
        ViewModelProviders.of(activity ?: throw Exception("Invalid Activity"),
            viewModelFactory).get(EmailSignUpViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindValidation()
    }

    /**
     * Runs before onCreateView and onActivityCreated, so listener is set before bindValidation can
     * lead to onUsernameValidChange.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SignResultCallback) {
            listener = WeakReference(context)
        } else throw RuntimeException("Context must implement FragmentValidationListener.")
    }

    /**
     * Only USERNAME_EXISTS is handled: enabling the layout error forces isEnabled to false, so for
     * a taken name like "bob" the host gets onResult(false, "UsernameEmailFragment").
     */
    override fun onValidationError(error: SignErrorType) {
        when(error) {
            SignErrorType.USERNAME_EXISTS -> {
                username_til.isErrorEnabled = true
                username_til.error = getString(R.string.nickname_exist_error)
                onUsernameValidChange(false)
            }
            else -> Unit
        }
    }

    private fun bindValidation() {
        username_et.setupValidator(
            { text: String ->
                // Keep the shared sign-up model in sync with every edit
                viewModel.setUsername(text)
                UsernameValidator.isValid(text)
            }, username_til,
            UsernameValidator::getErrorMessage, ::onUsernameValidChange)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The argument is ignored. The host always gets fresh values from isEnabled and pageTag.
     */
    private fun onUsernameValidChange(dirty: Boolean) {
        listener.dispatch {
            onResult(isEnabled, pageTag)
        }
    }

    /**
     * This is false for empty or whitespace-only text, or when username_til.isErrorEnabled is true.
     */
    override fun isEnabled(): Boolean =
        !(username_et.text.isNullOrBlank() || username_til.isErrorEnabled)

    override fun getPageTag(): String =
        "UsernameEmailFragment"

    companion object {
        fun create(): UsernameEmailFragment = UsernameEmailFragment()
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_username, container, false)


}
