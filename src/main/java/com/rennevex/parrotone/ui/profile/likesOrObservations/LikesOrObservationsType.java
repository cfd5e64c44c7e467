/*
 * Two-value choice between likes and observations, with no extra data attached to either constant.
 */
package com.rennevex.parrotone.ui.profile.likesOrObservations;

public enum LikesOrObservationsType {
    Likes,
    Observations
}
