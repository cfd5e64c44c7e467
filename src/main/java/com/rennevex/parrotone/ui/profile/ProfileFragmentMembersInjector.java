/*
 * Declares a Dagger subcomponent whose nested factory lets dagger.android create an injector that
 * fills a ProfileFragment's members.
 */
package com.rennevex.parrotone.ui.profile;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ProfileFragmentMembersInjector extends AndroidInjector<ProfileFragment> {
    @Subcomponent.Factory
    interface ProfileFragmentMembersInjectorFactory extends AndroidInjector.Factory<ProfileFragment> {
    }
}
