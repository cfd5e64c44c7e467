/*
 * Dismisses the given dialog, for use as a dialog button action.
 */
package com.rennevex.parrotone.ui.contacts.details

import androidx.appcompat.app.AlertDialog

internal fun DismissDialogAction(alertDialog: AlertDialog) = alertDialog.dismiss()
