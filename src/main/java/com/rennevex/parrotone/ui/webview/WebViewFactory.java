/*
 * Dagger factory kept as one shared instance; each get builds a new WebViewModel, which needs no
 * injected dependencies.
 */
package com.rennevex.parrotone.ui.webview;

import dagger.internal.Factory;

public final class WebViewFactory implements Factory<WebViewModel> {

    private static final WebViewFactory INSTANCE = new WebViewFactory();

    public static WebViewFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public WebViewModel get() {
        return new WebViewModel();
    }

}
