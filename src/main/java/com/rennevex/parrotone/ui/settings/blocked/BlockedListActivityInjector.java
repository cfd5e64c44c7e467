/*
 * Member-injection helpers for BlockedListActivity. One stores the ViewModelProvider.Factory. The
 * other takes a BlockedUserUnblocker, passed in a parameter named settings, and stores it in the
 * markUnblocked field. Neither checks for null.
 */
package com.rennevex.parrotone.ui.settings.blocked;

import androidx.lifecycle.ViewModelProvider;

import com.rennevex.parrotone.usecase.BlockedUserUnblocker;

public final class BlockedListActivityInjector {

    public static void injectViewModelFactory(BlockedListActivity settingsActivity, ViewModelProvider.Factory viewModelFactory) {
        settingsActivity.viewModelFactory = viewModelFactory;
    }

    public static void injectMarkUnblocked(BlockedListActivity blockedListActivity, BlockedUserUnblocker settings) {
        blockedListActivity.markUnblocked = settings;
    }
}
