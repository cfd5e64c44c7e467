/*
 * Collects a six-character code through one hidden EditText (pin_hidden) and mirrors it into six
 * visible digit boxes, each framed by a border ImageView whose image level shows default, selected
 * or error. Typing flows through pinTextWatcher, which stores the code in the activity-scoped
 * PhoneSignUpViewModel, asks the PinView listener to update loading from isEnabled(), and then
 * moves the border highlight forward or back. Pasting writes all six boxes at once with the
 * watcher detached, then repeats the view-model and listener updates by hand. A validation error
 * marks every border as error and freezes selection changes until the click area is tapped, which
 * resets all fields.
 */
package com.rennevex.parrotone.ui.sign.sms.pin

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignView
import com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpViewModel
import com.rennevex.parrotone.util.ListenerDispatcher
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.clear
import com.rennevex.parrotone.util.hideKeyboard
import com.rennevex.parrotone.util.showSoftKeyboard
import com.rennevex.parrotone.views.OutlinedButton
import com.hachi.parrotone.R
import java.lang.ref.WeakReference
import timber.log.Timber

class SmsPinFragment : BaseFragment(), SignView {

    companion object {
        fun newInstance(): SmsPinFragment {
            val fragment = SmsPinFragment()
            return fragment
        }

        fun create(): SmsPinFragment = newInstance()
    }

    /**
     * Length of the hidden text before the current edit, captured in beforeTextChanged so that
     * onTextChanged can tell a deletion from an insertion; for example 3 before and 2 after means
     * a digit was removed.
     */
    private var pinLength = 0

    /**
     * Assigned in onAttach from the host context; being lateinit, any dispatch before attachment
     * throws.
     */
    private lateinit var listener: WeakReference<PinView>

    /**
     * Scoped to the hosting activity rather than this fragment, so it outlives the fragment's
     * view; viewModelFactory must be assigned before first access, and access while detached
     * throws.
     */
    private val viewModel: PhoneSignUpViewModel by lazy {
        val activity = activity ?: throw Exception("Invalid Activity")
        ViewModelProviders.of(activity, viewModelFactory)
            .get(PhoneSignUpViewModel::class.java)
    }

    /**
     * Must be set from outside before viewModel is first read, since nothing in this class assigns
     * it.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy so that one single instance exists; pastePinCode removes and re-adds it, and
     * removeTextChangedListener only detaches the identical object that was added.
     */
    private val pinTextWatcher: TextWatcher by lazy {
        object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                Timber.i("Test, before")
                // Here the text is still the old content, so this records the length before the
                // change.
                pinLength = text?.length ?: 0
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                Timber.i("Test, onTextChanged")
                val pin = text?.toString() ?: ""
                // Every edit, including partial codes, is pushed to the view model, and loading is
                // re-evaluated, which is true only once all six characters are present.
                viewModel.setVerificationCode(pin)
                ListenerDispatcher.dispatch(listener) {
                    setLoading(isEnabled())
                }
                // A shorter text than before means a digit was deleted
                if (pinLength > pin.length) highlightPinBoxForLength(pin)
                else showLatestDigit(pin)
            }

        }
    }

    /**
     * Empties one digit box and returns its border to the default level.
     */
    private fun resetPinBox(imageView: ImageView, editText: EditText) {
        editText.clear()
        imageView.setPinBoxState(PinState.DEFAULT)
    }

    /**
     * Hides the wrong-code message, empties the hidden field and all six boxes, and puts every
     * border at default; it runs only from the click area when the error is showing.
     */
    private fun resetPinFields() {

        requireView().findViewById<TextView>(R.id.wrong_pin_tv)
            .apply { ViewUtils.hide(this) }

        requireView().findViewById<EditText>(R.id.pin_hidden).apply { clear() }

        requireView().findViewById<ImageView>(R.id.pin_1_border).let {
            resetPinBox(it, requireView().findViewById<EditText>(R.id.pin_1_et))
        }

        requireView().findViewById<ImageView>(R.id.pin_2_border).let {
            resetPinBox(it, requireView().findViewById<EditText>(R.id.pin_2_et))
        }

        requireView().findViewById<ImageView>(R.id.pin_3_border).let {
            resetPinBox(it, requireView().findViewById<EditText>(R.id.pin_3_et))
        }

        requireView().findViewById<ImageView>(R.id.pin_4_border).let {
            resetPinBox(it, requireView().findViewById<EditText>(R.id.pin_4_et))
        }

        requireView().findViewById<ImageView>(R.id.pin_5_border).let {
            resetPinBox(it, requireView().findViewById<EditText>(R.id.pin_5_et))
        }

        requireView().findViewById<ImageView>(R.id.pin_6_border).let {
            resetPinBox(it, requireView().findViewById<EditText>(R.id.pin_6_et))
        }
    }

    /**
     * Returns false once the view is gone, so it is safe to call from the keyboard callback after
     * the view is destroyed.
     */
    private fun isWrongPinVisible() : Boolean {
        return with(view?.findViewById<TextView>(R.id.wrong_pin_tv)) {
            this?.isVisible ?: false
        }
    }

    /**
     * For a code of length n, writes its last character into box n, sets border n to default and
     * selects border n+1; for example "123" fills box 3 with "3", clears border 3 and selects
     * border 4. At length six no further box exists, so nothing is selected.
     */
    private fun showLatestDigit(pin: String) {
        val latestDigit = pin.takeLast(1)
        val currentPinBox: ImageView? = with (pin) {
            when(length) {
                1 -> {
                    requireView().findViewById<EditText>(R.id.pin_1_et).setText(latestDigit)
                    requireView().findViewById<ImageView>(R.id.pin_1_border).apply {
                        setPinBoxState(PinState.DEFAULT)
                    }
                    requireView().findViewById<ImageView>(R.id.pin_2_border)
                }

                2 -> {
                    requireView().findViewById<EditText>(R.id.pin_2_et).setText(latestDigit)
                    requireView().findViewById<ImageView>(R.id.pin_2_border).apply {
                        setPinBoxState(PinState.DEFAULT)
                    }
                    requireView().findViewById<ImageView>(R.id.pin_3_border)
                }

                3 -> {
                    requireView().findViewById<EditText>(R.id.pin_3_et).setText(latestDigit)
                    requireView().findViewById<ImageView>(R.id.pin_3_border).apply {
                        setPinBoxState(PinState.DEFAULT)
                    }
                    requireView().findViewById<ImageView>(R.id.pin_4_border)
                }

                4 -> {
                    requireView().findViewById<EditText>(R.id.pin_4_et).setText(latestDigit)
                    requireView().findViewById<ImageView>(R.id.pin_4_border).apply {
                        setPinBoxState(PinState.DEFAULT)
                    }
                    requireView().findViewById<ImageView>(R.id.pin_5_border)
                }

                5 -> {
                    requireView().findViewById<EditText>(R.id.pin_5_et).setText(latestDigit)
                    requireView().findViewById<ImageView>(R.id.pin_5_border).apply {
                        setPinBoxState(PinState.DEFAULT)
                    }
                    requireView().findViewById<ImageView>(R.id.pin_6_border)
                }

                6 -> {
                    requireView().findViewById<EditText>(R.id.pin_6_et).setText(latestDigit)
                    null
                }
                else -> null
            }
        }
        // Null for length six or any length outside one to six, so no border is selected then.
        currentPinBox?.apply {
            setPinBoxState(PinState.SELECTED)
        }
    }

    /**
     * After a deletion leaves n characters, clears box n+1, selects its border and returns border
     * n+2 to default; for example going from "123" to "12" empties box 3, selects border 3 and
     * resets border 4. At length five, box six is emptied and no border changes.
     */
    private fun highlightPinBoxForLength(pin: String) {
        val currentPinBox: ImageView? = with (pin) {
            when(length) {
                0 -> {
                    requireView().findViewById<EditText>(R.id.pin_1_et).clear()
                    requireView().findViewById<ImageView>(R.id.pin_1_border).apply {
                        setPinBoxState(PinState.SELECTED)
                    }
                    requireView().findViewById<ImageView>(R.id.pin_2_border)
                }

                1 -> {
                    requireView().findViewById<EditText>(R.id.pin_2_et).clear()
                    requireView().findViewById<ImageView>(R.id.pin_2_border).apply {
                        setPinBoxState(PinState.SELECTED)
                    }
                    requireView().findViewById<ImageView>(R.id.pin_3_border)
                }

                2 -> {
                    requireView().findViewById<EditText>(R.id.pin_3_et).clear()
                    requireView().findViewById<ImageView>(R.id.pin_3_border).apply {
                        setPinBoxState(PinState.SELECTED)
                    }
                    requireView().findViewById<ImageView>(R.id.pin_4_border)
                }

                3 -> {
                    requireView().findViewById<EditText>(R.id.pin_4_et).clear()
                    requireView().findViewById<ImageView>(R.id.pin_4_border).apply {
                        setPinBoxState(PinState.SELECTED)
                    }
                    requireView().findViewById<ImageView>(R.id.pin_5_border)
                }

                4 -> {
                    requireView().findViewById<EditText>(R.id.pin_5_et).clear()
                    requireView().findViewById<ImageView>(R.id.pin_5_border).apply {
                        setPinBoxState(PinState.SELECTED)
                    }
                    requireView().findViewById<ImageView>(R.id.pin_6_border)
                }

                5 -> {
                    requireView().findViewById<EditText>(R.id.pin_6_et).clear()
                    null
                }
                else -> null
            }
        }
        currentPinBox?.apply {
            setPinBoxState(PinState.DEFAULT)
        }
    }

    /**
     * Puts all six borders at default; the length read here only feeds the log line.
     */
    private fun clearPinSelection() {
        val pinLength = requireView().findViewById<EditText>(R.id.pin_hidden).text.length
        Timber.i("FocusedStatus, " + "remove selection, pin length = [" + pinLength + "]")
        requireView().findViewById<ImageView>(R.id.pin_1_border).setPinBoxState(PinState.DEFAULT)
        requireView().findViewById<ImageView>(R.id.pin_2_border).setPinBoxState(PinState.DEFAULT)
        requireView().findViewById<ImageView>(R.id.pin_3_border).setPinBoxState(PinState.DEFAULT)
        requireView().findViewById<ImageView>(R.id.pin_4_border).setPinBoxState(PinState.DEFAULT)
        requireView().findViewById<ImageView>(R.id.pin_5_border).setPinBoxState(PinState.DEFAULT)
        requireView().findViewById<ImageView>(R.id.pin_6_border).setPinBoxState(PinState.DEFAULT)
        requireView().findViewById<ImageView>(R.id.pin_6_border).setPinBoxState(PinState.DEFAULT)
    }

    /**
     * PinState.value is used directly as the drawable level, so the border image must define a
     * level for each state.
     */
    private fun ImageView.setPinBoxState(state: PinState) {
        Timber.i("FocusedStatus, " + this.id + ", " + state.value)
        setImageLevel(state.value)
    }

    /**
     * Selects the border of the next empty slot, taken from the hidden text's length: 0 selects
     * border 1 and 4 selects border 5. Lengths 5 and 6 both select border 6 because no seventh box
     * exists.
     */
    private fun selectCurrentPinBox() {
        val pinLength = requireView().findViewById<EditText>(R.id.pin_hidden).text.length
        Timber.i("FocusedStatus, " + "set selection, pin length = [" + pinLength + "]")
        val pinLabel = requireView().findViewById<EditText>(R.id.pin_hidden).run {
            when(text.length) {
                0 -> requireView().findViewById<ImageView>(R.id.pin_1_border)

                1 -> requireView().findViewById<ImageView>(R.id.pin_2_border)

                2 -> requireView().findViewById<ImageView>(R.id.pin_3_border)

                3 -> requireView().findViewById<ImageView>(R.id.pin_4_border)

                4 -> requireView().findViewById<ImageView>(R.id.pin_5_border)

                5, 6 -> requireView().findViewById<ImageView>(R.id.pin_6_border)

                else -> null
            }
        }
        pinLabel?.apply {
            setPinBoxState(PinState.SELECTED)
        }
    }

    /**
     * Wires the click area, the watcher, the paste button and the send-again control; it must run
     * once after the view exists, since a second call would add the watcher twice.
     */
    @SuppressLint("ResourceType")
    private fun setUpListeners() {
        requireView().findViewById<View>(R.id.pin_click_area).setOnClickListener {
            // A tap while the error is showing first wipes the code and the error borders, so the
            // next typing starts from box one.
            if (isWrongPinVisible()) resetPinFields()
            requireView().findViewById<EditText>(R.id.pin_hidden).apply {
                showSoftKeyboard()
            }
        }

        requireView().findViewById<EditText>(R.id.pin_hidden).apply {
            addTextChangedListener(pinTextWatcher)
        }

        requireView().findViewById<OutlinedButton>(R.id.paste_code).apply {
            ViewUtils.setClickListener(this) {
                // Takes the text of the first clip item; a missing clipboard service, clip or text
                // becomes an empty string, which pastePinCode rejects.
                ListenerDispatcher.dispatch(listener) {
                    // The pasted code is the text on the system clipboard.
                    val clipboardPin = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
                        ?.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
                    pastePinCode(clipboardPin)
                }
            }
        }

        requireView().findViewById<TextView>(R.id.send_again_bt).apply {
            ViewUtils.setClickListener(this) {
                ListenerDispatcher.dispatch(listener) {
                    onPinAccepted()
                }
            }
        }

    }

    /**
     * Hides the keyboard, shows the wrong-code message and marks all six borders as error;
     * onKeyboardVisibilityChanged leaves them alone while the message is visible.
     */
    private fun showPinError() {
        with(requireView().findViewById<EditText>(R.id.pin_hidden)) {
            hideKeyboard()
        }
        with(requireView().findViewById<TextView>(R.id.wrong_pin_tv)) {
            ViewUtils.show(this)
        }

        requireView().findViewById<ImageView>(R.id.pin_1_border).setPinBoxState(PinState.ERROR)
        requireView().findViewById<ImageView>(R.id.pin_2_border).setPinBoxState(PinState.ERROR)
        requireView().findViewById<ImageView>(R.id.pin_3_border).setPinBoxState(PinState.ERROR)
        requireView().findViewById<ImageView>(R.id.pin_4_border).setPinBoxState(PinState.ERROR)
        requireView().findViewById<ImageView>(R.id.pin_5_border).setPinBoxState(PinState.ERROR)
        requireView().findViewById<ImageView>(R.id.pin_6_border).setPinBoxState(PinState.ERROR)
    }

    /**
     * Accepts only text of exactly six characters that is not all whitespace; anything else hides
     * the keyboard, shows a snackbar and changes no field.
     */
    private fun pastePinCode(clipboardText: String) {
        if (clipboardText.isBlank() || clipboardText.length != 6) {
            requireView().findViewById<EditText>(R.id.pin_hidden).apply {
                hideKeyboard()
            }
            view?.let {
                val message = getString(R.string.sms_pin_fragment_paste_code_error)
                ViewUtils.showSnackbar(it, message)
            }
            return
        }

        // The watcher is detached so that filling the boxes here is not handled as typing
        with(requireView().findViewById<EditText>(R.id.pin_hidden)) {
            removeTextChangedListener(pinTextWatcher)
            // The pasted code replaces any digits already typed; appending keeps the cursor at its end.
            clear()
            append(clipboardText)
            // Each character fills the box at its index; since the length is checked to be six,
            // the else branch is never reached.
            clipboardText.forEachIndexed { index, pinDigit ->
                when (index) {
                    0 -> requireView().findViewById<EditText>(R.id.pin_1_et).apply { setText(pinDigit.toString()) }
                    1 -> requireView().findViewById<EditText>(R.id.pin_2_et).apply { setText(pinDigit.toString()) }
                    2 -> requireView().findViewById<EditText>(R.id.pin_3_et).apply { setText(pinDigit.toString()) }
                    3 -> requireView().findViewById<EditText>(R.id.pin_4_et).apply { setText(pinDigit.toString()) }
                    4 -> requireView().findViewById<EditText>(R.id.pin_5_et).apply { setText(pinDigit.toString()) }
                    5 -> requireView().findViewById<EditText>(R.id.pin_6_et).apply { setText(pinDigit.toString()) }
                    else -> null
                }
            }
            // Re-attached only after every box is written, so later typing is again mirrored by
            // the watcher.
            addTextChangedListener(pinTextWatcher)
        }

        // All borders go to default first; then, only if the hidden field has focus, its length of
        // six selects border six.
        clearPinSelection()
        with(requireView().findViewById<EditText>(R.id.pin_hidden)) {
            if(isFocused) selectCurrentPinBox()
        }
        // The watcher was detached during the fill, so the view-model update and the loading
        // dispatch it would have made are done here.
        viewModel.setVerificationCode(clipboardText)
        ListenerDispatcher.dispatch(listener) {
            setLoading(isEnabled())
        }
    }

    /**
     * Ignored while the error message is visible so the error borders stay; isAdded guards the
     * requireView call below. A focused field with the keyboard shown selects the next box, and
     * any other case clears selection.
     */
    override fun onKeyboardVisibilityChanged(isKeyboardVisible: Boolean) {
        Timber.i("FocusedStatus, " + "isKeyboardVisible = [" + isKeyboardVisible + "]")
        if (!isWrongPinVisible() && isAdded) {
            with(requireView().findViewById<EditText>(R.id.pin_hidden)) {
                if (isFocused && isKeyboardVisible) selectCurrentPinBox()
                else clearPinSelection()
            }
        }
    }

    /**
     * True only for exactly six characters in the hidden field; it drives the loading state passed
     * to the listener.
     */
    override fun isEnabled(): Boolean {
        val pinCode = requireView().findViewById<EditText>(R.id.pin_hidden).text
        return (pinCode.length == 6)
    }

    override fun getPageTag(): String {
        return "SmsPinFragment"
    }

    /**
     * Listeners are wired after the view exists; with an empty code, the initial selection falls
     * on border one.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpListeners()
        selectCurrentPinBox()
    }

    /**
     * The host context must implement PinView, otherwise attachment fails with an exception; it is
     * held weakly so this fragment does not keep the host alive.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is PinView) {
            throw RuntimeException("Context must implement SmsPinFragmentListener.")
        }
        this.listener = WeakReference(context)
    }

    /**
     * Only INVALID_PIN changes the screen; every other error type is ignored here.
     */
    override fun onValidationError(errorType: SignErrorType) {
        when(errorType) {
            SignErrorType.INVALID_PIN -> showPinError()
            else -> {}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sms_pin, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
