package com.rennevex.parrotone.models.clientSms

import android.net.Uri
import android.os.Build
import androidx.core.view.inputmethod.InputContentInfoCompat

/**
 * Sealed, so a when over Image and Contact needs no else branch.
 */
sealed class Attachment {
    data class Image(
        private val uri: Uri? = null,
        private val inputContent: InputContentInfoCompat? = null
    ) : Attachment() {
        // Prefers the committed content's URI on API 25+, falling back to the plain URI
        fun getUri(): Uri?
        {
            // Returns null when both sources are null.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) return inputContent?.contentUri ?: uri
            return uri;
        }
    }

    data class Contact(val vCard: String) : Attachment()
}
