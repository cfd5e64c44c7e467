/*
 * Pairs a user id with an invitation token and has no Gson annotations.
 */
package com.rennevex.parrotone.models

data class AcceptInvitationData(
        val userId: String,
        val token: String
)
