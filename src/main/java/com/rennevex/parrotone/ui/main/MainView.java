/*
 * A view contract with two no-argument actions and one boolean permission query.
 */
package com.rennevex.parrotone.ui.main;

public interface MainView {
    void refreshView();

    void showError();

    boolean hasPermission();
}
