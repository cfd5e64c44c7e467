/*
 * Throwable with the key message "invalid_birth_year", returned for 400 responses naming
 * person_profile_birthyear_check.
 */
package com.rennevex.parrotone.api;

public final class InvalidBirthYearException extends Throwable {

    public InvalidBirthYearException() {
        super("invalid_birth_year");
    }
}
