/*
 * Exposes user, contact and abuse-report operations as LiveData of Resource, and each one is built
 * the same way. An anonymous ApiResourceLoader subclass supplies createCall, which picks the
 * ApiService endpoint and request body, and mapResponse, which turns the API payload into the type
 * that is returned. Each loader gets the same ConnectivityManager, GlobalScope and TokenRefresher.
 * Some mappings also write to the local ContactDao as a side effect. Abuse categories are
 * additionally kept in an in-memory list owned by this repository and shared by all calls.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.database.dao.ContactDao
import com.rennevex.parrotone.models.AcceptInvitation
import com.rennevex.parrotone.models.AcceptInvitationResponse
import com.rennevex.parrotone.models.InviteToken
import com.rennevex.parrotone.models.InviteUser
import com.rennevex.parrotone.models.ObservationResponse
import com.rennevex.parrotone.models.ReportAbuseParams
import com.rennevex.parrotone.models.RequestResponseStatus
import com.rennevex.parrotone.models.UserId
import com.rennevex.parrotone.models.UserProfile
import com.rennevex.parrotone.models.dto.AbuseCategoryDto
import com.rennevex.parrotone.models.dto.AppContact
import com.rennevex.parrotone.models.dto.SuccessDto
import com.rennevex.parrotone.models.dto.UserProfileDao
import com.rennevex.parrotone.models.entity.ContactRegisteredEntity
import com.rennevex.parrotone.ui.contacts.details.CompanyProfileDetails
import com.rennevex.parrotone.ui.contacts.details.ContactType
import com.rennevex.parrotone.ui.contacts.details.ObservedStatus
import com.rennevex.parrotone.ui.contacts.details.PersonProfileDetails
import com.rennevex.parrotone.ui.contacts.details.ProfileDetails
import com.rennevex.parrotone.ui.contacts.details.RelationshipStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import retrofit2.Response
import java.util.Collections

class UserRepository(
    private val apiServices: ApiService,
    private val connectivityManager: ConnectivityManager,
    private val tokenRefresher: TokenRefresher,
    private val contactsDao: ContactDao,
) {

    /**
     * Sends the invitation token wrapped in an AcceptInvitation body and returns the response
     * payload unchanged.
     */
    fun acceptInvitation(
        invitationToken: String
    ): LiveData<Resource<AcceptInvitationResponse>> {
        return object :
            ApiResourceLoader<AcceptInvitationResponse, AcceptInvitationResponse>(connectivityManager, GlobalScope, tokenRefresher) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<AcceptInvitationResponse>> {
                return apiServices.acceptInvitation(
                    AcceptInvitation(invitationToken)
                )
            }

            override fun mapResponse(apiData: AcceptInvitationResponse): AcceptInvitationResponse {
                return apiData
            }
        }.result
    }

    fun getUserProfile(
        userId: String
    ): LiveData<Resource<ProfileDetails>> {
        return object :
            ApiResourceLoader<ProfileDetails, UserProfileDao>(connectivityManager, GlobalScope, tokenRefresher) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<UserProfileDao>> {
                return apiServices.getUserProfile(
                    UserProfile(userId)
                )
            }

            override fun mapResponse(apiData: UserProfileDao): ProfileDetails {
                // Looks up the account type by its value; an unmatched or null accountType falls
                // back to Unknown and so takes the person branch below.
                val profile = when (ContactType.values().associateBy { it.value }[apiData.accountType]
                    ?: ContactType.Unknown) {
                    ContactType.Company -> CompanyProfileDetails(apiData)
                    else -> {
                        // An unmatched friendshipStatus counts as Stranger, so that profile is not
                        // stored locally.
                        val relationship =
                            RelationshipStatus.values().associateBy { it.value }[apiData.friendshipStatus]
                                ?: RelationshipStatus.Stranger
                        // Only profiles with a known non-stranger relationship are upserted into
                        // the contacts table, and the write happens inside mapResponse before the
                        // profile is returned.
                        if (relationship != RelationshipStatus.Stranger) contactsDao.upsertRegisteredContact(
                            ContactRegisteredEntity(
                                apiData
                            )
                        )

                        PersonProfileDetails(apiData)
                    }
                }
                return profile
            }
        }.result
    }

    /**
     * Wraps the user id in an InviteUser body and passes the returned InviteToken through
     * unchanged.
     */
    fun inviteUser(
        userId: String
    ): LiveData<Resource<InviteToken>> {
        return object : ApiResourceLoader<InviteToken, InviteToken>(connectivityManager, GlobalScope, tokenRefresher) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<InviteToken>> {
                return apiServices.inviteUser(InviteUser(userId))
            }

            override fun mapResponse(apiData: InviteToken): InviteToken {
                return apiData
            }
        }.result
    }

    /**
     * Lives as long as this repository instance, and every getAbuseCategories call reads it.
     */
    private val cachedAbuseCategories = Collections.synchronizedList(mutableListOf<AbuseCategoryDto>())

    /**
     * Clear and addAll run under one lock, so the cache is replaced as a whole rather than merged.
     */
    @Synchronized
    private fun cacheAbuseCategories(categories: List<AbuseCategoryDto>) {
        cachedAbuseCategories.clear()
        cachedAbuseCategories.addAll(categories)
    }

    fun getAbuseCategories(): LiveData<Resource<List<AbuseCategoryDto>>> {
        // toList() copies the cache as it is now, so that snapshot is what goes to the loader as
        // its starting data.
        return object : ApiResourceLoader<List<AbuseCategoryDto>, List<AbuseCategoryDto>>(
            connectivityManager,
            GlobalScope,
            tokenRefresher,
            data = cachedAbuseCategories.toList()
        ) {
            /**
             * Fetches only while the cache is empty; after a non-empty list has been cached, later
             * calls report shouldFetch as false.
             */
            override fun shouldFetch() = cachedAbuseCategories.isEmpty()

            override fun createCall(scope: CoroutineScope): Deferred<Response<List<AbuseCategoryDto>>> {
                return apiServices.getAbuseCategories()
            }

            /**
             * Caches the list and returns the same list; an empty response leaves the cache empty,
             * so the next call fetches again.
             */
            override fun mapResponse(apiData: List<AbuseCategoryDto>) = apiData.also {
                cacheAbuseCategories(it)
            }
        }.result
    }

    /**
     * Posts the report parameters as given and returns the SuccessDto unchanged.
     */
    fun reportAbuse(
        params: ReportAbuseParams
    ): LiveData<Resource<SuccessDto>> {
        return object : ApiResourceLoader<SuccessDto, SuccessDto>(connectivityManager, GlobalScope, tokenRefresher) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<SuccessDto>> {
                return apiServices.createAbuseReport(params)
            }

            override fun mapResponse(apiData: SuccessDto): SuccessDto {
                return apiData
            }
        }.result
    }

    fun sendContactRequest(
        userId: String
    ): LiveData<Resource<RequestResponseStatus>> {
        return object : ApiResourceLoader<RequestResponseStatus, RequestResponseStatus>(connectivityManager, GlobalScope, tokenRefresher) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<RequestResponseStatus>> {
                // The request goes to the revokeFriendship endpoint with the user id wrapped in
                // UserId.
                return apiServices.revokeFriendship( UserId(userId) )
            }

            override fun mapResponse(apiData: RequestResponseStatus): RequestResponseStatus {
                // Only when the response reports success is the local contact's status set to the
                // AvailableToInvite title; otherwise the database is left untouched.
                if(apiData.success) {
                    contactsDao.updateContactId(userId, AppContact.Status.AvailableToInvite.title)
                }
                return apiData
            }
        }.result
    }

    fun removeContact(
        userId: String
    ): LiveData<Resource<Any>> {
        return object : ApiResourceLoader<Any, Any>(connectivityManager, GlobalScope, tokenRefresher) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<Any>> {
                // Calls the toggleLike endpoint and passes the untyped payload through as is.
                return apiServices.toggleLike(UserId(userId))
            }

            override fun mapResponse(apiData: Any): Any {
                return apiData
            }
        }.result
    }

    fun getObservationStatus(
        userId: String
    ): LiveData<Resource<ObservedStatus>> {
        return object : ApiResourceLoader<ObservedStatus, ObservationResponse>(connectivityManager, GlobalScope, tokenRefresher) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<ObservationResponse>> {
                // The observation status comes from the toggleUserObserve endpoint called with
                // this user id.
                return apiServices.toggleUserObserve(UserId(userId))
            }

            override fun mapResponse(apiData: ObservationResponse): ObservedStatus {
               // Matches the returned status against ObservedStatus values; an unmatched or null
               // status maps to NotObserved.
               return ObservedStatus.values().associateBy { it.value }[apiData.status] ?: ObservedStatus.NotObserved
            }
        }.result
    }

}
