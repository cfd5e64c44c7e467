/*
 * Inflates a layout with this ViewGroup as its parent, so the parent's layout params apply without
 * attaching the view by default.
 */
package com.rennevex.parrotone.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflateView(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * Java callers can use this named static form.
 */
@JvmName("inflateViewInto")
fun inflateView(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean): View =
    parent.inflateView(layoutRes, attachToRoot)
