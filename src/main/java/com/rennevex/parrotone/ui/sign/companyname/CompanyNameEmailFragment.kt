/*
 * Collects a company name on the email sign-up path and reports whether the step can proceed.
 * onAttach keeps the host activity as a weak callback, and the host must implement
 * SignResultCallback. onActivityCreated then hooks the input to setupValidator, whose check lambda
 * stores the text through setUsername on the activity-scoped EmailSignUpViewModel. Validity
 * changes go to the host as onResult with isEnabled() and this page's tag.
 */
package com.rennevex.parrotone.ui.sign.companyname

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignResultCallback
import com.rennevex.parrotone.ui.sign.fragments.SignView
import com.rennevex.parrotone.ui.sign.mail.up.EmailSignUpViewModel
import com.rennevex.parrotone.util.ListenerDispatcher.dispatch
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.validators.FieldValidator
import com.rennevex.parrotone.views.TextInputLayout
import com.google.android.material.textfield.TextInputEditText
import com.hachi.parrotone.R
import com.rennevex.parrotone.ViewIds
import java.lang.ref.WeakReference
import javax.inject.Inject

class CompanyNameEmailFragment : BaseFragment(), SignView {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Resolved on first use from the activity's ViewModelProvider, so fragments of the same
     * activity share one EmailSignUpViewModel. First access throws if the fragment has no
     * activity, and the injected factory must be set by then.
     */
    private val viewModel: EmailSignUpViewModel by lazy {
        val activity = activity ?: throw Exception("Invalid Activity")
        ViewModelProviders.of(activity, viewModelFactory).get(EmailSignUpViewModel::class.java)
    }

    /**
     * Held weakly so the fragment does not keep the host activity alive; it is assigned in
     * onAttach, before the validator is set up.
     */
    private lateinit var listener: WeakReference<SignResultCallback>
    /**
     * These call requireView on every access, so they throw IllegalStateException before
     * onCreateView returns a view or after the view is destroyed.
     */
    private val company_name_til get() = requireView().findViewById<TextInputLayout>(ViewIds.company_name_til)
    private val company_name_et get() = requireView().findViewById<TextInputEditText>(ViewIds.company_name_et)


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is SignResultCallback) {
            throw RuntimeException("Context must implement FragmentValidationListener.")
        }
        listener = WeakReference(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_company_name,
                container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupCompanyNameInput()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Ignores the valid flag and recomputes isEnabled(), so the host sees both the blank-text and
     * error-flag conditions.
     */
    private fun onCompanyNameValidChange(valid: Boolean) {
        dispatch(listener) {
            onResult(isEnabled(), getPageTag())
        }
    }

    override fun onValidationError(error: SignErrorType) {
    }

    private fun setupCompanyNameInput() {
        val companyNameText: TextInputEditText = company_name_et
        val companyNameLayout: TextInputLayout = company_name_til

       // The text reaches the view model before it is checked, so invalid input is stored as well.
       companyNameText.setupValidator({
            viewModel.setUsername(it)
            FieldValidator.isValid(it)
        }, companyNameLayout, FieldValidator::getErrorMessage, this::onCompanyNameValidChange)
    }

    override fun isEnabled(): Boolean {
        val companyNameText = company_name_et.text
        val companyNameLayout: TextInputLayout = company_name_til
        // Enabled only when the text holds a non-blank character and the layout's isErrorEnabled check is
        // false; null, empty or whitespace-only text disables it.
        return !(companyNameText.isNullOrBlank() || companyNameLayout.isErrorEnabled)
    }

    override fun getPageTag(): String {
        return "CompanyNameEmailFragment"
    }


    companion object {
        fun create() = CompanyNameEmailFragment()
    }
}
