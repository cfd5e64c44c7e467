/*
 * Copies each listed MixedUser field straight into the matching User property, with no conversion
 * or default values applied.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.MixedUser
import com.rennevex.parrotone.models.User

object MixedUserMapper : Mapper<MixedUser, User> {

    override fun map(from: MixedUser): User =
        User(
            email = from.b,
            phone = from.c,
            token = from.d,
            firebaseToken = from.e,
            accountType = from.f,
            lastLoginAt = from.g,
            isPremium = from.h,
            premiumValidTo = from.i,
            profile = from.j,
            registerState = from.k,
            providers = from.l,
            wallStatus = from.m,
            fcmToken = from.n
        )
}
