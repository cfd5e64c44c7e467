/*
 * Dagger subcomponent for member injection of a ProfileInformationActivity. Its nested Factory
 * produces an AndroidInjector for one activity instance.
 */
package com.rennevex.parrotone.ui.profile.info;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ProfileInformationMembersInjector extends AndroidInjector<ProfileInformationActivity> {
    @Subcomponent.Factory
    interface ProfileInformationMembersInjectorFactory extends AndroidInjector.Factory<ProfileInformationActivity> {
    }
}
