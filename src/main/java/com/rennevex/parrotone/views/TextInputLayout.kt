/*
 * Subclasses the Material TextInputLayout unchanged, exposing its constructors with defaults via
 * JvmOverloads.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.util.AttributeSet

class TextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : com.google.android.material.textfield.TextInputLayout(context, attrs, defStyle)
