package com.rennevex.parrotone.ui.status;

import dagger.android.AndroidInjector;

/**
 * Injector for EditStatusActivity, bound to the generic AndroidInjector contract.
 */
public interface EditStatusSubcomponent extends AndroidInjector<EditStatusActivity> {
    /**
     * Builder that yields this subcomponent for an EditStatusActivity.
     */
    interface Builder extends AndroidInjector.Factory<EditStatusActivity> {
    }
}
