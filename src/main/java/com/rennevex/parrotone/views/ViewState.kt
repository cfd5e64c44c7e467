/*
 * Shows a state screen made of an image, a title, a message and three kinds of button, each hidden
 * when it has no content. The init block fills these parts from the viewState styled attributes.
 * The public setters let code change the title, message and main button later. Button clicks go to
 * a listener held weakly through setListener; each click handler looks the listener up only when
 * tapped, so it may be set after the buttons are configured.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.AttrIds
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.inflateView
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.show
import com.hachi.parrotone.R
import timber.log.Timber
import java.lang.ref.WeakReference

class ViewState  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr) {

    interface ViewStateListener {
        fun onButtonClick()
        fun onOutlineButtonClick()
        fun onTextualButtonClick()
    }

    /**
     * No-op defaults let a caller override only the clicks it handles.
     */
    abstract class ViewStateListenerAdapter: ViewStateListener {
        override fun onButtonClick() { }
        override fun onOutlineButtonClick()  {  }
        override fun onTextualButtonClick() {  }
    }

    init {
        inflateView(this, R.layout.view_state_layout, true)

        // The indices 0 to 5 read by the helpers below are positions in AttrIds.viewState, so that
        // array's order must match: 0 button, 1 image, 2 message, 3 outline button, 4 textual
        // button, 5 title.
        val typedArray = context.obtainStyledAttributes(attrs, AttrIds.viewState)
        try {
            typedArray.also {
                setImage(it)
                setTitle(it)
                setMessage(it)
                setButtonTitle(it)
                setOutlineButtonTitle(it)
                setTextualButtonTitle(it)


            }
        } catch (e: Exception) {
            // A failure in any helper is only logged, leaving the parts not yet set as inflated;
            // recycle runs in finally, so the TypedArray is recycled either way.
            Timber.e(e)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Held weakly, so if nothing else holds the listener it can be collected, and clicks are then
     * silently dropped.
     */
    private var listener: WeakReference<ViewStateListener>? = null

    private fun setButtonTitle(attrs: TypedArray) {
        val button: Button = findViewById(ViewIds.viewStateButton)

        // Only a missing attribute hides the button; an empty string still shows it, unlike the
        // public setter, which hides blank titles.
        attrs.getString(0)?.also { buttonTitle ->
            button.setMessageTextAndVisibility(buttonTitle)
            button.show()

            button.setOnClick {
                listener?.get()?.onButtonClick()
            }
        } ?: button.hide()
    }

    private fun setImage(attrs: TypedArray) {
        // The image is shown only when a drawable was given.
        val drawable = attrs.getDrawable(1)

        findViewById<ImageView>(ViewIds.viewStateImg).setImageDrawable(drawable)
        findViewById<ImageView>(ViewIds.viewStateImg).setVisible(drawable != null)
    }

    private fun setMessage(attrs: TypedArray) {
        findViewById<TextView>(ViewIds.viewStateMessage).also { message ->
            attrs.getString(2)?.also { messageText ->
                message.text = messageText
                message.show()
            } ?: message.hide()
        }
    }

    private fun setOutlineButtonTitle(attrs: TypedArray) {
        val outlinedButton: OutlinedButton = findViewById(ViewIds.viewStateOutlineButton)

        attrs.getString(3)?.also { buttonTitle ->
            outlinedButton.setMessageText(buttonTitle)
            outlinedButton.show()

            outlinedButton.setOnClick {
                listener?.get()?.onOutlineButtonClick()
            }
        } ?: outlinedButton.hide()
    }

    private fun setTextualButtonTitle(attrs: TypedArray) {
        val textualButton: TextView = findViewById(ViewIds.viewStateTextualButton)

        attrs.getString(4)?.also { buttonTitle ->
            textualButton.text = buttonTitle
            textualButton.show()

            textualButton.setOnClick {
                listener?.get()?.onTextualButtonClick()
            }

        } ?: textualButton.hide()
    }

    private fun setTitle(attrs: TypedArray) {
        findViewById<TextView>(ViewIds.viewStateTitle).also { title ->
            attrs.getString(5)?.also { titleText ->
                title.text = titleText
                title.show()
            } ?: title.hide()
        }
    }

    /**
     * A blank title hides the button; the click handler is set again on every call with a
     * non-blank title.
     */
    fun setButtonTitle(title: String) {
        val button: Button = findViewById(ViewIds.viewStateButton)

        if (title.isNotBlank()) {
            button.setMessageTextAndVisibility(title)
            button.show()

            button.setOnClick {
                listener?.get()?.onButtonClick()
            }
        } else {
            button.hide()
        }
    }

    /**
     * Blank text, including text made only of whitespace, hides the message.
     */
    fun setMessage(message: String){
        findViewById<TextView>(ViewIds.viewStateMessage).also { messageTv ->
            if (message.isNotBlank()) {
                messageTv.text = message
                messageTv.show()
            } else {
                messageTv.hide()
            }
        }
    }

    fun setTitle(text: String) {
        findViewById<TextView>(ViewIds.viewStateTitle).also { title ->
            if (text.isNotBlank()) {
                title.text = text
                title.show()
            } else {
                title.hide()
            }
        }
    }

    /**
     * Replaces any previous listener for all three buttons.
     */
    fun setListener(listener: ViewStateListener) {
        this.listener = WeakReference(listener)
    }
}
