/*
 * Dagger subcomponent that injects the members of a LikesOrObservationsActivity. The nested
 * Factory creates an AndroidInjector bound to one activity instance.
 */
package com.rennevex.parrotone.ui.profile.likesOrObservations;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LikesOrObservationsMembersInjector extends AndroidInjector<LikesOrObservationsActivity> {
    @Subcomponent.Factory
    interface LikesOrObservationsMembersInjectorFactory extends AndroidInjector.Factory<LikesOrObservationsActivity> {
    }
}
