/*
 * Builds a horizontal button from three children added in order: left icon, message text, right
 * icon. These are styled during construction from the XML attributes in AttrIds.outlinedButton.
 * setUpAttributes reads the size first because the icon and message steps branch on buttonSize. It
 * sets the icons before the message because the message margins depend on which icons are visible.
 * The tint colors the icons, the text and the GradientDrawable background, filled or outlined
 * according to filled. The public setters let code change text, icons and colors later, and alpha
 * tracks the enabled state.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import com.rennevex.parrotone.AttrIds
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.getDimenInFloat
import com.rennevex.parrotone.util.getDimenInPixel
import com.hachi.parrotone.R

import kotlin.properties.Delegates

import timber.log.Timber

class OutlinedButton(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, R.attr.outlinedButtonStyle) {

    private var fillColor = 0
    private var filled = false
    private var buttonSize = ViewSize.NORMAL

    /**
     * Runs the argument through getColorFromAttr and tints both icons, whether visible or not,
     * with the result.
     */
    fun setIconsTint(color: Int) {
        setIconsTintColor(context.getColorFromAttr(color))
    }

    fun setTextColorRes(color: Int) {
        setTextColor(context.getColorFromAttr(color))
    }

    /**
     * filled is assigned first because setTintColor reads it to choose between a solid fill and an
     * outline.
     */
    fun setTintColorFilled(color: Int, fill: Boolean) {
        filled = fill
        setTintColor(context.getColorFromAttr(color))
    }

    fun setMessageRes(title: Int) {
        messageView.setText(title)
        // Visibility follows the trimmed text, so a title of only spaces hides the message view.
        ViewUtils.setVisible(messageView, messageView.text.trim().isNotEmpty())
    }

    fun setMessageText(title: String) {
        messageView.text = title
        ViewUtils.setVisible(messageView, title.trim().isNotEmpty())
    }

    fun setRightIconRes(icon: Int) {
        // An Int argument resolves to the Int? overload, which shows the right icon.
        setRightIcon(icon)
    }

    override fun setEnabled(enabled: Boolean) {
        // Unchanged values are skipped, so alpha is only reset on a real change; this override
        // also runs when setEnableState assigns isEnabled during construction.
        if (isEnabled == enabled) {
            return
        }
        setButtonState(enabled)
        super.setEnabled(enabled)
    }

    private val leftIcon: ImageView = ImageView(context, null, R.attr.outlinedButtonIconStyle).apply {
        id = generateViewId()
        layoutParams = createIconLayoutParams()
        ViewUtils.hide(this)
    }

    private fun addLeftIcon() {
        addView(leftIcon)
    }

    private val rightIcon: ImageView =
        ImageView(context, null, R.attr.outlinedButtonIconStyle).apply {
            id = generateViewId()
            layoutParams = createIconLayoutParams()
            ViewUtils.hide(this)
        }

    private fun addRightIcon() {
        addView(rightIcon)
    }

    private val messageView = TextView(context, null, R.attr.outlineButtonMessageStyle).apply {
        id = generateViewId()
    }

    private fun addMessageView() {
        addView(messageView)
    }

    private fun createIconLayoutParams(): LayoutParams {
        val params = LayoutParams(
            getDimenInPixel(context, R.dimen.button_icon_size),
            getDimenInPixel(context, R.dimen.button_icon_size)
        ).apply {
            val margin = getDimenInPixel(context, R.dimen.button_icon_margin)
            setMargins(
                margin,
                margin,
                margin,
                margin
            )
        }
        return params
    }

    private fun layoutMessageNormal() {
        // Only a side without a visible icon gets the normal message margin, since each icon
        // carries its own margins; for example, with just the left icon shown the message gets 0
        // on the left and button_message_margin_normal on the right.
        val leftMargin = if (leftIcon.isVisible) {
            0
        } else {
            getDimenInPixel(context, R.dimen.button_message_margin_normal)
        }

        val rightMargin = if (rightIcon.isVisible) {
            0
        } else {
            getDimenInPixel(context, R.dimen.button_message_margin_normal)
        }

        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ).apply {
            // MATCH_PARENT width with weight 1 makes the message take the space left between the
            // icons.
            weight = 1f
            setMargins(
                leftMargin,
                0,
                rightMargin,
                0
            )
        }
        messageView.layoutParams = params
    }

    private fun layoutMessageSmall() {
        val horizontalMargin = getDimenInPixel(context, R.dimen.button_message_margin_small)
        val verticalMargin = getDimenInPixel(context, R.dimen.button_message_vertical_margin_small)
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ).apply {
            weight = 1f
            setMargins(
                horizontalMargin,
                verticalMargin,
                horizontalMargin,
                verticalMargin
            )
        }
        messageView.layoutParams = params
    }

    /**
     * Starts at true and calls setButtonState only when the value changes, so an enabled attribute
     * of true leaves alpha untouched.
     */
    private var isButtonEnabled by Delegates.observable(true) { _, old, new ->
        if (old != new) {
            setButtonState(new)
        }
    }

    private fun setButtonSize(attributes: TypedArray) {
        val sizeIndex = attributes.getInt(3, 0)
        // An index outside ViewSize.values() leaves buttonSize at NORMAL.
        if (sizeIndex in 0 until ViewSize.values().size) {
            buttonSize = ViewSize.values()[sizeIndex]
        }
    }

    private fun setButtonState(buttonEnabled: Boolean) {
        val alphaDimen =
            if (buttonEnabled)
                R.dimen.outlined_button_alpha_enabled
            else
                R.dimen.outlined_button_alpha_disabled
        alpha = context.getDimenInFloat(alphaDimen)
    }

    private fun setEnableState(attributes: TypedArray) {
        isButtonEnabled = attributes.getBoolean(0, true)
        // Assigning isEnabled goes through the overridden setEnabled, which also updates alpha
        // when the value differs from the current state.
        isEnabled = isButtonEnabled
    }

    private fun setIconsTintColor(color: Int) {
        rightIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        leftIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    private fun setLeftIcon(icon: Int?) {
        leftIcon.setImageResource(icon ?: -1)
        ViewUtils.setVisible(leftIcon, icon != null)
    }

    private fun setLeftIcon(drawable: Drawable?) {
        leftIcon.setImageDrawable(drawable)
        ViewUtils.setVisible(leftIcon, drawable != null)
    }

    private fun setRightIcon(drawable: Drawable?) {
        rightIcon.setImageDrawable(drawable)
        ViewUtils.setVisible(rightIcon, drawable != null)
    }

    private fun setRightIcon(icon: Int?) {
        rightIcon.setImageResource(icon ?: -1)
        ViewUtils.setVisible(rightIcon, icon != null)
    }

    private fun setMessage(attributes: TypedArray) {
        messageView.text = attributes.getString(4)
        val messageTextSize = attributes.getDimension(
            8,
            messageView.textSize
        )
        // The fallback equals the current size, so an absent attribute changes nothing and only a
        // differing value is applied in pixels.
        if (messageTextSize != messageView.textSize) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize)
        }
        messageView.gravity = attributes.getInt(7, Gravity.CENTER)
        ViewUtils.setVisible(messageView, messageView.text.trim().isNotEmpty())
        // Sizes other than NORMAL and SMALL keep the message's existing layout params.
        when (buttonSize) {
            ViewSize.NORMAL -> {
                layoutMessageNormal()
            }
            ViewSize.SMALL -> {
                layoutMessageSmall()
            }
            else -> {
            }
        }
        setMessageFont(attributes)
    }

    private fun setMessageFont(attributes: TypedArray) {
        val fontId =
            attributes.getResourceId(6, -1)

        // -1 means no font resource was given, so the style's typeface stays.
        if (fontId == -1) {
            return
        }
        val typeface = ResourcesCompat.getFont(context, fontId)
        messageView.typeface = typeface
    }

    private fun setTextColor(color: Int) {
        messageView.setTextColor(color)
    }

    private fun setTint(attributes: TypedArray) {
        attributes.getColorStateList(9)?.let {
            // Only the list's default color is used, so state-specific colors in the list have no
            // effect.
            setTintColor(it.defaultColor)
        }
    }

    private fun setTextColor(attributes: TypedArray) {
        attributes.getColorStateList(5)?.let {
            setTextColor(it.defaultColor)
        }
    }

    private fun setTintColor(color: Int) {
        setIconsTintColor(color)
        setTextColor(color)
        (background as GradientDrawable).apply {
            // Filled paints the tint as the solid color with a zero-width stroke; outlined paints
            // fillColor inside a stroke of outlined_button_stroke width drawn in the tint.
            if (filled) {
                setColor(color)
                setStroke(0, fillColor)
            } else {
                setColor(fillColor)
                setStroke(
                    getDimenInPixel(context, R.dimen.outlined_button_stroke),
                    color
                )
            }
        }
    }

    private fun setRightIcon(attributes: TypedArray) {
        // SMALL buttons hide the icon here without reading the drawable attribute.
        if (buttonSize == ViewSize.SMALL) {
            ViewUtils.hide(rightIcon)
            return
        }
        var rightIconDrawable: Drawable? = null
        try {
            rightIconDrawable = attributes.getDrawable(2)
        } catch (e: Exception) {
            // Do Nothing
        }
        setRightIcon(rightIconDrawable)
    }

    private fun setLeftIcon(attributes: TypedArray) {
        if (buttonSize == ViewSize.SMALL) {
            ViewUtils.hide(leftIcon)
            return
        }
        var leftIconDrawable: Drawable? = null
        try {
            leftIconDrawable = attributes.getDrawable(1)
        } catch (e: Exception) {
            // Do Nothing
        }
        setLeftIcon(leftIconDrawable)
    }

    private fun setUpAttributes(attrs: AttributeSet?) {
        attrs?.let { attrSet ->
            val attributes = context.obtainStyledAttributes(
                attrSet,
                AttrIds.outlinedButton
            )
            // setTint runs before setTextColor so that an explicit text color overrides the one
            // setTintColor gives the message.
            try {
                setButtonSize(attributes)
                setEnableState(attributes)
                setRightIcon(attributes)
                setLeftIcon(attributes)
                setMessage(attributes)
                setTint(attributes)
                setTextColor(attributes)
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                attributes.recycle()
            }
        }
    }

    private fun setupViews(attrs: AttributeSet?) {
        orientation = HORIZONTAL
        addLeftIcon()
        addMessageView()
        addRightIcon()
        setUpAttributes(attrs)
    }


    /**
     * Must stay below the property declarations: Kotlin runs initializers in source order, so the
     * child views only exist by this point.
     */
    init {
        setupViews(attrs)
    }
}
