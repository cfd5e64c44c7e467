/*
 * Runs the e-mail and password page of the mail sign-up and writes each edit into the
 * activity-scoped EmailSignUpViewModel. On each field, the setupValidator lambda stores the text
 * and then returns whether it passes EmailValidatorRules or PasswordValidatorRules. onFieldChange
 * turns that into a page-wide verdict through isEnabled and hands it to the host as onResult. The
 * host reports an existing account or a weak password back through onValidationError, which marks
 * the field and sends a not-ready result.
 */
package com.rennevex.parrotone.ui.sign.fragments.password

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignResultCallback
import com.rennevex.parrotone.ui.sign.fragments.SignView
import com.rennevex.parrotone.ui.sign.mail.up.EmailSignUpViewModel
import com.rennevex.parrotone.util.dispatch
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.validators.EmailValidatorRules
import com.rennevex.parrotone.validators.PasswordValidatorRules
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.hachi.parrotone.R
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * The e-mail and password page of the mail sign-up; the view model is the host activity's. The
 * sign-up activity tells its pages apart by their error message, "MailFragment" for this one.
 */
class SignUpPasswordFragment : BaseFragment(), SignView {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Weak reference to the host, assigned in onAttach. Because it is lateinit, reading it before
     * attach throws.
     */
    private lateinit var listener: WeakReference<SignResultCallback>

    /**
     * Resolved against the activity, so the pages of one sign-up share the same
     * EmailSignUpViewModel.
     */
    private val viewModel: EmailSignUpViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(EmailSignUpViewModel::class.java)
    }

    /**
     * Each read calls requireView() and searches the layout again, so these getters work only
     * while the view exists.
     */
    private val email_til get() = requireView().findViewById<TextInputLayout>(ViewIds.email_til)
    private val email_et get() = requireView().findViewById<TextInputEditText>(ViewIds.email_et)
    private val password_til get() = requireView().findViewById<TextInputLayout>(ViewIds.password_til)
    private val password_et get() = requireView().findViewById<TextInputEditText>(ViewIds.password_et)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that cannot take results is rejected at attach, before any field can change.
        if (context !is SignResultCallback) {
            throw RuntimeException("Context must implement SignResultCallback.")
        }
        listener = WeakReference(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sign_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        email_et.setupValidator({ text: String ->
            viewModel.setEmail(text)
            EmailValidatorRules.isValid(text)
        }, email_til, EmailValidatorRules::getErrorMessage, ::onFieldChange)
        password_et.setupValidator({ text: String ->
            viewModel.setPassword(text)
            PasswordValidatorRules.isValid(text)
        }, password_til, PasswordValidatorRules::getErrorMessage, ::onFieldChange)
    }

    private fun onFieldChange(valid: Boolean) {
        // Every change, whatever that one field's verdict, is reported as the combined isEnabled()
        // together with this page's tag.
        listener.dispatch { onResult(isEnabled(), getPageTag()) }
    }

    override fun onValidationError(errorType: SignErrorType) {
        when (errorType) {
            // A taken address marks the e-mail and a rejected password marks the password. Any
            // other type returns without reporting.
            SignErrorType.ACCOUNT_EXIST -> email_til.error = getString(R.string.sign_up_by_mail_account_already_exist_message)
            SignErrorType.WEAK_PASSWORD -> password_til.error = getString(R.string.password_validation_error)
            else -> return
        }
        onFieldChange(false)
    }

    /**
     * False whenever either text fails its rule or either layout still shows an error. For
     * example, after ACCOUNT_EXIST the page stays disabled even with a valid address.
     */
    override fun isEnabled(): Boolean =
        EmailValidatorRules.isValid(email_et.text.toString()) &&
            PasswordValidatorRules.isValid(password_et.text.toString()) &&
            email_til.error == null && password_til.error == null

    override fun getPageTag(): String = "MailFragment"

    companion object {
        fun create(): SignUpPasswordFragment = SignUpPasswordFragment()
    }
}
