/*
 * Holds a person contact's name, birth year and gender for the details screen, built from a
 * PersonProfileDetails.
 */
package com.rennevex.parrotone.ui.contacts.details.info

import com.rennevex.parrotone.ui.contacts.details.Gender
import com.rennevex.parrotone.ui.contacts.details.PersonProfileDetails

data class PersonDetailsInfo(
    val firstName: String,
    val lastName: String,
    val birthYear: String,
    val gender: Gender
) : ContactDetailsInfo() {

    /**
     * A birth year of 0 becomes an empty string so the field stays blank, while 1987 becomes
     * "1987".
     */
    constructor(person: PersonProfileDetails): this(
        firstName = person.firstName,
        lastName = person.lastName,
        birthYear = if (person.birthYear == 0) "" else person.birthYear.toString(),
        gender = person.gender
    )
}
