/*
 * Collects a company description on one profile-completion step and stores it in the
 * activity-shared ProfileCompletionViewModel as the headline. setupViews, run from
 * onActivityCreated, attaches an AddressFieldValidator to the description field. Each validation
 * result is sent to the weak FinishListener, and the text is stored, or null when it is invalid.
 * viewModelFactory must be assigned before viewModel is first read, and onAttach must run before
 * any callback.
 */
package com.rennevex.parrotone.completeprivateprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.completeProfile.complete.ProfileCompletionViewModel
import com.rennevex.parrotone.util.dispatch
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.util.textValue
import com.rennevex.parrotone.validators.AddressFieldValidator
import com.google.android.material.textfield.TextInputEditText
import com.hachi.parrotone.R
import java.lang.ref.WeakReference

class CompanyDescriptionFragment: BaseFragment(), ReadyCheck {
    companion object {
        fun create() = CompanyDescriptionFragment()
        fun newInstance() = create()
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Activity-scoped, so this fragment and the contact fragment share one instance when built
     * with the same factory.
     */
    private val viewModel: ProfileCompletionViewModel by lazy {
        ViewModelProviders.of((activity ?: throw Exception("Invalid Activity")),
                viewModelFactory).get(ProfileCompletionViewModel::class.java)
    }

    /**
     * Set in onAttach; held weakly so the host activity is not kept alive by this fragment.
     */
    private lateinit var listener: WeakReference<FinishListener>

    private fun onDescriptionStatusChange(isValid: Boolean) {
        // Sends the validator's verdict straight through, rather than calling isReady as the
        // contact fragment does.
        listener.dispatch { onFinished(isValid, "CompanyDescriptionFragment") }
        // An invalid description is stored as null, so a rejected headline never stays in the view
        // model.
        var headline: String? = null
        if(isValid) {
            requireView().findViewById<TextInputEditText>(ViewIds.desc_et).let {
                headline = it.textValue()
            }
        }
        viewModel.setHeadline(headline)
    }

    override fun setupViews() {
        requireView().findViewById<TextInputEditText>(ViewIds.desc_et).setupValidator(
                AddressFieldValidator::isValid, requireView().findViewById(ViewIds.desc_til),
                AddressFieldValidator::getErrorMessage) {
            onDescriptionStatusChange(it)
        }
    }

    override fun isReady(): Boolean
        {
            // Uses the nullable view, so it returns false instead of throwing when there is no
            // view. Only emptiness is checked, so text the validator rejected still counts as
            // ready here.
            if(!view?.findViewById<TextInputEditText>(ViewIds.desc_et)?.text.isNullOrEmpty()) {
                return true
            }

            return false
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Validator wiring needs the inflated view, so it happens here rather than in onAttach.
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_company_description, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
