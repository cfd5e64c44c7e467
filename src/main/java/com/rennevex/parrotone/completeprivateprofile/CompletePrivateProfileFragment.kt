/*
 * Collects first name, last name, birth year and bio for a private profile and stores the accepted
 * values in a ProfileCompletionViewModel scoped to the hosting activity. The three required fields
 * are wired through setupValidator with their validators and input layouts. Each validity callback
 * reports the current readiness and this fragment's tag to a FinishListener, which the host
 * context must implement. Every view property calls requireView on access, so fields are bound in
 * onActivityCreated, once the view exists.
 */
package com.rennevex.parrotone.completeprivateprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.text.EmptyTextWatcher
import com.rennevex.parrotone.ui.completeProfile.complete.ProfileCompletionViewModel
import com.rennevex.parrotone.util.dispatch
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.util.textValue
import com.rennevex.parrotone.validators.BirthYearValidator
import com.rennevex.parrotone.validators.FirstNameValidator
import com.rennevex.parrotone.validators.LastNameValidator
import com.hachi.parrotone.R
import java.lang.ref.WeakReference
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.rennevex.parrotone.ViewIds

/**
 * A simple [Fragment] subclass.
 * Use the [CompletePrivateProfileFragment.create] factory method to
 * create an instance of this fragment.
 */
class CompletePrivateProfileFragment : BaseFragment(), ReadyCheck {
  /**
   * Held weakly so this fragment does not keep the host alive. It is assigned in onAttach, and
   * reading it earlier throws because it is lateinit.
   */
  private lateinit var listener: WeakReference<FinishListener>
  /**
   * These getters look the view up on every read, so any use before onCreateView returns or after
   * onDestroyView throws IllegalStateException.
   */
  private val name_et get() = requireView().findViewById<TextInputEditText>(ViewIds.name_et)
  private val name_til get() = requireView().findViewById<TextInputLayout>(ViewIds.name_til)
  private val surname_et get() = requireView().findViewById<TextInputEditText>(ViewIds.surname_et)
  private val surname_til get() = requireView().findViewById<TextInputLayout>(ViewIds.surname_til)
  private val birth_year_et get() = requireView().findViewById<TextInputEditText>(ViewIds.birth_year_et)
  private val birth_year_til get() = requireView().findViewById<TextInputLayout>(ViewIds.birth_year_til)
  private val bio get() = requireView().findViewById<EditText>(ViewIds.bio)

  /**
   * The lazy viewModel initializer reads this, so it must be assigned before that first read.
   */
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * The owner is the activity, not the fragment, so the same instance is returned to anything that
   * asks that activity with this class. It throws if the fragment is detached on first use.
   */
  private val viewModel: ProfileCompletionViewModel by lazy {
    ViewModelProviders.of(
      activity ?: throw Exception("Invalid Activity"),
      viewModelFactory
    ).get(ProfileCompletionViewModel::class.java)
  }

  /**
   * The listener is notified before the value is stored. This order does not change readiness,
   * because isReady reads the views rather than the view model. An invalid name stores null rather
   * than keeping the last valid value.
   */
  private fun onNameValidChange(isValid: Boolean) {
    listener.dispatch { onFinished(isReady(), "CompletePrivateProfileFragment") }
    viewModel.setFirstName(if (isValid) name_et.textValue() else null)
  }

  /**
   * Same pattern as the name: an invalid surname clears the stored last name.
   */
  private fun onSurnameValidChange(isValid: Boolean) {
    listener.dispatch { onFinished(isReady(), "CompletePrivateProfileFragment") }
    viewModel.setLastName(if (isValid) surname_et.textValue() else null)
  }

  /**
   * The year is passed on as text. Parsing is left to the view model.
   */
  private fun onYearValidChange(isValid: Boolean) {
    listener.dispatch { onFinished(isReady(), "CompletePrivateProfileFragment") }
    viewModel.setBirthYear(if (isValid) birth_year_et.textValue() else null)
  }

  private fun bindFields() {
    name_et.setupValidator(
      FirstNameValidator::isValid,
      name_til,
      FirstNameValidator::getErrorMessage,
      ::onNameValidChange
    )

    surname_et.setupValidator(
      LastNameValidator::isValid,
      surname_til,
      LastNameValidator::getErrorMessage,
      ::onSurnameValidChange
    )

    birth_year_et.setupValidator(
      BirthYearValidator::isValid,
      birth_year_til,
      BirthYearValidator::getErrorMessage,
      ::onYearValidChange
    )

    // The bio has no validator and no effect on readiness. Every edit stores the full current
    // text, including an empty one.
    bio.addTextChangedListener(object : EmptyTextWatcher() {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        viewModel.setBio(s.toString())
      }
    })

    // Let the focused multi-line field scroll itself instead of its scrolling parent
    bio.setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (bio.hasFocus()) {
          v.parent.requestDisallowInterceptTouchEvent(true)
          // ACTION_MASK strips the pointer-index bits so the comparison sees only the action.
          // Returning false still lets the EditText handle the touch itself, for cursor and
          // selection.
          return when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_SCROLL -> {
              v.parent.requestDisallowInterceptTouchEvent(false)
              true
            }
            else -> false
          }
        }

        // While the bio is unfocused, the parent keeps intercepting, so drags scroll the page.
        return false
      }
    })
  }

  // Ready only when all three fields are non-empty and no input layout reports isErrorEnabled; an untouched
  // empty field counts as not ready.
  override fun isReady(): Boolean =
    when {
      // The first failing check returns. For example, surname "" with name "Ann" gives false here
      // without the later checks running.
      surname_et.text.isNullOrEmpty() -> false
      surname_til.isErrorEnabled -> false
      name_et.text.isNullOrEmpty() -> false
      name_til.isErrorEnabled -> false
      birth_year_et.text.isNullOrEmpty() -> false
      birth_year_til.isErrorEnabled -> false
      else -> true
    }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Called here because both the view and the attached activity are available.
    bindFields()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // A host that does not implement FinishListener fails at attach time, not on the first
    // callback.
    when (context) {
      is FinishListener -> listener = WeakReference(context)
      else -> throw RuntimeException(
        "Context must implement CompletePrivateProfileFragmentListener."
      )
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_complete_private_profile, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object Factory {
    /**
     * newInstance is an alias for create. Neither passes arguments.
     */
    fun create(): CompletePrivateProfileFragment = CompletePrivateProfileFragment()
    fun newInstance(): CompletePrivateProfileFragment = create()
  }
}
