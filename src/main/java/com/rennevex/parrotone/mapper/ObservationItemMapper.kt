/*
 * Converts an observation or like into an interaction row, defaulting missing text fields to empty
 * strings and deriving the relation from the list type and the reflected flag.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.items.ObservationInteractionItem
import com.rennevex.parrotone.items.ObservationInteractionItem.ObservationRelationType
import com.rennevex.parrotone.models.ObservationOrLike
import com.rennevex.parrotone.repository.ObserverType

object ObservationItemMapper {
    fun toInteractionItem(from: ObservationOrLike, observationsType: ObserverType): ObservationInteractionItem {
        val userId = from.userId ?: ""
        val username = from.userName ?: ""
        val location = from.geolocation?.name ?: ""
        val avatar = from.userAvatar?.original ?: ""
        // Reflected entries give DoubleObserve for both MyObserver and MyObservation. Unreflected
        // MyObserver gives UserObserveMe and unreflected MyObservation gives IObserveUser. Any
        // other ObserverType gives NoneObserve.
        val observationRelationType = if (observationsType == ObserverType.MyObserver && from.reflected) {
            ObservationRelationType.DoubleObserve
        } else if (observationsType == ObserverType.MyObserver && !from.reflected) {
            ObservationRelationType.UserObserveMe
        } else if (observationsType == ObserverType.MyObservation && !from.reflected) {
            ObservationRelationType.IObserveUser
        } else if (observationsType == ObserverType.MyObservation && from.reflected) {
            ObservationRelationType.DoubleObserve
        } else {
            ObservationRelationType.NoneObserve
        }

        return ObservationInteractionItem(userId, username, location, avatar, observationRelationType)
    }
}
