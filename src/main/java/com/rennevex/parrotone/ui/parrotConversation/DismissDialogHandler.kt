/*
 * Stateless helper that dismisses whatever AlertDialog it is given.
 */
package com.rennevex.parrotone.ui.parrotConversation

import androidx.appcompat.app.AlertDialog

object DismissDialogHandler {
    fun dismissDialog(alertDialog: AlertDialog) {
        alertDialog.dismiss()
    }
}
