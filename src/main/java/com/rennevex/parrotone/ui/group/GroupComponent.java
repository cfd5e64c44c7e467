/*
 * Declares the Dagger subcomponent that injects a GroupActivity, with its factory type.
 */
package com.rennevex.parrotone.ui.group;

import dagger.android.AndroidInjector;

public interface GroupComponent extends AndroidInjector<GroupActivity> {
    interface GroupComponentBuilder extends AndroidInjector.Factory<GroupActivity> {
    }
}
