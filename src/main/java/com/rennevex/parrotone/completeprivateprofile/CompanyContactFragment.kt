/*
 * Collects a company's country, phone number and website on one profile-completion step and stores
 * them in a ProfileCompletionViewModel shared with the host activity. Tapping the country field
 * starts a country picker with request code 11. onActivityResult sends the result to
 * onCountryPicked, which stores it in the view model, and the observer set up in setupViews writes
 * it back into the field. The phone and website fields run through validators; each change tells
 * the host, through the weak FinishListener, whether the whole form is ready, and stores the
 * value, or null when it is invalid. viewModelFactory must be assigned before viewModel is first
 * read, and onAttach must have run before any validation callback.
 */
package com.rennevex.parrotone.completeprivateprofile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.completeProfile.complete.PickedCountryData
import com.rennevex.parrotone.ui.completeProfile.complete.ProfileCompletionViewModel
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerActivity
import com.rennevex.parrotone.util.dispatch
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.util.textValue
import com.rennevex.parrotone.validators.PhoneValidator
import com.rennevex.parrotone.validators.WebsiteValidator
import com.rennevex.parrotone.views.TextInputLayout
import com.google.android.material.textfield.TextInputEditText
import com.hachi.parrotone.R
import java.lang.ref.WeakReference

class CompanyContactFragment: BaseFragment(), ReadyCheck {

    companion object {
        fun create() = CompanyContactFragment()
        fun newInstance() = create()
    }

    /**
     * Must be assigned before viewModel is first read; otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so sibling fragments using the same factory get the same instance.
     * It is resolved on first use and throws if the fragment is not attached.
     */
    private val viewModel: ProfileCompletionViewModel by lazy {
        ViewModelProviders.of((activity ?: throw Exception("Invalid Activity")),
                viewModelFactory).get(ProfileCompletionViewModel::class.java)
    }

    /**
     * Held weakly so the fragment does not keep the host activity alive. It is set in onAttach,
     * which throws if the host does not implement FinishListener.
     */
    private lateinit var listener: WeakReference<FinishListener>

    /**
     * Cancelled results, null intents and intents without the name extra are ignored. The code and
     * dial-code extras are read unchecked and may be null.
     */
    private fun onCountryPicked(resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK) {
            data?.let { d ->
                if(d.hasExtra("countryNameExtra")) {
                    val countryName = d.getStringExtra("countryNameExtra")
                    val countryCode = d.getStringExtra("countryCodeExtra")
                    val countryDialCode = d.getStringExtra("countryDialCodeExtra")

                    viewModel.setPickedCountry(PickedCountryData(countryName, countryCode, countryDialCode))
                }
            }
        }
    }

    private fun onPhoneValidChange(isValid: Boolean) {
        // Readiness is recomputed from every field, not just this one. For example, a valid phone
        // with an empty website still reports false.
        listener.dispatch { onFinished(this@CompanyContactFragment.isReady(), "CompanyContactFragment") }
        // An invalid number is stored as null, so the view model never keeps a rejected value.
        var phone: String? = null
        if(isValid) {
            requireView().findViewById<TextInputEditText>(ViewIds.phone_number_et).let {
                phone = it.textValue()
            }
        }
        viewModel.setCompanyPhoneNumber(phone)
    }

    private fun onWebsiteValidChange(isValid: Boolean) {
        // Reports whole-form readiness, as the phone callback does, before the website is stored
        // or cleared.
        listener.dispatch { onFinished(this@CompanyContactFragment.isReady(), "CompanyContactFragment") }
        var website: String? = null
        if(isValid) {
            requireView().findViewById<TextInputEditText>(ViewIds.www_et).let {
                website = it.textValue()
            }
        }
        viewModel.setCompanyWebsite(website)
    }

    override fun setupViews() {
        // Clear focus as soon as the country field gains it; a click opens the picker instead.
        requireView().findViewById<TextInputEditText>(ViewIds.country_code_et)
                .setOnFocusChangeListener { view, hasFocus ->
                    if(hasFocus) {
                        requireView().findViewById<TextInputEditText>(ViewIds.country_code_et).clearFocus()
                    }
                }

        // Request code 11 must match the branch in onActivityResult, or the picked country is
        // never handled.
        requireView().findViewById<TextInputEditText>(ViewIds.country_code_et).setOnClick {
            CountryCodePickerActivity.startForResultFromFragment(this, 11)
        }

        requireView().findViewById<TextInputEditText>(ViewIds.phone_number_et).setupValidator(
                PhoneValidator::isValid, requireView().findViewById(ViewIds.phone_number_til),
                PhoneValidator::getErrorMessage) {
            onPhoneValidChange(it)
        }

        requireView().findViewById<TextInputEditText>(ViewIds.www_et).setupValidator(
                WebsiteValidator::isValid, requireView().findViewById(ViewIds.www_til),
                WebsiteValidator::getErrorMessage) {
            onWebsiteValidChange(it)
        }

        // Observing with the view's lifecycle as owner means a country already held by the shared view
        // model is shown again when the view is rebuilt.
        viewModel.getPickedCountry().observe(viewLifecycleOwner, Observer { country ->
            val countryText = if(country == null) {
                ""
            } else {
                // For example, code "DE" and dial code "+49" give "DE +49". A null country clears
                // the field instead.
                String.format("%s %s", country.code, country.dialCode)
            }

            requireView().findViewById<TextInputEditText>(ViewIds.country_code_et).setText(countryText)
            // Focus moves to the phone field only after an actual pick, not when the field is
            // cleared.
            if(country != null) {
                // Focus on phone number if country is picked.
                requireView().findViewById<TextInputEditText>(ViewIds.phone_number_et).requestFocus()
            }
        })
    }

    /**
     * True only when the country field is filled, the phone and website are both non-empty, and
     * neither layout shows an error, so the website is required. Uses requireView, so it throws if
     * called while there is no view.
     */
    override fun isReady(): Boolean
        {
            if(!requireView().findViewById<TextInputEditText>(ViewIds.country_code_et).text.isNullOrEmpty()) {
                if(!requireView().findViewById<TextInputEditText>(ViewIds.phone_number_et).text.isNullOrEmpty() &&
                        !requireView().findViewById<TextInputLayout>(ViewIds.phone_number_til).isErrorEnabled) {
                    if (!requireView().findViewById<TextInputEditText>(ViewIds.www_et).text.isNullOrEmpty() &&
                            !requireView().findViewById<TextInputLayout>(ViewIds.www_til).isErrorEnabled) {
                        return true
                    }
                }
            }

            return false
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setupViews runs here, after onCreateView has produced the view, because every step in it
        // calls requireView.
        setupViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is FinishListener) {
            listener = WeakReference(context)
        } else {
            throw RuntimeException("Context must implement CompletePrivateProfileFragmentListener.")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_company_contact, container, false)
    }

    /**
     * Only request code 11 is handled here; any other result goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            11 -> onCountryPicked(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
