/*
 * Builds popup menus anchored on a view, with localized labels, and shows them at once. Each menu
 * maps the tapped index to a callback. PostMenus forwards to the three internal functions, one for
 * each kind of menu.
 */
package com.rennevex.parrotone.ui.post.details

import android.content.Context
import android.view.View
import com.rennevex.parrotone.util.createPopupMenu
import com.hachi.parrotone.R

// Selected indexes follow the order of the labels passed to the menu

internal fun showEditDeleteMenu(
    context: Context,
    view: View,
    onEditPost: () -> Unit,
    onDeletePost: () -> Unit
) {
    // Index 0 runs edit and 1 runs delete; any other index does nothing because the when has no
    // else branch.
    createPopupMenu(
        context,
        listOf(
            context.getString(R.string.wall_edit_post),
            context.getString(R.string.wall_delete_post)
        ),
        view
    ) {
        when (it) {
            0 -> onEditPost()
            1 -> onDeletePost()
        }
    }.show()
}

internal fun showBlockReportMenu(
    context: Context,
    view: View,
    onBlockUser: () -> Unit,
    onReportPost: () -> Unit
) {
    // Block comes first at index 0, and report is at index 1.
    createPopupMenu(
        context,
        listOf(
            context.getString(R.string.wall_block_profile),
            context.getString(R.string.wall_report_post)
        ),
        view
    ) {
        when (it) {
            0 -> onBlockUser()
            1 -> onReportPost()
        }
    }.show()
}

internal fun showReportMenu(
    context: Context,
    view: View,
    onReportPost: () -> Unit
) {
    // There is one entry, so only index 0 triggers the report callback.
    createPopupMenu(
        context,
        listOf(
            context.getString(R.string.wall_report_post)
        ),
        view
    ) {
        when (it) {
            0 -> onReportPost()
        }
    }.show()
}

/**
 * The menus of a post row: the viewer's own post, another's post, or a post that can only be reported.
 */
object PostMenus {
    /**
     * Arguments pass straight through, with anchorView becoming the menu's anchor.
     */
    fun showOwnPostMenu(context: Context, anchorView: View, onEditClicked: () -> Unit, onDeleteClicked: () -> Unit) =
        showEditDeleteMenu(context, anchorView, onEditClicked, onDeleteClicked)

    fun showOtherPostMenu(context: Context, anchorView: View, onBlockClicked: () -> Unit, onReportClicked: () -> Unit) =
        showBlockReportMenu(context, anchorView, onBlockClicked, onReportClicked)

    /**
     * The fully qualified name is needed: a bare showReportMenu would resolve to this member and
     * call itself forever.
     */
    fun showReportMenu(context: Context, anchorView: View, onReportClicked: () -> Unit) =
        com.rennevex.parrotone.ui.post.details.showReportMenu(context, anchorView, onReportClicked)
}
