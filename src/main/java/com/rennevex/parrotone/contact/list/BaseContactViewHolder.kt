/*
 * Shared base letting the contact list's row holders all bind ListItem values.
 */
package com.rennevex.parrotone.contact.list

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

abstract class BaseContactViewHolder(view: View) :
    BaseViewHolder<ListItem>(view)
