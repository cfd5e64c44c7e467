/*
 * Bundles a link string with optional Android spans for clicking, bold or italic style, and text
 * color.
 */
package com.rennevex.parrotone.util

import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

data class LinkSpanData(
    val link: String,
    val clickableSpan: ClickableSpan?,
    val styleSpan: StyleSpan? = null,
    val foregroundColorSpan: ForegroundColorSpan? = null
) {
    /**
     * Overrides the generated toString with a fixed label, still listing all four properties.
     */
    override fun toString(): String =
        "SpanDate(link=$link, clickableSpan=$clickableSpan, styleSpan=$styleSpan, foregroundColorSpan=$foregroundColorSpan)"
}
