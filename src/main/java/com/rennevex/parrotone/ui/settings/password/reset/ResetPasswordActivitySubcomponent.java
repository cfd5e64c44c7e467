package com.rennevex.parrotone.ui.settings.password.reset;

/**
 * Injector contract for ResetPasswordActivity.
 */
public interface ResetPasswordActivitySubcomponent extends h.a.b<ResetPasswordActivity> {

    interface Builder extends h.a.b.b_2<ResetPasswordActivity> {
    }

}
