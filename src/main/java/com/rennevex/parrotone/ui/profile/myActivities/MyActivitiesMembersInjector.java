/*
 * Dagger subcomponent that injects the members of a MyActivitiesActivity. Its nested Factory
 * builds an AndroidInjector for one activity instance.
 */
package com.rennevex.parrotone.ui.profile.myActivities;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MyActivitiesMembersInjector extends AndroidInjector<MyActivitiesActivity> {
    @Subcomponent.Factory
    interface MyActivitiesMembersInjectorFactory extends AndroidInjector.Factory<MyActivitiesActivity> {
    }
}
