/*
 * Extends Callback with show, hide, refresh and clear hooks, five methods in all.
 */
package com.rennevex.parrotone.popup;

public interface LifecycleCallback extends Callback
{
    void onShow();

    void onHide();

    void onRefresh();

    void onClear();
}
