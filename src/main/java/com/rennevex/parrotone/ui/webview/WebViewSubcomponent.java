package com.rennevex.parrotone.ui.webview;

import h.a.b;

/**
 * Injector for WebViewActivity, bound to the generic b contract.
 */
public interface WebViewSubcomponent extends b<WebViewActivity> {
    interface Builder extends b.b_2<WebViewActivity> {
    }
}
