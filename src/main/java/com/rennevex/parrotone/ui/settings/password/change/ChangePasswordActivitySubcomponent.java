package com.rennevex.parrotone.ui.settings.password.change;

/**
 * Injector contract for ChangePasswordActivity.
 */
public interface ChangePasswordActivitySubcomponent extends h.a.b<ChangePasswordActivity> {

    interface Builder extends h.a.b.b_2<ChangePasswordActivity> {
    }

}
