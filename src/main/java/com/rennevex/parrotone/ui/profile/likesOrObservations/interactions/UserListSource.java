/*
 * Two constants, Users and My, carrying no data beyond their names and ordinals.
 */
package com.rennevex.parrotone.ui.profile.likesOrObservations.interactions;

public enum UserListSource {
    Users,
    My
}
