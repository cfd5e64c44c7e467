/*
 * Holds the full profile of a person contact and builds it from a UserProfileDao, replacing every
 * missing value with an empty string, false, zero or whatever the enum conversion returns for an
 * empty string. The fields shared with other profiles pass up to ProfileDetails, and the
 * person-only fields stay here. Equality, hashing and the string form all use every field, both
 * inherited and local, so two instances built from equal data compare equal.
 */
package com.rennevex.parrotone.ui.contacts.details

import com.rennevex.parrotone.items.ProfileImagePagerAdapter.ProfileImageItem
import com.rennevex.parrotone.models.UserGeolocation
import com.rennevex.parrotone.models.dto.UserProfileDao

/**
 * The primary constructor takes already-normalized, non-null values. The overriding properties and
 * the plain vals are stored here and also handed to ProfileDetails, so both classes see the same
 * values.
 */
class PersonProfileDetails(
    override val userId: String,
    val accountType: ContactType,
    val status: String,
    val description: String,
    override val avatarUrl: String,
    override val images: List<ProfileImageItem>,
    override val confirmedIdentities: List<AuthProvider>,
    val observerCount: Int,
    val isObserved: Boolean,
    val likesCount: Int,
    val isLiked: Boolean,
    val geolocation: UserGeolocation?,
    override val isUserDeleted: Boolean,
    val isActive: Boolean,
    val nickname: String,
    val friendshipStatus: RelationshipStatus,
    val firstName: String,
    val lastName: String,
    val birthYear: Int,
    val gender: ProfileGender,
    val invitationToken: String,
    val age: String
) : ProfileDetails(
    userId = userId,
    accountType = accountType,
    status = status,
    description = description,
    avatarUrl = avatarUrl,
    images = images,
    confirmedIdentities = confirmedIdentities,
    observerCount = observerCount,
    isObserved = isObserved,
    likesCount = likesCount,
    isLiked = isLiked,
    geolocation = geolocation,
    isUserDeleted = isUserDeleted,
    isActive = isActive
) {

    /**
     * Maps a possibly incomplete DAO onto the primary constructor. The avatar URL is empty if
     * images, avatar or original is null. Enum fields run the empty-string fallback through their
     * conversion, so a null accountType and an empty one give the same result. A missing birthYear
     * becomes 0, so 0 has to be read as unknown. observerCount, likesCount, isActive and
     * geolocation are passed through unchanged.
     */
    constructor(userProfileDao: UserProfileDao) : this(
        userId = userProfileDao.userId.orEmpty(),
        accountType = userProfileDao.accountType.orEmpty().toEnumAccountTypeOrDefault(),
        status = userProfileDao.wallStatus.orEmpty(),
        description = userProfileDao.shortDescription.orEmpty(),
        avatarUrl = userProfileDao.images?.avatar?.original.orEmpty(),
        images = toImageItems(userProfileDao.images, userProfileDao.isPremium),
        confirmedIdentities = userProfileDao.confirmedIdentities.orEmpty().map { it.toEnumIdentityOrUnknown() },
        observerCount = userProfileDao.observerCount,
        isObserved = userProfileDao.observationStatus ?: false,
        likesCount = userProfileDao.likesCount,
        isLiked = userProfileDao.isLiked ?: false,
        geolocation = userProfileDao.geolocation,
        isUserDeleted = userProfileDao.isUserDeleted ?: false,
        isActive = userProfileDao.isActive,
        nickname = userProfileDao.nickname.orEmpty(),
        friendshipStatus = userProfileDao.friendshipStatus.orEmpty().toEnumFriendshipOrDefaultForProfile(),
        firstName = userProfileDao.firstName.orEmpty(),
        lastName = userProfileDao.lastName.orEmpty(),
        birthYear = userProfileDao.birthYear ?: 0,
        gender = userProfileDao.gender.orEmpty().toEnumGenderOrDefault(),
        invitationToken = userProfileDao.invitationToken.orEmpty(),
        age = userProfileDao.age.orEmpty()
    )

    /**
     * Uses an `is` check, so an instance of any subclass can compare equal. Fields are compared in
     * declaration order and the method returns on the first difference. Lists compare element by
     * element, so images must be equal and in the same order. Any field added to the class has to
     * be added here and in hashCode, or equal objects could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersonProfileDetails) return false

        if (userId != other.userId) return false
        if (accountType != other.accountType) return false
        if (status != other.status) return false
        if (description != other.description) return false
        if (avatarUrl != other.avatarUrl) return false
        if (images != other.images) return false
        if (confirmedIdentities != other.confirmedIdentities) return false
        if (observerCount != other.observerCount) return false
        if (isObserved != other.isObserved) return false
        if (likesCount != other.likesCount) return false
        if (isLiked != other.isLiked) return false
        if (geolocation != other.geolocation) return false
        if (isUserDeleted != other.isUserDeleted) return false
        if (isActive != other.isActive) return false
        if (nickname != other.nickname) return false
        if (friendshipStatus != other.friendshipStatus) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (birthYear != other.birthYear) return false
        if (gender != other.gender) return false
        if (invitationToken != other.invitationToken) return false
        if (age != other.age) return false

        return true
    }

    /**
     * Folds each field into the result with the usual multiply-by-31 step. Booleans count as 1 or
     * 0, and Ints are added directly. For example, after two steps the result is 31 *
     * userId.hashCode() + accountType.hashCode(). Int overflow wraps silently, which does not
     * matter for hashing. A null geolocation hashes to 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + accountType.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + confirmedIdentities.hashCode()
        result = 31 * result + observerCount
        result = 31 * result + (if (isObserved) 1 else 0)
        result = 31 * result + likesCount
        result = 31 * result + (if (isLiked) 1 else 0)
        result = 31 * result + geolocation.hashCode()
        result = 31 * result + (if (isUserDeleted) 1 else 0)
        result = 31 * result + (if (isActive) 1 else 0)
        result = 31 * result + nickname.hashCode()
        result = 31 * result + friendshipStatus.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + birthYear
        result = 31 * result + gender.hashCode()
        result = 31 * result + invitationToken.hashCode()
        result = 31 * result + age.hashCode()
        return result
    }

    /**
     * Lists every field in declaration order, inherited ones first. Nullable geolocation prints as
     * "null".
     */
    override fun toString(): String {
        return "PersonProfileDetails(userId=$userId, accountType=$accountType, status=$status, " +
                "description=$description, avatarUrl=$avatarUrl, images=$images, " +
                "confirmedIdentities=$confirmedIdentities, observerCount=$observerCount, " +
                "isObserved=$isObserved, likesCount=$likesCount, isLiked=$isLiked, " +
                "geolocation=$geolocation, isUserDeleted=$isUserDeleted, isActive=$isActive, " +
                "nickname=$nickname, friendshipStatus=$friendshipStatus, firstName=$firstName, " +
                "lastName=$lastName, birthYear=$birthYear, gender=$gender, " +
                "invitationToken=$invitationToken, age=$age)"
    }


}
