/*
 * Contract for a sign page: takes validation errors, reports enablement and exposes a tag.
 */
package com.rennevex.parrotone.ui.sign.fragments;

public interface SignView {

    void onValidationError(SignErrorType errorType);

    boolean isEnabled();

    String getPageTag();

}
