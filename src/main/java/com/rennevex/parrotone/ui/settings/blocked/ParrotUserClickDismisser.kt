package com.rennevex.parrotone.ui.settings.blocked

import androidx.appcompat.app.b

internal object ParrotUserClickDismisser {
    /**
     * Used as the positive action of the user-click dialog; it only closes the dialog.
     */
    fun dismissDialog(dialog: b) = dialog.dismiss()
}
