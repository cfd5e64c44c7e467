/*
 * Supplies a ready dialog callback: the companion object is itself the action, and it only
 * dismisses the dialog.
 */
package com.rennevex.parrotone.ui.profile.photos.gallery

import androidx.appcompat.app.AlertDialog

interface DismissDialogAction : (AlertDialog) -> Unit {
  companion object : DismissDialogAction {
    override fun invoke(dialog: AlertDialog) {
      dialog.dismiss()
    }
  }
}
