/*
 * Runs the phone number page of the sign flow, collecting a country and a phone number into an
 * activity-scoped PhoneSignUpViewModel. The country comes either from defaults in string resources
 * or from the country picker's result. Both paths write the code and dial code to the view model
 * and fill the country field the same way. Typed numbers go through setupValidator with
 * onPhoneValidChange as its callback, which reports to the listener that the host supplies in
 * onAttach. Views are looked up on each access, so they may be used only while the fragment's view
 * exists.
 */
package com.rennevex.parrotone.ui.sign.phonenumber

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerActivity
import com.rennevex.parrotone.ui.sign.form.FragmentValidationListener
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignView
import com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpViewModel
import com.rennevex.parrotone.util.dispatch
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.validators.PhoneValidator
import com.hachi.parrotone.R
import java.lang.ref.WeakReference
import javax.inject.Inject
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.rennevex.parrotone.ViewIds

class PhoneNumberFragment :
    BaseFragment(),
    SignView {

    companion object {
        fun newInstance(): PhoneNumberFragment {
            return PhoneNumberFragment()
        }

        fun create(): PhoneNumberFragment = newInstance()
    }

    /**
     * This must be injected before viewModel is first read, because the lazy initializer passes it
     * to ViewModelProviders.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Each of these accessors calls findViewById on requireView() every time, so reading one
     * before the view is created or after it is destroyed throws IllegalStateException.
     */
    private val phone_number_til get() = requireView().findViewById<TextInputLayout>(ViewIds.phone_number_til)
    private val phone_number_et get() = requireView().findViewById<TextInputEditText>(ViewIds.phone_number_et)
    private val country_code_overlay get() = requireView().findViewById<View>(ViewIds.country_code_overlay)
    private val country_code_et get() = requireView().findViewById<EditText>(ViewIds.country_code_et)

    /**
     * Set in onAttach and held weakly, so this field does not keep the host reachable.
     */
    private lateinit var listener: WeakReference<FragmentValidationListener>
    /**
     * Scoped to the activity, so fragments of the same activity that use this factory share one
     * PhoneSignUpViewModel instance. Reading it while the fragment is detached throws.
     */
    private val viewModel: PhoneSignUpViewModel by lazy {
        val activity = activity ?: throw Exception("Invalid Activity")

        ViewModelProviders.of(activity, viewModelFactory).get(PhoneSignUpViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_phone_number, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupCountryPicker()
        if (viewModel.userPhoneDetails.value?.countryDialCode.isNullOrEmpty()) {
            setDefaultCountry()
        }
        setupPhoneInput()
    }

    private fun setupPhoneInput() {
        val phoneNumberInput = phone_number_et

        // Stores every typed value in the view model before validating it, so invalid numbers are
        // kept there too. The Boolean from PhoneValidator is what setupValidator receives.
        val checkFunction = { phone: String ->
            viewModel.setPhoneNumber(phone)
            PhoneValidator.isValid(phone)
        }

        phoneNumberInput.setupValidator(
            checkFunction,
            phone_number_til,
            PhoneErrorMessageGetter(PhoneValidator),
            this::onPhoneValidChange
        )
    }

    private fun setupCountryPicker() {
        // Request code 10001 is matched in onActivityResult
        country_code_overlay.setOnClickListener {
            CountryCodePickerActivity.startForResultFromFragment(this, 10001)
        }
        // The default country is set by the caller only while no dial code is held, so a previous
        // picker choice is kept.
    }

    /**
     * Only request code 10001 is handled here. A cancelled result or a null Intent leaves the
     * current country unchanged, and any other code goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            10001 -> {
                if (resultCode != Activity.RESULT_CANCELED && data != null) {
                    applyCountryResult(data)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Reads the picked country code and dial code from the result extras and applies them the same
     * way setDefaultCountry applies the resource defaults.
     */
    private fun applyCountryResult(intent: Intent) {
        val countryCode = intent.getStringExtra("countryCodeExtra")
        val countryDialCode = intent.getStringExtra("countryDialCodeExtra")
        setCountryCode(countryCode)
        setDialCode(countryDialCode)
        country_code_et.setText(getString(R.string.phone_number_fragment_phone_default_country_data, countryCode, countryDialCode))
    }

    private fun showPhoneError() {
        val inputLayout = phone_number_til
        inputLayout.error = getString(R.string.phone_number_validation_error)
        // While this flag is set, isEnabled returns false, whatever text is in the field.
        inputLayout.isErrorEnabled = true
    }

    private fun setDefaultCountry() {
        val countryCode = getString(R.string.phone_number_fragment_phone_default_country_code)
        val countryDialCode = getString(R.string.phone_number_fragment_phone_default_country_dial_code)
        setCountryCode(countryCode)
        setDialCode(countryDialCode)
        country_code_et.setText(getString(R.string.phone_number_fragment_phone_default_country_data, countryCode, countryDialCode))
    }

    private fun setCountryCode(countryCode: String) {
        viewModel.setCountryCode(countryCode)
    }

    private fun setDialCode(countryDialCode: String) {
        viewModel.setCountryDialCode(countryDialCode)
    }

    private fun onPhoneValidChange(valid: Boolean) {
        // Reports the page's current isEnabled state and its page tag to the host listener.
        listener.dispatch<FragmentValidationListener> {
            onResult(isEnabled, pageTag)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement FragmentValidationListener, and any other context fails
        // attachment with a RuntimeException.
        if (context is FragmentValidationListener) {
            listener = WeakReference(context)
        } else {
            throw RuntimeException("Context must implement FragmentValidationListener.")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isEnabled(): Boolean
        {
            // Enabled only when the field has non-blank text and no error is shown. For example, "
            // " is blank and gives false, while "5551234" with no error gives true.
            return phone_number_et.text.isNullOrBlank().not() && !phone_number_til.isErrorEnabled
        }

    /**
     * A fixed tag, sent with each validation result, that identifies this page to the host.
     */
    override fun getPageTag(): String =
        "PhoneNumberFragment"

    /**
     * Only INVALID_PHONE_NUMBER is shown on this page, and every other error type is ignored.
     */
    override fun onValidationError(error: SignErrorType) {
        when (error) {
            SignErrorType.INVALID_PHONE_NUMBER -> showPhoneError()
            else -> Unit
        }
    }
}
