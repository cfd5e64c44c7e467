package com.rennevex.parrotone.util

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.google.android.material.chip.Chip

/**
 * A closable chip tagged with [tag] so it can be found in its group again; a tap runs [onClick],
 * the close icon runs [onClose].
 */
fun Context.createChip(
    inflater: LayoutInflater,
    tag: String,
    text: String,
    onClick: () -> Unit,
    onClose: () -> Unit
): Chip = Chip(inflater.context).apply {
    // The tag is the only key for finding this chip in its group again.
    this.tag = tag
    this.text = text
    // Without the visible close icon onClose cannot be reached.
    isCloseIconVisible = true
    setOnClick { onClick() }
    setOnCloseIconClickListener { onClose() }
}

/**
 * The text comes from this context, while the chip itself is built on inflater's context.
 */
fun Context.createChipFromRes(
    inflater: LayoutInflater,
    tag: String,
    @StringRes text: Int,
    onClick: () -> Unit,
    onClose: () -> Unit
): Chip = createChip(inflater, tag, getString(text), onClick, onClose)
