/*
 * Static setters that store a SessionStore, a WordRepository and a ViewModelProvider.Factory
 * straight into MainActivity's fields, with no null check, so each must run before the activity
 * reads that field.
 */
package com.rennevex.parrotone.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.rennevex.parrotone.notifications.WordRepository;
import com.rennevex.parrotone.managers.thread.SessionStore;

public final class MainActivityInjector {

    public static void injectThreadManager(MainActivity instance, SessionStore threadManager) {
        instance.threadManager = threadManager;
    }

    public static void injectCounterManager(MainActivity instance, WordRepository counterManager) {
        instance.counterManager = counterManager;
    }

    public static void injectViewModelFactory(MainActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
