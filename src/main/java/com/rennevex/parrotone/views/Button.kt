/*
 * Lays out a horizontal button made of an optional left icon, a message and an optional right
 * icon, configures it from styled attributes, and swaps the background alpha and text color when
 * the enabled state changes. Properties are created in declaration order before the init block, so
 * all three child views exist when setupViews adds them and reads the attributes. Attribute
 * handling runs in a fixed order because later steps read what earlier ones set: icon visibility
 * decides the message margins, and the text color present after setMessage becomes the enabled
 * color. The background must be a GradientDrawable, because both the color attribute and the
 * enabled-state switch cast it.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.rennevex.parrotone.AttrIds
import com.rennevex.parrotone.util.getDimenInPixel
import com.rennevex.parrotone.util.getIntegerFromRes
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.larger
import com.rennevex.parrotone.util.mapRange
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.smaller
import com.hachi.parrotone.R
import timber.log.Timber

class Button(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, R.attr.buttonStyle) {

    private val leftIconView = createIconView()
        .apply {
            layoutParams = createIconParams()
            hide()
        }

    private val rightIconView = createIconView()
        .apply {
            layoutParams = createIconParams()
            hide()
        }

    private fun createIconView(): ImageView {
        return ImageView(context).apply {
            id = View.generateViewId()
        }
    }

    private fun createIconParams(): LayoutParams {
        val size = getDimenInPixel(context, R.dimen.button_icon_size)
        // The icon is square and gets the same margin on all four sides.
        return LayoutParams(size, size).apply {
            val margin = getDimenInPixel(context, R.dimen.button_icon_margin)
            setMargins(margin, margin, margin, margin)
        }
    }

    private val messageView = TextView(context, null, R.attr.buttonMessageStyle)
        .apply { id = View.generateViewId() }

    private var enabledColor = Color.WHITE
    private var disabledColor = Color.WHITE
    /**
     * This value is bounded with larger and smaller in setDisabledParameters and passed through
     * mapRange in setButtonState before it becomes the background alpha.
     */
    private var disabledAlpha = context.getIntegerFromRes(R.integer.button_disabled_alpha)

    init {
        setupViews(attrs)
    }

    private fun addLeftIcon() {
        addView(leftIconView)
    }

    private fun addMessage() {
        addView(messageView)
    }

    private fun addRightIcon() {
        addView(rightIconView)
    }

    private fun setupViews(attrs: AttributeSet?) {
        orientation = HORIZONTAL
        addLeftIcon()
        addMessage()
        addRightIcon()
        setUpAttributes(attrs)
    }

    private fun updateMessageMargins() {
        // A side next to a visible icon gets no margin, so the icon's own margin sets the gap. The
        // weight of 1 lets the message take all the width left between the icons.
        val startMargin = if (leftIconView.visibility == View.VISIBLE) 0 else getDimenInPixel(context, R.dimen.button_message_margin_normal)
        val endMargin = if (rightIconView.visibility == View.VISIBLE) 0 else getDimenInPixel(context, R.dimen.button_message_margin_normal)

        messageView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(startMargin, 0, endMargin, 0)
        }.also {
            it.weight = 1f
        }
    }

    private fun setMessage(attrs: TypedArray) {
        messageView.apply {
            text = attrs.getString(5)
            // The size falls back to the current one and is only replaced when the attribute gives
            // a different pixel value.
            val dimension = attrs.getDimension(10, textSize)
            if (dimension != textSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension)
            }
            gravity = attrs.getInt(9, Gravity.CENTER)
            // A blank or whitespace-only message hides the view.
            setVisible(text.trim().isNotEmpty())
        }
        updateMessageMargins()
        setMessageFont(attrs)
        // This is read after setMessageColor has run, so the enabled color includes any color
        // given by attribute 6.
        enabledColor = messageView.textColors.defaultColor
    }

    private fun setMessageFont(attrs: TypedArray) {
        val fontId = attrs.getResourceId(8, -1)
        // A value of -1 means the attribute holds no font resource, so the existing typeface
        // stays.
        if (fontId == -1) return
        val typeface = ResourcesCompat.getFont(context, fontId)
        messageView.typeface = typeface
    }

    private fun setMessageColor(attrs: TypedArray) {
        val colorStateList = attrs.getColorStateList(6) ?: return
        val textColor = colorStateList.defaultColor
        messageView.setTextColor(textColor)
    }

    private fun setDisabledParameters(attrs: TypedArray) {
        disabledAlpha = attrs.getInt(1, disabledAlpha)
            .larger(0)
            .smaller(100)
        val buttonTextColor: ColorStateList? = attrs.getColorStateList(7)
        disabledColor = buttonTextColor?.defaultColor ?: Color.WHITE
    }

    private fun setEnableState(attrs: TypedArray) {
        val enable = attrs.getBoolean(2, true)
        isEnabled = enable
    }

    private fun setLeftIcon(attrs: TypedArray) {
        val leftIcon: Drawable? = try {
            attrs.getDrawable(3)
        } catch (ex: Exception) {
            null
        }
        setLeftIcon(leftIcon)
    }

    private fun setRightIcon(attrs: TypedArray) {
        val rightIcon: Drawable? = try {
            attrs.getDrawable(4)
        } catch (ex: Exception) {
            null
        }
        setRightIcon(rightIcon)
    }

    private fun setBackgroundColor(attrs: TypedArray) {
        if (!attrs.hasValue(0)) return
        val color = attrs.getColorStateList(0) ?: return
        // The cast throws if the background is not a GradientDrawable. setUpAttributes then logs
        // the error and skips every remaining attribute step.
        val drawable = background as GradientDrawable
        drawable.setColor(color)
    }

    private fun setUpAttributes(attrs: AttributeSet?) {
        // With no attribute set nothing is applied: the icons stay hidden, the button stays
        // enabled and the message keeps the default layout params from addView.
        attrs?.let {
            context.obtainStyledAttributes(attrs, AttrIds.attrGroupC).apply {
                try {
                    setBackgroundColor(this)
                    setMessageColor(this)
                    setLeftIcon(this)
                    setRightIcon(this)
                    setMessage(this)
                    setDisabledParameters(this)
                    // This runs last, so disabling at inflation already uses the alpha and the
                    // color read just before it.
                    setEnableState(this)
                } catch (ex: Exception) {
                    Timber.e(ex)
                } finally {
                    recycle()
                }
            }
        }
    }

    private fun setLeftIcon(drawable: Drawable?) {
        leftIconView.setImageDrawable(drawable)
        leftIconView.setVisible(drawable != null)
    }

    private fun setRightIcon(drawable: Drawable?) {
        rightIconView.setImageDrawable(drawable)
        rightIconView.setVisible(drawable != null)
    }

    fun setMessageTextAndVisibility(text: String) {
        messageView.apply {
            this.text = text
            setVisible(!this.text.isBlank())
        }
    }

    fun setText(text: String) {
        // Unlike setMessageTextAndVisibility, this leaves visibility and margins alone, so a
        // message hidden for being blank stays hidden.
        messageView.text = text
    }

    override fun setEnabled(enabled: Boolean) {
        // The view starts enabled, so an enabled attribute at inflation returns here and only a
        // disabled one reaches setButtonState.
        if (this.isEnabled == enabled) return
        setButtonState(enabled)
        super.setEnabled(enabled)
    }

    private fun setButtonState(enabled: Boolean) {
        var color: Int

        with(background as GradientDrawable) {
            if (enabled) {
                alpha = 255
                color = enabledColor
            } else {
                // Inside with, background still names the view's background, the same drawable
                // whose alpha the enabled branch sets back to the full 255.
                background.alpha = disabledAlpha.mapRange(0, 255, 0, 100)
                color = disabledColor
            }
        }

        messageView.setTextColor(color)
    }
}
