/*
 * Holds the state behind a profile editing screen. It fills a form from the signed-in user held by
 * the user manager, starts a remote profile load at creation, and submits only the fields the user
 * changed. Two switchMap pipelines drive the repository: each new value on profileTrigger re-runs
 * getProfile, and each new value on updateParams re-runs updateProfile, so observers see the
 * latest request. The form, the expanded flag and the picked country are separate LiveData posted
 * from the session user. For company accounts the stored country is matched against a sorted
 * country list read from app resources.
 */
package com.rennevex.parrotone.ui.profile.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.App
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.models.UpdateUserParameters
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.AccountRepository
import com.rennevex.parrotone.ui.completeProfile.complete.PickedCountryData
import com.hachi.parrotone.R
import java.text.Collator
import java.util.Collections
import java.util.Locale

class ProfileInfoViewModel(
    private val userManager: UserManager,
    private val userRepository: AccountRepository,
    private val app: App
) :
    ScopedViewModel() {

    private val expanded = MutableLiveData<Boolean>()
    private val formState = MutableLiveData<Resource<ProfileInfo>>()
    /**
     * Carries no data; any new value makes the switchMap fetch the profile again.
     */
    private val profileTrigger = MutableLiveData<Any>()
    private val updateParams = MutableLiveData<UpdateUserParameters>()
    private val pickedCountry = MutableLiveData<PickedCountryData>()

    /**
     * The flag is true only when the current user is a company account; a null user gives false.
     */
    val profileResult: LiveData<Resource<Profile>> = Transformations.switchMap(profileTrigger) {
        return@switchMap userRepository.getProfile(userManager.currentUser?.accountType == AccountType.COMPANY)
    }

    val updateResult: LiveData<Resource<Any>> = Transformations.switchMap(updateParams) { updateUserParameters ->
        return@switchMap userRepository.updateProfile(updateUserParameters)
    }

    /**
     * The form is posted from the session before the network load starts; the trigger uses
     * setValue, so construction must happen on the main thread.
     */
    init {
        // set initial state
        loadProfileForm()
        // initialize data loading
        profileTrigger.value = Any()
    }

    /**
     * With no argument it flips the flag, but isExpanded reads only the last delivered value, not
     * one still pending from postValue.
     */
    fun toggleExpanded(value: Boolean = !isExpanded()) {
        expanded.postValue(value)
    }

    fun setExpanded(value: Boolean) = toggleExpanded(value)

    fun getCurrentUser(): User? = userManager.currentUser

    fun getFormState(): LiveData<Resource<ProfileInfo>> = formState

    fun getExpanded(): LiveData<Boolean> = expanded

    fun getPickedCountry(): LiveData<PickedCountryData> = pickedCountry

    /**
     * An unset flag counts as collapsed.
     */
    fun isExpanded(): Boolean = getExpanded().value ?: false

    /**
     * Posts an Error for a missing user or account type, otherwise a form in which every null
     * field is replaced by an empty string.
     */
    fun loadProfileForm() {
        // load from session
        val user: User? = userManager.currentUser

        if (user == null) {
            formState.postValue(Resource.Error(Throwable("Can't find logged in user")))
            return
        }

        if (user.accountType == null) {
            formState.postValue(Resource.Error(Throwable("Can't user [${user.email}] account type")))
            return
        }

        val p: Profile = user.profile

        // Only company accounts also resolve the stored country into pickedCountry.
        val formMode: ProfileInfo = when (user.accountType) {
            AccountType.COMPANY -> {
                postPickedCountry(p.addressCountry)
                CompanyData(
                    p.addressCity ?: "",
                    p.addressCountry ?: "",
                    p.addressPostalCode ?: "",
                    p.addressStreet ?: "",
                    p.addressApartmentNumber ?: "",
                    user.email,
                    p.phoneNumber ?: "",
                    p.website ?: "",
                    p.shortDescription ?: "",
                )
            }
            AccountType.PERSON -> {
                UserProfileData(
                    p.firstName ?: "",
                    p.lastName ?: "",
                    p.birthYear?.toString() ?: "" ,
                    user.email,
                    user.phone,
                    p.shortDescription ?: "",
                )
            }
        }

        formState.postValue(Resource.Success(formMode))
    }

    fun saveCompanyProfile(companyData: CompanyData) {
        // setValue, so this must run on the main thread; each call starts a new updateProfile
        // request through the switchMap.
        updateParams.value = UpdateUserParameters(AccountType.COMPANY, buildCompanyProfile(companyData))
    }

    fun savePersonProfile(userProfileData: UserProfileData) {
        updateParams.value = UpdateUserParameters(AccountType.PERSON, buildPersonProfile(userProfileData))
    }

    fun setPickedCountry(pickedCountryData: PickedCountryData) {
        // Skips a value equal to the stored one, but a value still pending from postValue is not
        // seen by this check.
        if (pickedCountry.value == pickedCountryData)
            return

        pickedCountry.postValue(pickedCountryData)
    }

    private fun buildCompanyProfile(data: CompanyData): Profile {
        val user: User? = getCurrentUser()

        if (user != null) {
            val originProfile = user.profile

            // Each field is sent only if it differs from the stored profile, otherwise null.
            // Example: stored city "Oslo" and form "Oslo" give null, while a stored null website
            // and form "" give "" because "" != null.
            val dsc = if (data.dsc != originProfile.shortDescription) data.dsc else null
            val phone = if (data.phone != originProfile.phoneNumber) data.phone else null
            val country = if (data.country != originProfile.addressCountry) data.country else null
            val city = if (data.city != originProfile.addressCity) data.city else null
            val postCode = if (data.postalCode != originProfile.addressPostalCode) data.postalCode else null
            val street =  if (data.street != originProfile.addressStreet) data.street else null
            val streetNumber =  if (data.buildingNr != originProfile.addressApartmentNumber) data.buildingNr else null
            val www =  if (data.www != originProfile.website) data.www else null

            return Profile(
                shortDescription = dsc,
                website = www,
                addressCountry = country,
                addressCity = city,
                addressPostalCode = postCode,
                addressStreet = street,
                addressApartmentNumber = streetNumber,
                phoneNumber = phone
            )

        } else {
            // With no session user, an empty Profile is sent.
            return Profile()
        }
    }

    /**
     * Returns three parallel lists: index 0 names, 1 phone codes, 2 name codes.
     */
    private fun loadCountryData(): List<List<String>> {
        val countryNames: MutableList<String> = mutableListOf<String>()
        val countryPhoneCode: MutableList<String> = mutableListOf<String>()
        val countryNameCode: MutableList<String> = mutableListOf<String>()

        // Each entry is expected as "name;nameCode;phoneCode", as the split below reads it.
        val countries = app.getResources().getStringArray(R.array.country_data)

        val sortedCountries = countries.toMutableList()

        val locale = Locale.getDefault()

        val pl = Locale(app.getResources().getString(R.string.locale_poland_language))

        // Sorting uses Polish collation when the device language matches the configured Polish
        // language, otherwise English (GB).
        val locale2 = if (locale.language == pl.language) {
            Locale("pl", "PL")
        } else {
            Locale("en", "GB")
        }
        val collator = Collator.getInstance(locale2)
        // Primary strength ignores case and accent differences while ordering the entries.
        collator.strength = Collator.PRIMARY
        Collections.sort(sortedCountries, collator)

        for (countryData in sortedCountries) {
            val c = countryData.split(";")
            countryNames.add(c.getOrNull(0)?.trim() ?: continue)
            countryNameCode.add(c.getOrNull(1)?.trim() ?: continue)
            countryPhoneCode.add(c.getOrNull(2)?.trim() ?: continue)
        }
        return listOf(countryNames, countryPhoneCode, countryNameCode)
    }

    /**
     * The list is reloaded from resources on every call. Example: a stored "Poland" found at index
     * 5 posts dial code data[1][5] and code data[2][5]; a name with no exact match gives index -1
     * and posts nothing.
     */
    private fun postPickedCountry(countryName: String?){
        val data = loadCountryData()

        data[0].indexOf(data[0].find {
            it == countryName
        }).takeIf {
            it != -1
        }?.let { index ->
            pickedCountry.postValue(
                PickedCountryData(
                    name = countryName ?: "",
                    dialCode = data[1][index],
                    code = data[2][index]
                )
            )
        }
    }

    /**
     * Email and phone are never sent. The birth year text is parsed and sent only when it differs
     * from the stored year: "1985" against 1990 sends 1985, while "1990" against 1990 sends null.
     */
    private fun buildPersonProfile(data: UserProfileData): Profile {
        val user = getCurrentUser()

        if (user != null) {
            val originProfile = user.profile

            return Profile(
                firstName = if (data.firstName != originProfile.firstName) data.firstName else null,
                birthYear = data.birthYear.takeIf { it.toIntOrNull() != originProfile.birthYear }?.toIntOrNull(),
                lastName = if (data.lastName != originProfile.lastName) data.lastName else null,
                shortDescription = if (data.dsc != originProfile.shortDescription) data.dsc else null
            )

        } else {
            return Profile()
        }
    }
}
