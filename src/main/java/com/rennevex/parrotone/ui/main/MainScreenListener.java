/*
 * Callback interface with one no-argument, no-result method, onRefresh.
 */
package com.rennevex.parrotone.ui.main;

public interface MainScreenListener {
    void onRefresh();
}
