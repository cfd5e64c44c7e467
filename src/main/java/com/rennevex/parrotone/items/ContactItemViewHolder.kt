/*
 * Shows one notification row and sends taps to a NotificationListListener. The init block attaches
 * three click handlers once: on the row, the action image and the avatar. They read the item
 * field, which bind replaces on every bind, so each tap refers to the most recently bound
 * notification. bind fills the avatar, nickname, formatted title and date, and picks the
 * background by read state.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.getColorFromRes
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.BoolConverter
import com.hachi.parrotone.R
import java.text.MessageFormat

class ContactItemViewHolder(
    view: View,
    private val listener: NotificationListAdapter.NotificationListListener
) : BaseViewHolder<NotificationListItem>(view)
{

    /**
     * Set by bind. A tap before the first bind would throw UninitializedPropertyAccessException.
     */
    private lateinit var item: NotificationListItem

    init {
        itemView.setOnClick {
            listener.onNotificationClick(item)
        }

        itemView.findViewById<ImageView>(ViewIds.action_img).setOnClick {
            // Passes the tapped image view along with the notification id.
            listener.onNotificationAction(item.id, it)
        }

        itemView.findViewById<ImageView>(ViewIds.avatar_img).setOnClick {
            listener.onNotificationDelete(item)
        }
    }

    override fun bind(item: NotificationListItem) {
        this.item = item

        with(itemView) {
            findViewById<ImageView>(ViewIds.avatar_img).run {
                loadAvatar(item.avatar)
            }

            findViewById<TextView>(ViewIds.nickname_tv).run {
                text = item.nickname
            }

            findViewById<TextView>(ViewIds.title_tv).run {
                // The pattern comes from the notificationType string resource. Argument 0 is the
                // gender ordinal, argument 1 is always an empty string, and argument 2 is
                // BoolConverter's integer for isPrivatePost. trim drops whitespace left at either
                // end, for example when the pattern starts with {1}.
                text = MessageFormat.format(
                    itemView.context.getString(item.notificationType.notificationMessage),
                    item.gender.ordinal, "", BoolConverter.toInt(item.isPrivatePost)
                ).trim()
            }

            findViewById<TextView>(ViewIds.date_tv).run {
                this.text = item.date
            }

            // Read rows get the transparent color resource, and unread rows get the theme's
            // unread_notification color.
            val bgColor =
                if (item.isRead)
                    context.getColorFromRes(R.color.transparent)
                else
                    context.getColorFromAttr(R.attr.unread_notification)

            findViewById<ConstraintLayout>(ViewIds.container_layout).run {
                setBackgroundColor(bgColor)
            }
        }
    }
}
