/*
 * Bundles an account type with its nickname or company text as one value.
 */
package com.rennevex.parrotone.models

data class NicknameOrCompanyParams(val accountType: AccountType, val nicknameOrCompany: String)
