/*
 * Two account kinds, each with a lowercase title.
 */
package com.rennevex.parrotone.models

enum class AccountType(val title: String) {
    PERSON(title = "person"),
    COMPANY(title = "company");

    companion object {
        /**
         * Upper-cases name before valueOf, so "company" resolves to COMPANY, while an unknown name
         * throws IllegalArgumentException.
         */
        fun getByName(name: String): AccountType =
                AccountType.valueOf(name.uppercase())
    }
}
