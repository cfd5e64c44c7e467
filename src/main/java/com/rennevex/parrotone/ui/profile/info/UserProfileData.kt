/*
 * Person-account form fields, all held as strings including the birth year.
 */
package com.rennevex.parrotone.ui.profile.info

data class UserProfileData(
    val firstName: String,
    val lastName: String,
    val birthYear: String,
    val email: String,
    val phone: String,
    val dsc: String
) : ProfileInfo()
