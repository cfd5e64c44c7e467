/*
 * Closed base type for profile info variants such as CompanyData.
 */
package com.rennevex.parrotone.ui.profile.info

sealed class ProfileInfo
