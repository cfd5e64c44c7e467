/*
 * Sealed, serializable parent of the contact detail kinds passed through intent extras.
 */
package com.rennevex.parrotone.ui.contacts.details.info

import java.io.Serializable

sealed class ContactDetailsInfo : Serializable
