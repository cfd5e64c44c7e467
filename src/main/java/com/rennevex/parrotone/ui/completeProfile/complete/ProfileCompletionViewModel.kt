/*
 * Holds profile form input in LiveData fields, builds a person or company Profile from them on
 * submit, and exposes repository results. Setters write a field only when the new value differs,
 * so observers are not re-notified for equal input. submitProfile reads the fields at call time
 * and posts UpdateUserParameters, which switchMap turns into a repository updateProfile call.
 * requestCompanyProfile drives a separate getProfile call the same way. Both repository calls run
 * only while their result LiveData has an active observer.
 */
package com.rennevex.parrotone.ui.completeProfile.complete

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.completeprivateprofile.BodyTypeEnum
import com.rennevex.parrotone.completeprivateprofile.ShortLabelEnum
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.models.UpdateUserParameters
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.AccountRepository

class ProfileCompletionViewModel constructor(
    private val userManager: UserManager,
    private val userRepository: AccountRepository
) : ScopedViewModel() {

    /**
     * Form fields are written only through the setters below and are read only when submitProfile
     * builds a profile; nothing here validates them.
     */
    private val firstName = MutableLiveData<String>()
    private val lastName = MutableLiveData<String>()
    private val birthYear = MutableLiveData<String>()
    private val bio = MutableLiveData<String>()
    /**
     * Only the label of each chip choice reaches the profile, and it is null while nothing is
     * selected.
     */
    private val weightChipStatus = MutableLiveData<BodyTypeEnum>()
    private val heightChipStatus = MutableLiveData<ShortLabelEnum>()
    /**
     * Avatar and picture URIs are passed to UpdateUserParameters for both account types.
     */
    private val avatar = MutableLiveData<Uri>()
    private val picture = MutableLiveData<Uri>()
    /**
     * The headline becomes the company profile's shortDescription.
     */
    private val headline = MutableLiveData<String>()
    private val companyPhoneNumber = MutableLiveData<String>()
    private val companyName = MutableLiveData<String>()
    private val companyAddress = MutableLiveData<String>()
    private val companyWebsite = MutableLiveData<String>()
    private val companyEmail = MutableLiveData<String>()
    private val companyDescription = MutableLiveData<String>()
    /**
     * Supplies both the company addressCountry (its name) and the dial code of the phone number.
     */
    private val pickedCountry = MutableLiveData<PickedCountryData>()
    private val town = MutableLiveData<String>()
    private val postalCode = MutableLiveData<String>()
    private val street = MutableLiveData<String>()
    private val buildingNr = MutableLiveData<String>()

    /**
     * The posted value is ignored; each new Any() posted here starts a fresh getProfile call.
     */
    private val submitTrigger = MutableLiveData<Any>()
    private val updateUserParameters = MutableLiveData<UpdateUserParameters>()
    /**
     * Each new parameters value calls updateProfile and switches to its LiveData, dropping the
     * source from the previous submit.
     */
    private val updateResult: LiveData<Resource<Any>> =
        Transformations.switchMap(updateUserParameters) {
            userRepository.updateProfile(it)
        }
    /**
     * The current user is read when the trigger fires, not at construction, so an account type
     * change before the request is honoured.
     */
    private val profileResult: LiveData<Resource<Profile>> =
        Transformations.switchMap(submitTrigger) {
            userRepository.getProfile(
                userManager.getCurrentUser()?.accountType == AccountType.COMPANY
            )
        }

    fun getPickedCountry(): LiveData<PickedCountryData> = pickedCountry
    fun getUpdateResult(): LiveData<Resource<Any>> = updateResult
    fun getProfileResult(): LiveData<Resource<Profile>> = profileResult

    /**
     * A null user or any account type other than COMPANY is treated as PERSON.
     */
    private fun resolveAccountType(): AccountType {
        return when (userManager.getCurrentUser()?.accountType) {
            AccountType.COMPANY -> AccountType.COMPANY
            else -> AccountType.PERSON
        }
    }

    /**
     * toIntOrNull turns input that is not a whole number into null, e.g. "1990" gives 1990 and
     * "19x0" gives null.
     */
    private fun buildPersonProfile() = Profile(
        birthYear = birthYear.value?.toIntOrNull(),
        firstName = firstName.value,
        height = heightChipStatus.value?.label,
        lastName = lastName.value,
        shortDescription = bio.value,
        weight = weightChipStatus.value?.label
    )

    private fun buildCompanyProfile() = Profile(
        shortDescription = headline.value,
        phoneNumber = buildCompanyPhoneNumber(),
        companyName = companyName.value,
        addressCountry = pickedCountry.value?.name,
        addressCity = town.value,
        addressPostalCode = postalCode.value,
        addressStreet = street.value,
        addressApartmentNumber = buildingNr.value,
        website = companyWebsite.value
    )

    // Dial code followed by the number, or null while either part is missing
    private fun buildCompanyPhoneNumber(): String? {
        // For dial code "+48" and number "123 456" the result is "+48 123 456".
        val companyPhoneNumber = companyPhoneNumber.value ?: return null
        val pickedCountryData = pickedCountry.value ?: return null
        val phoneNumber = "${pickedCountryData.dialCode} $companyPhoneNumber"
        return phoneNumber
    }

    /**
     * Each setter uses setValue, so it must be called on the main thread, unlike submitProfile,
     * which posts.
     */
    fun setAvatar(avatar: Uri?) {
        if (this.avatar.value != avatar) {
            this.avatar.value = avatar
        }
    }

    fun setBirthYear(birthYear: String?) {
        if (this.birthYear.value != birthYear) {
            this.birthYear.value = birthYear
        }
    }

    fun setCompanyDescription(desc: String?) {
        if (this.companyDescription.value != desc) {
            this.companyDescription.value = desc
        }
    }

    fun setCompanyAddress(desc: String?) {
        if (this.companyAddress.value != desc) {
            this.companyAddress.value = desc
        }
    }

    fun setHeadline(desc: String?) {
        if (this.headline.value != desc) {
            this.headline.value = desc
        }
    }

    fun setCompanyPhoneNumber(desc: String?) {
        if (this.companyPhoneNumber.value != desc) {
            this.companyPhoneNumber.value = desc
        }
    }

    fun setCompanyWebsite(desc: String?) {
        if (this.companyWebsite.value != desc) {
            this.companyWebsite.value = desc
        }
    }

    fun setCompanyEmail(desc: String?) {
        if (this.companyEmail.value != desc) {
            this.companyEmail.value = desc
        }
    }

    fun setCompanyName(desc: String?) {
        if (this.companyName.value != desc) {
            this.companyName.value = desc
        }
    }

    fun setBio(desc: String?) {
        if (this.bio.value != desc) {
            this.bio.value = desc
        }
    }

    fun setHeightChipStatus(heightChipStatus: ShortLabelEnum?) {
        if (this.heightChipStatus.value != heightChipStatus) {
            this.heightChipStatus.value = heightChipStatus
        }
    }

    fun setFirstName(name: String?) {
        if (this.firstName.value != name) {
            this.firstName.value = name
        }
    }

    /**
     * Data class equality compares name, code and dial code, so picking the same country again
     * does not notify observers.
     */
    fun setPickedCountry(pickedCountryData: PickedCountryData) {
        if (this.pickedCountry.value != pickedCountryData) {
            this.pickedCountry.value = pickedCountryData
        }
    }

    fun setPicture(picture: Uri?) {
        if (this.picture.value != picture) {
            this.picture.value = picture
        }
    }

    /**
     * Builds the profile from the field values at this moment; later edits are sent only by
     * another call.
     */
    fun submitProfile() {
        val updateUserParameters = when (val accountType = resolveAccountType()) {
            AccountType.PERSON -> UpdateUserParameters(
                accountType,
                buildPersonProfile(),
                avatar.value,
                picture.value
            )
            AccountType.COMPANY -> UpdateUserParameters(
                accountType,
                buildCompanyProfile(),
                avatar.value,
                picture.value
            )
        }

        // postValue delivers on the main thread later; if called twice before delivery, only the
        // last parameters reach updateProfile.
        this.updateUserParameters.postValue(updateUserParameters)
    }

    fun setTown(town: String?) {
        if (this.town.value != town) {
            this.town.value = town
        }
    }

    fun setPostalCode(postalCode: String?) {
        if (this.postalCode.value != postalCode) {
            this.postalCode.value = postalCode
        }
    }

    fun setStreet(street: String?) {
        if (this.street.value != street) {
            this.street.value = street
        }
    }

    fun setBuildingNr(buildingNr: String?) {
        if (this.buildingNr.value != buildingNr) {
            this.buildingNr.value = buildingNr
        }
    }

    fun setLastName(surname: String?) {
        if (this.lastName.value != surname) {
            this.lastName.value = surname
        }
    }

    fun setWeightChipStatus(weightChipStatus: BodyTypeEnum?) {
        if (this.weightChipStatus.value != weightChipStatus) {
            this.weightChipStatus.value = weightChipStatus
        }
    }

    /**
     * A new object is posted each time, so repeated calls each trigger a fetch even though the
     * payload is ignored.
     */
    fun requestCompanyProfile() {
        submitTrigger.postValue(Any())
    }
}
