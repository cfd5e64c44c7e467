/*
 * Helpers for building layouts in code. applyConstraints adds a view and rewrites the layout's
 * constraints. Each ConstraintSet helper below connects one side of a view to a side of a target,
 * with a margin that defaults to 0.
 */
package com.rennevex.parrotone.util

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Adds [child] to this layout, then applies the constraints [block] sets on a copy of the layout's
 * current ones.
 */
fun ConstraintLayout.applyConstraints(child: View, block: ConstraintSet.() -> Unit) {
    // Added before cloning, so the child needs a view id: cloning a layout with a child that has
    // no id throws.
    addView(child)
    val set = ConstraintSet()
    // The clone keeps every existing child's constraints, so block only has to state the changes.
    set.clone(this)
    set.block()
    // Writes the set back to the layout's children; views that block leaves alone keep their
    // cloned constraints.
    set.applyTo(this)
}

// A target id of ConstraintSet.PARENT_ID (0) stands for the parent layout.
fun ConstraintSet.startToStart(viewId: Int, targetId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.START, targetId, ConstraintSet.START, margin)

/**
 * Places the view after the target: with margin 16 the view's start sits 16 px past the target's
 * end.
 */
fun ConstraintSet.startToEnd(viewId: Int, targetId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.START, targetId, ConstraintSet.END, margin)

fun ConstraintSet.endToEnd(viewId: Int, targetId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.END, targetId, ConstraintSet.END, margin)

fun ConstraintSet.endToStart(viewId: Int, targetId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.END, targetId, ConstraintSet.START, margin)

fun ConstraintSet.topToTop(viewId: Int, targetId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.TOP, targetId, ConstraintSet.TOP, margin)

/**
 * Stacks the view below the target: its top meets the target's bottom plus margin.
 */
fun ConstraintSet.topToBottom(viewId: Int, targetId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.TOP, targetId, ConstraintSet.BOTTOM, margin)

fun ConstraintSet.bottomToBottom(viewId: Int, targetId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.BOTTOM, targetId, ConstraintSet.BOTTOM, margin)

fun ConstraintSet.bottomToTop(viewId: Int, targetId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.BOTTOM, targetId, ConstraintSet.TOP, margin)
