/*
 * Dagger Android injector targeting PersonSizeFragment; its nested Builder serves as the
 * AndroidInjector.Factory producing it.
 */
package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.PersonSizeFragment;

public interface PhotoSubcomponent extends dagger.android.AndroidInjector<PersonSizeFragment> {

    interface Builder extends dagger.android.AndroidInjector.Factory<PersonSizeFragment> {
    }

}
