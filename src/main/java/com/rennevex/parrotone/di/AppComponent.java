package com.rennevex.parrotone.di;

import com.rennevex.parrotone.App;

import dagger.android.AndroidInjector;

/**
 * This component binds application level bindings.
 */
public interface AppComponent extends AndroidInjector<App> {

    /**
     * Builder that seeds the component with the App instance.
     */
    abstract class Builder extends AndroidInjector.Builder<App> {
    }
}
