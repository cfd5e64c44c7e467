/*
 * Sets and reads TextView text, and styles parts of it with spans.
 */
package com.rennevex.parrotone.util

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView

/**
 * Gives the current text as a plain String, with any spans dropped.
 */
val TextView.textValue get() = text.toString()

fun TextView.textValue(): String = textValue

/**
 * An empty title hides the view, while a non-empty one sets the text but does not make the view
 * visible again.
 */
fun TextView.setTextOrHide(title: String) {
    if (title.isNotEmpty()) {
        text = title
    } else {
        ViewUtils.hide(this)
    }
}

fun TextView.setTextRes(res: Int) {
    text = context.getString(res)
}

// Applies each span to the first occurrence of its text.
fun TextView.setSpans(spansData: List<LinkSpanData>) {
    val string = SpannableString(text)
    for (i in spansData.indices) {
        val linkSpanData = spansData[i]
        val clickableSpan = linkSpanData.clickableSpan
        val styleSpan = linkSpanData.styleSpan
        val foregroundColorSpan = linkSpanData.foregroundColorSpan
        val link = linkSpanData.link

        // Only the first occurrence gets styled; for "Read terms" with link "terms", index 5 gives
        // a span from 5 to 10.
        val index = textValue.indexOf(link)
        if (index != -1) {
            if (clickableSpan != null) {
                string.setSpan(clickableSpan, index, index + link.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            if (styleSpan != null) {
                string.setSpan(styleSpan, index, index + link.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            if (foregroundColorSpan != null) {
                string.setSpan(foregroundColorSpan, index, index + link.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

    }
    // A transparent highlight stops a coloured background from showing when a link is tapped.
    highlightColor = Color.TRANSPARENT
    // ClickableSpan receives taps only when LinkMovementMethod is set.
    movementMethod = LinkMovementMethod.getInstance()
    setText(string, TextView.BufferType.SPANNABLE)
}
