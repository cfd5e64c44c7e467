/*
 * Four relationship states whose getValue strings differ from the names, e.g. Stranger yields
 * available_to_invite and InviteMe yields invitation_received.
 */
package com.rennevex.parrotone.ui.contacts.details;

public enum RelationshipStatus {
    Stranger("available_to_invite"),
    Friend("friend"),
    InviteMe("invitation_received"),
    Invited("invitation_sent")
    ;

    private final String value;

    RelationshipStatus(String value) {
        this.value = value;
    }

    public final String getValue() { return this.value; }
}
