/*
 * Callbacks that switch a loading state on or off and report a failed login.
 */
package com.rennevex.parrotone.ui.sign.fragments.password;

public interface PasswordView {
    void setLoading(boolean isLoading);

    void onLoginFailed();
}
