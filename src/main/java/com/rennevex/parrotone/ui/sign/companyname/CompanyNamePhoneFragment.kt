/*
 * Collects a company name on the phone sign-up path and tells the host whether the step may
 * continue. The host activity must implement SignResultCallback and is held weakly from onAttach.
 * onActivityCreated attaches setupValidator, whose check lambda passes the text to setFullName on
 * the activity-scoped PhoneSignUpViewModel. Validity changes become onResult calls carrying
 * isEnabled() and the page tag.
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
import com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpViewModel
import com.rennevex.parrotone.util.ListenerDispatcher.dispatch
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.validators.FieldValidator
import com.rennevex.parrotone.views.TextInputLayout
import com.google.android.material.textfield.TextInputEditText
import com.hachi.parrotone.R
import com.rennevex.parrotone.ViewIds
import java.lang.ref.WeakReference
import javax.inject.Inject

class CompanyNamePhoneFragment : BaseFragment() , SignView{

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Fetched lazily with the activity as owner, so it is shared with other fragments of that
     * activity. It throws when no activity is attached, and viewModelFactory must be injected
     * first.
     */
    private val viewModel: PhoneSignUpViewModel by lazy {
        val activity = activity ?: throw Exception("Invalid Activity")
        ViewModelProviders.of(activity, viewModelFactory).get(PhoneSignUpViewModel::class.java)
    }

    private lateinit var listener: WeakReference<SignResultCallback>
    /**
     * Each read calls requireView, which throws IllegalStateException while no view exists.
     */
    private val company_name_til get() = requireView().findViewById<TextInputLayout>(ViewIds.company_name_til)
    private val company_name_et get() = requireView().findViewById<TextInputEditText>(ViewIds.company_name_et)


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is SignResultCallback) {
            // A host without SignResultCallback fails at attach time rather than when a result is
            // first reported.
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
     * The valid argument is not used; isEnabled() is re-evaluated against the current text and
     * layout.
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

        // setFullName receives the text even when FieldValidator rejects it.
        companyNameText.setupValidator({
            viewModel.setFullName(it)
            FieldValidator.isValid(it)
        }, companyNameLayout, FieldValidator::getErrorMessage, this::onCompanyNameValidChange)
    }

    override fun isEnabled(): Boolean {
        val companyNameText = company_name_et.text
        val companyNameLayout: TextInputLayout = company_name_til
        // Null, empty or whitespace-only text, or a true isErrorEnabled on the layout, disables the step.
        return !(companyNameText.isNullOrBlank() || companyNameLayout.isErrorEnabled)
    }

    override fun getPageTag(): String {
        return "CompanyNamePhoneFragment"
    }


    companion object {
        fun create() = CompanyNamePhoneFragment()
        /**
         * Alias of create; both return a fresh fragment with no arguments.
         */
        fun newInstance() = create()
    }
}
