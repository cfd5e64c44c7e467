/*
 * Binds a contact row with an avatar, a name, a status message and invite, cancel and accept
 * buttons, and forwards taps to the ContactActionListener. Click handlers are wired once when the
 * holder is created and read the item field at tap time, and bind replaces that field on each
 * reuse, so a tap reports the contact currently shown. bind sets the backgrounds for the highlight
 * and, for most states, the button visibility explicitly, because a recycled holder keeps whatever
 * the previous row set.
 */
package com.rennevex.parrotone.contact.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.views.Button
import com.rennevex.parrotone.views.OutlinedButton
import com.hachi.parrotone.R

class RegisteredViewHolder(
  view: View,
  private val listener: ContactAdapter.ContactActionListener
) : BaseContactViewHolder(view) {

  /**
   * Only bind sets this. A tap before the first bind would throw
   * UninitializedPropertyAccessException because the handlers below read it.
   */
  private lateinit var item: ContactItem

  init {
    itemView.findViewById<OutlinedButton>(ViewIds.inviteBt).setOnClick {
      listener.onInvite(item.id, item.isNewContact)
    }

    // onAccept gets the whole item, not just its id.
    itemView.findViewById<Button>(ViewIds.acceptBt).setOnClick {
      listener.onAccept(item, item.isNewContact)
    }

    itemView.findViewById<OutlinedButton>(ViewIds.inviteSentBt).setOnClick {
      listener.onCancelInvite(item.id, item.isNewContact)
    }

    itemView.setOnClick {
      listener.onItemClick(item.id, item.isNewContact)
    }
  }

  override fun bind(item: ListItem) {
    // A row that is not a ContactItem is ignored, and the previously bound item and its views stay
    // unchanged.
    if (item !is ContactItem) return
    this.item = item

    val avatarIv = itemView.findViewById<ImageView>(ViewIds.avatarIv)
    // A null or empty avatarUrl falls back to the empty-profile drawable.
    if (item.avatarUrl.isNullOrEmpty()) {
      avatarIv.loadAvatar(R.drawable.ic_profile_empty_state)
    } else {
      avatarIv.loadAvatar(item.avatarUrl)
    }

    // None clears both backgrounds to transparent so a recycled holder doesn't keep an earlier
    // highlight. The other four positions each pick their own container shape and share one avatar
    // border.
    when (item.highlighted) {
      ContactItem.HighlightPosition.None -> {
        itemView.findViewById<ConstraintLayout>(ViewIds.itemContainer).setBackgroundColor(Color.TRANSPARENT)
        itemView.findViewById<ImageView>(ViewIds.avatarIv).setBackgroundColor(Color.TRANSPARENT)
      }
      ContactItem.HighlightPosition.Top -> {
        itemView.findViewById<ConstraintLayout>(ViewIds.itemContainer).setBackgroundResource(R.drawable.contact_highlighted_top)
        itemView.findViewById<ImageView>(ViewIds.avatarIv).setBackgroundResource(R.drawable.contact_highlighted_border)
      }
      ContactItem.HighlightPosition.Mid -> {
        itemView.findViewById<ConstraintLayout>(ViewIds.itemContainer).setBackgroundResource(R.drawable.contact_highlighted_mid)
        itemView.findViewById<ImageView>(ViewIds.avatarIv).setBackgroundResource(R.drawable.contact_highlighted_border)
      }
      ContactItem.HighlightPosition.Bottom -> {
        itemView.findViewById<ConstraintLayout>(ViewIds.itemContainer).setBackgroundResource(R.drawable.contact_highlighted_bottom)
        itemView.findViewById<ImageView>(ViewIds.avatarIv).setBackgroundResource(R.drawable.contact_highlighted_border)
      }
      ContactItem.HighlightPosition.TopAndBottom -> {
        itemView.findViewById<ConstraintLayout>(ViewIds.itemContainer).setBackgroundResource(R.drawable.contact_highlighted_top_and_bottom)
        itemView.findViewById<ImageView>(ViewIds.avatarIv).setBackgroundResource(R.drawable.contact_highlighted_border)
      }
    }

    itemView.findViewById<TextView>(ViewIds.nicknameTv).text = item.name
    itemView.findViewById<TextView>(ViewIds.statusTv).text = item.statusMessage

    // Friend hides both invite buttons, Registered shows only invite, and InviteSent shows only
    // the cancel button. These three states then go on to hide accept below.
    when (item.state) {
      ContactItem.ContactState.Friend -> {
        itemView.findViewById<OutlinedButton>(ViewIds.inviteBt).setVisible(false)
        itemView.findViewById<OutlinedButton>(ViewIds.inviteSentBt).setVisible(false)
      }
      ContactItem.ContactState.Registered -> {
        itemView.findViewById<OutlinedButton>(ViewIds.inviteBt).setVisible(true)
        itemView.findViewById<OutlinedButton>(ViewIds.inviteSentBt).setVisible(false)
      }
      ContactItem.ContactState.InviteSent -> {
        itemView.findViewById<OutlinedButton>(ViewIds.inviteBt).setVisible(false)
        itemView.findViewById<OutlinedButton>(ViewIds.inviteSentBt).setVisible(true)
      }
      ContactItem.ContactState.InviteReceived -> {
        itemView.findViewById<OutlinedButton>(ViewIds.inviteBt).setVisible(false)
        itemView.findViewById<OutlinedButton>(ViewIds.inviteSentBt).setVisible(false)
        itemView.findViewById<Button>(ViewIds.acceptBt).setVisible(true)
        return // We do not need to handle Accept Button in other way
      }
      else -> return // Do not hide buttons if it is Sms
    }
    // Reached only for Friend, Registered and InviteSent. It hides the accept button, which an
    // earlier InviteReceived bind on this reused holder could have left visible.
    itemView.findViewById<Button>(ViewIds.acceptBt).setVisible(false)
  }
}
