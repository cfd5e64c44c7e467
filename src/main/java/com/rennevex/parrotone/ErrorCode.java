/*
 * Enum of error codes; its one constant, BlacklistedAccount, carries code 451.
 */
package com.rennevex.parrotone;

public enum ErrorCode {

    BlacklistedAccount(451);

	private ErrorCode(int code) {
		this.code = code;
    }

    private final int code;

    public final int getCode() {
        return this.code;
    }
}
