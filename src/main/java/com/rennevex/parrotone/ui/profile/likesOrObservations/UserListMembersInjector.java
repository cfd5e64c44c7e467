/*
 * Dagger subcomponent for injecting UsersOrMyInteractionsFragment. The fragment is imported from
 * the interactions subpackage, while this interface sits one package above it.
 */
package com.rennevex.parrotone.ui.profile.likesOrObservations;

import com.rennevex.parrotone.ui.profile.likesOrObservations.interactions.UsersOrMyInteractionsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface UserListMembersInjector extends AndroidInjector<UsersOrMyInteractionsFragment> {
    @Subcomponent.Factory
    interface UserListMembersInjectorFactory extends AndroidInjector.Factory<UsersOrMyInteractionsFragment> {
    }
}
