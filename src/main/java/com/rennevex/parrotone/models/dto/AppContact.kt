/*
 * Gson-mapped contact who already uses the app, with relationship status, avatar, name, wall
 * status, invitation token and a new-contact flag.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

data class AppContact(
    @field:SerializedName("status")
    val status: String?,
    @field:SerializedName("user_avatar")
    val userAvatar: UserAvatar?,
    @field:SerializedName("user_id")
    val userId: String?,
    @field:SerializedName("user_name")
    val userName: String?,
    @field:SerializedName("wall_status")
    val wallStatus: String?,
    @field:SerializedName("invitation_token")
    val invitationToken: String?,
    @field:SerializedName("new_contact")
    val isNewContact: Boolean?,
)
{
    /**
     * The status fields arrive as raw strings, so a match is found by comparing with title, e.g.
     * "invitation_sent" gives InvitationSent.
     */
    enum class Status(val title: String) {
        AvailableToInvite(title = "available_to_invite"),
        InvitationSent(title = "invitation_sent"),
        InvitationReceived(title = "invitation_received"),
        Friend(title = "friend"),
        Blocked(title = "blocked"),
        GotBlocked(title = "got_blocked")
    }
}
