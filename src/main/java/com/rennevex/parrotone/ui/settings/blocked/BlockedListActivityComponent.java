/*
 * Dagger-Android injector contract for BlockedListActivity; the nested factory creates an injector
 * for one activity instance.
 */
package com.rennevex.parrotone.ui.settings.blocked;

import dagger.android.AndroidInjector;

public interface BlockedListActivityComponent extends AndroidInjector<BlockedListActivity> {

    interface BlockedListActivityComponentBuilder extends AndroidInjector.Factory<BlockedListActivity> {
    }
}
