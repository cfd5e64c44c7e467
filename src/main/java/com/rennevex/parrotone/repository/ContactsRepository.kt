package com.rennevex.parrotone.repository

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.provider.Settings

import androidx.lifecycle.LiveData

import com.rennevex.parrotone.App
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.api.FilterOperator
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.database.dao.ContactDao
import com.rennevex.parrotone.models.AcceptInvitation
import com.rennevex.parrotone.models.AcceptInvitationData
import com.rennevex.parrotone.models.AcceptInvitationResponse
import com.rennevex.parrotone.models.ContactsSync
import com.rennevex.parrotone.models.InviteToken
import com.rennevex.parrotone.models.InviteUser
import com.rennevex.parrotone.models.PhoneBook
import com.rennevex.parrotone.models.RequestResponseStatus
import com.rennevex.parrotone.models.UserId
import com.rennevex.parrotone.models.dto.AppContact
import com.rennevex.parrotone.models.dto.ContactsDto
import com.rennevex.parrotone.models.entity.ContactRegisteredEntity
import com.rennevex.parrotone.models.entity.NotRegisteredContactIdEntity
import com.rennevex.parrotone.text.PreferenceKeys
import com.rennevex.parrotone.ui.contacts.BaseContact

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import retrofit2.Response

class ContactsRepository(
    private val application: App,
    private val apiServices: ApiService,
    private val connectivityManager: ConnectivityManager,
    private val tokenRefresher: TokenRefresher,
    private val contactsDao: ContactDao,
    private val sharedPreferences: SharedPreferences
) {

    fun inviteUser(userId: String) =
        object : ApiResourceLoader<InviteToken, InviteToken>(
            connectivityManager, GlobalScope,
            tokenRefresher
        ) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<InviteToken>> =
                apiServices.inviteUser(InviteUser(userId = userId))

            override fun mapResponse(apiData: InviteToken): InviteToken {
                // The local status becomes InvitationSent once the server returns a token, and the
                // token is passed through unchanged.
                markInvitationSent(apiData)
                return apiData
            }

            private fun markInvitationSent(apiData: InviteToken): InviteToken {
                contactsDao.updateContactId(
                    userId,
                    AppContact.Status.InvitationSent.title
                )
                return apiData
            }
        }.result

    fun acceptInvitation(acceptInvitationData: AcceptInvitationData) =
        object : ApiResourceLoader<AcceptInvitationResponse, AcceptInvitationResponse>(
            connectivityManager, GlobalScope,
            tokenRefresher
        ) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<AcceptInvitationResponse>> =
                apiServices.acceptInvitation(AcceptInvitation(token = acceptInvitationData.token))

            // Errors carry the inviter's userId so the UI can attribute the failure to that
            // contact.
            override fun wrapError(error: Resource.Error<AcceptInvitationResponse>) =
                InviteError(
                    error.exception,
                    error.type,
                    error.code,
                    acceptInvitationData.userId
                )

            override fun mapResponse(apiData: AcceptInvitationResponse) =
                apiData.updateContactStatus()

            private fun AcceptInvitationResponse.updateContactStatus() =
                also {
                    // The local contact becomes Friend only when the server reports success;
                    // otherwise the stored status is left unchanged.
                    if (success) {
                        contactsDao.updateContactId(
                            acceptInvitationData.userId,
                            AppContact.Status.Friend.title
                        )
                    }
                }
        }.result

    fun checkUserAvailability(userId: String) =
        object : ApiResourceLoader<RequestResponseStatus, RequestResponseStatus>(
            connectivityManager, GlobalScope,
            tokenRefresher
        ) {

            // This calls revokeFriendship; on success the contact is marked AvailableToInvite, and
            // any failure is wrapped with the userId so the caller can tell which contact it
            // belongs to.
            override fun createCall(scope: CoroutineScope): Deferred<Response<RequestResponseStatus>> =
                apiServices.revokeFriendship(UserId(userId = userId))

            override fun wrapError(error: Resource.Error<RequestResponseStatus>) =
                InviteError(
                    error.exception,
                    error.type,
                    error.code,
                    userId
                )

            override fun mapResponse(apiData: RequestResponseStatus) =
                apiData.markAvailableToInvite()

            private fun RequestResponseStatus.markAvailableToInvite() =
                also {
                    if (success) {
                        contactsDao.updateContactId(
                            userId,
                            AppContact.Status.AvailableToInvite.title
                        )
                    }
                }
        }.result

    fun requestContact(userId: String) =
        object : ApiResourceLoader<RequestResponseStatus, RequestResponseStatus>(
            connectivityManager, GlobalScope,
            tokenRefresher
        ) {

            // This uses the same revokeFriendship call as checkUserAvailability, but without
            // wrapError, so failures are not tagged with the userId.
            override fun createCall(scope: CoroutineScope): Deferred<Response<RequestResponseStatus>> =
                apiServices.revokeFriendship(UserId(userId = userId))

            override fun mapResponse(apiData: RequestResponseStatus) =
                apiData.markAvailableToInvite()

            private fun RequestResponseStatus.markAvailableToInvite() =
                also {
                    if (success) {
                        contactsDao.updateContactId(
                            userId,
                            AppContact.Status.AvailableToInvite.title
                        )
                    }
                }
        }.result

    fun deleteContact(userId: String) =
        object : ApiResourceLoader<Any, Any>(
            connectivityManager, GlobalScope,
            tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<Any>> =
                apiServices.deleteContact(filter = FilterOperator.Equals.formatText(userId))

            override fun mapResponse(apiData: Any) =
                apiData.deleteLocalContact()

            // The local row is removed only after the server deletion succeeds; the response body
            // itself is ignored.
            private fun Any.deleteLocalContact() =
                contactsDao.deleteContactById(userId)
        }.result


    fun fetchContacts() =
        object : ApiResourceLoader<Any, ContactsDto>(
            connectivityManager, GlobalScope,
            tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<ContactsDto>> =
                apiServices.getContacts()

            // The contacts are persisted asynchronously, and the result is a placeholder object
            // rather than the data; observers should read the DAO.
            override fun mapResponse(apiData: ContactsDto): Any {
                saveContactsDtoToDb(apiData)
                return Any()
            }
        }.result

    fun syncPhoneContacts(contactsFromPhone: List<BaseContact>) =
        object : ApiResourceLoader<Any, ContactsDto>(
            connectivityManager, GlobalScope,
            tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope) =
                apiServices.syncContacts(
                    ContactsSync(
                        null,
                        contactsFromPhone.toPhoneBooks()
                    )
                )

            override fun mapResponse(apiData: ContactsDto): Any {
                saveContactsDtoToDb(apiData)
                // The sync time is saved only after a successful response reaches mapResponse; it
                // is stored as epoch milliseconds taken when the response is handled.
                PreferenceKeys.ContactsSyncTime.set(sharedPreferences, Calendar.getInstance().timeInMillis)
                return Any()
            }
        }.result

    @SuppressLint("HardwareIds")
    private fun saveContactsDtoToDb(dto: ContactsDto) {
        // The device id is read on a background dispatcher, and the database write is then
        // launched separately on the IO dispatcher; the two launches are not awaited, so
        // mapResponse returns before the contacts are stored.
        GlobalScope.launch(AppDispatchers.background()) {
            val deviceId = Settings.Secure.getString(
                application.contentResolver,
                Settings.Secure.ANDROID_ID
            )

            GlobalScope.launch(AppDispatchers.io()) {
                contactsDao.syncRegisteredContacts(
                    registeredContacts = dto.appContacts.orEmpty().map { ContactRegisteredEntity(it) },
                    // only ids of contacts that were created on this device
                    notRegisteredContactsIds = dto.unmatchedPhoneContacts
                        .orEmpty()
                        .filter { it.startsWith(deviceId) }
                        .map { NotRegisteredContactIdEntity(it) }
                )
            }
        }
    }

    /**
     * Each contact becomes one PhoneBook entry per email and one per mobile number, all sharing
     * contact.id. For example, 2 emails and 1 number give 3 entries, and a contact with neither
     * gives none.
     */
    private fun List<BaseContact>.toPhoneBooks() =
        fold(mutableListOf<PhoneBook>()) { result, contact ->
            result += contact.emails.map { email ->
                PhoneBook(
                    contact.id,
                    PhoneBook.Type.Email.name.decapitalize(),
                    email
                )
            }
            result += contact.mobileNumbers.map { phone ->
                PhoneBook(
                    contact.id,
                    PhoneBook.Type.Phone.name.decapitalize(),
                    phone
                )
            }
            result
        }


    /**
     * This is fire-and-forget on the IO dispatcher and touches only the local database.
     */
    fun deleteRegisteredContactById(userId: String) {
        GlobalScope.launch(AppDispatchers.io()) {
            contactsDao.deleteRegisteredContactById(userId)
        }
    }


}
