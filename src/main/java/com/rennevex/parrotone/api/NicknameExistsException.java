/*
 * Throwable with the key message "nickname_exist", returned for 409 responses naming
 * person_profile_nickname_key.
 */
package com.rennevex.parrotone.api;

public final class NicknameExistsException extends Throwable {

    public NicknameExistsException() {
        super("nickname_exist");
    }
}
