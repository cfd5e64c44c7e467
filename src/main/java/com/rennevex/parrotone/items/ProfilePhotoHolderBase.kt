/*
 * Common base for holders that bind a ProfilePhotoItem.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

abstract class ProfilePhotoHolderBase(view: View) : BaseViewHolder<ProfilePhotoItem>(view)
