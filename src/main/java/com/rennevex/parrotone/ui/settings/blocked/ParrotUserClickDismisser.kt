/*
 * Dismisses the given dialog; used as a positive-button action.
 */
package com.rennevex.parrotone.ui.settings.blocked

import androidx.appcompat.app.AlertDialog

internal object ParrotUserClickDismisser {
    fun dismissDialog(dialog: AlertDialog) = dialog.dismiss()
}
