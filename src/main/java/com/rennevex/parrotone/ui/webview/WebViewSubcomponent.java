/*
 * Dagger-Android injector for WebViewActivity, whose Builder acts as its AndroidInjector factory.
 */
package com.rennevex.parrotone.ui.webview;

import dagger.android.AndroidInjector;

public interface WebViewSubcomponent extends AndroidInjector<WebViewActivity> {
    interface Builder extends AndroidInjector.Factory<WebViewActivity> {
    }
}
