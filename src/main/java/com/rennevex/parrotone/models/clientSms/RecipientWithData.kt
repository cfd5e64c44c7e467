/*
 * Pairs a recipient with its contacts; both fields may stay null.
 */
package com.rennevex.parrotone.models.clientSms

import com.rennevex.parrotone.models.entity.ContactWithData

class RecipientWithData {

    var recipient: RecipientEntity? = null

    var contacts: List<ContactWithData>? = null
}
