package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.MixedUser
import com.rennevex.parrotone.models.User

object MixedUserMapper : Mapper<MixedUser, User> {

    /**
     * Copies fields one to one. Any field added to User must be added here too.
     */
    override fun map(from: MixedUser): User =
        User(
            uid = from.uid,
            firstName = from.firstName,
            lastName = from.lastName,
            nickname = from.nickname,
            accountType = from.accountType,
            companyName = from.companyName,
            isVerified = from.isVerified,
            birthday = from.birthday,
            profile = from.profile,
            interests = from.interests,
            languages = from.languages,
            avatarUrl = from.avatarUrl,
            bio = from.bio
        )
}
