/*
 * Declares the Retrofit HTTP endpoints the app calls. Paths under "srv/" go to custom server
 * routes, paths under "api/" go to PostgREST tables and views, and paths under "api/rpc/" go to
 * PostgREST functions. Every method returns a Deferred<Response<T>>, so the Retrofit instance
 * needs a call adapter that produces Deferred, and callers await it and check the status before
 * reading the body. Filter arguments pass through as raw PostgREST expressions, usually built with
 * FilterOperator, so callers supply the operator prefix themselves. Several methods share one path
 * and differ only in the body type they send.
 */
package com.rennevex.parrotone.api

import com.rennevex.parrotone.models.AcceptInvitation
import com.rennevex.parrotone.models.AcceptInvitationResponse
import com.rennevex.parrotone.models.AddWordBody
import com.rennevex.parrotone.models.ArchiveConversationResponse
import com.rennevex.parrotone.models.BackendUser
import com.rennevex.parrotone.models.BlockResponse
import com.rennevex.parrotone.models.BlockedUser
import com.rennevex.parrotone.models.ContactsSync
import com.rennevex.parrotone.models.ConversationApi
import com.rennevex.parrotone.models.ConversationsListResponse
import com.rennevex.parrotone.models.CreateCommentParams
import com.rennevex.parrotone.models.CreatePostParams
import com.rennevex.parrotone.models.DeletePostOrCommentBody
import com.rennevex.parrotone.models.GroupId
import com.rennevex.parrotone.models.InviteToken
import com.rennevex.parrotone.models.InviteUser
import com.rennevex.parrotone.models.ManageMyActivities
import com.rennevex.parrotone.models.ManageMyActivitiesResponse
import com.rennevex.parrotone.models.ManageNotification
import com.rennevex.parrotone.models.ManageNotificationResponse
import com.rennevex.parrotone.models.NewContact
import com.rennevex.parrotone.models.ObservationOrLike
import com.rennevex.parrotone.models.ObservationResponse
import com.rennevex.parrotone.models.PrepareConversationBody
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.models.ProfileLikersKind
import com.rennevex.parrotone.models.ReportAbuseParams
import com.rennevex.parrotone.models.RequestResponseStatus
import com.rennevex.parrotone.models.SearchTwoBody
import com.rennevex.parrotone.models.SearchUserResponseItem
import com.rennevex.parrotone.models.SignUpResponse
import com.rennevex.parrotone.models.TimelinePostParameters
import com.rennevex.parrotone.models.ToggleLikeItemId
import com.rennevex.parrotone.models.UpdateNotificationToken
import com.rennevex.parrotone.models.UpdatePhraseCounterBody
import com.rennevex.parrotone.models.UpdatePhraseToPhraseCounter
import com.rennevex.parrotone.models.UpdatePhraseToWordCounter
import com.rennevex.parrotone.models.UpdatePostResponse
import com.rennevex.parrotone.models.UpdateUserGeolocationBody
import com.rennevex.parrotone.models.UpdateUserGeolocationResponse
import com.rennevex.parrotone.models.UpdateWordCounterBody
import com.rennevex.parrotone.models.UpdateWordToPhraseCounter
import com.rennevex.parrotone.models.UpdateWordToWordCounter
import com.rennevex.parrotone.models.UploadImageBody
import com.rennevex.parrotone.models.UploadImageResponse
import com.rennevex.parrotone.models.UploadMessageImageBody
import com.rennevex.parrotone.models.UserId
import com.rennevex.parrotone.models.UserItemConnection
import com.rennevex.parrotone.models.UserItemCounter
import com.rennevex.parrotone.models.UserProfile
import com.rennevex.parrotone.models.UserWord
import com.rennevex.parrotone.models.VerifyBuyPremiumBody
import com.rennevex.parrotone.models.VerifyBuyPremiumResponse
import com.rennevex.parrotone.models.WallStatus
import com.rennevex.parrotone.models.dto.AbuseCategoryDto
import com.rennevex.parrotone.models.dto.CommentDto
import com.rennevex.parrotone.models.dto.ContactsDto
import com.rennevex.parrotone.models.dto.GroupDto
import com.rennevex.parrotone.models.dto.MyActivityDto
import com.rennevex.parrotone.models.dto.NotificationDto
import com.rennevex.parrotone.models.dto.PostDto
import com.rennevex.parrotone.models.dto.SuccessDto
import com.rennevex.parrotone.models.dto.UpdateCommentDto
import com.rennevex.parrotone.models.dto.UpdatePostDto
import com.rennevex.parrotone.models.dto.UserProfileDao
import com.rennevex.parrotone.notifications.PageRange
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@Suppress("unused")
interface ApiService {
    /**
     * POST with no body. The Accept header asks for a single object rather than an array, which
     * matches the non-list BackendUser result.
     */
    @POST("srv/auth/app_login")
    @Headers("Accept: application/vnd.pgrst.object+json")
    fun login(): Deferred<Response<BackendUser>>

    /**
     * Sent as a form body, so the one field arrives as signup_type=<accountType> rather than as
     * JSON.
     */
    @FormUrlEncoded
    @POST("srv/auth/app_signup")
    @Headers("Accept: application/vnd.pgrst.object+json")
    fun signUp(
        @Field("signup_type") accountType: String,
    ): Deferred<Response<SignUpResponse>>

    /**
     * The result is typed as Any, so callers have no structured reply to read and go by the status
     * code.
     */
    @DELETE("srv/auth/delete_account")
    fun deleteAccount(): Deferred<Response<Any>>

    @PUT("srv/auth/sync_firebase_identities")
    fun syncFirebaseIdentities(): Deferred<Response<Any>>

    // PostgREST APIs

    @GET("api/person_profiles")
    @Headers("Accept: application/vnd.pgrst.object+json")
    fun getPersonProfile(): Deferred<Response<Profile>>

    /**
     * Unfiltered GET that relies on the single-object Accept. PostgREST answers with an error
     * status unless the view yields exactly one row, so the call only succeeds when the caller
     * sees one profile.
     */
    @GET("api/company_profiles")
    @Headers("Accept: application/vnd.pgrst.object+json")
    fun getCompanyProfile(): Deferred<Response<Profile>>

    /**
     * Get posts filtered by the given query values; by default only non-private posts.
     */
    @GET("api/posts")
    @Headers("Range: 0-19")
    fun getPostsAsync(
        @Query("id") id: String?,
        @Query("user_id") userId: String? = null,
        @Query("or") groupId: String? = null,
        @Query("private") isPrivate: String = FilterOperator.Is.formatBoolean(false),
    ): Deferred<Response<List<PostDto>>>

    /**
     * id is a raw filter value and must carry its operator, e.g. "eq.42". With the object Accept,
     * no match or several matches give an error status instead of an empty list.
     */
    @GET("api/posts")
    @Headers("Accept: application/vnd.pgrst.object+json")
    fun getPost(@Query("id") id: String): Deferred<Response<PostDto>>

    /**
     * No Range header is sent, so the response holds every row the view returns unless the server
     * caps it.
     */
    @GET("api/group_unread_count")
    fun getGroupUnreadCount(): Deferred<Response<List<GroupDto>>>

    @GET("api/notifications?order=created_at.desc")
    @Headers("Range: 0-999")
    fun getNotifications(
        @Query("unread") onlyUnread: String?,
        @Query("or") onlyNotificationsTypes: String,
    ): Deferred<Response<List<NotificationDto>>>

    /**
     * Newest first, and capped at 1000 rows by the inclusive Range 0-999; no filter is sent.
     */
    @GET("api/user_activities?order=created_at.desc")
    @Headers("Range: 0-999")
    fun getUserActivities(): Deferred<Response<List<MyActivityDto>>>

    @GET("api/blocked_users")
    fun getBlockedUsers(): Deferred<Response<List<BlockedUser>>>

    /**
     * postId is sent as the raw post_id filter, so it needs its operator prefix, e.g. "eq.<id>".
     */
    @GET("api/comments")
    fun getComments(@Query("post_id") postId: String): Deferred<Response<List<CommentDto>>>

    /**
     * params=single-object makes PostgREST hand the whole JSON body to the function as one
     * argument instead of matching its keys to named parameters. Every api/rpc call here that
     * sends this header depends on that.
     */
    @POST("api/rpc/mark_post_group_as_read")
    @Headers("Prefer: params=single-object")
    fun markPostGroupAsRead(
        @Body groupId: GroupId,
    ): Deferred<Response<SuccessDto>>

    @POST("api/rpc/update_comment")
    @Headers("Prefer: params=single-object")
    fun updateComment(
        @Body params: UpdateCommentDto,
    ): Deferred<Response<RequestResponseStatus>>

    /**
     * Pairs single-object parameters with the object Accept, so the created comment comes back as
     * one CommentDto rather than a one-element array.
     */
    @POST("api/rpc/create_comment")
    @Headers("Prefer: params=single-object", "Accept: application/vnd.pgrst.object+json")
    fun createComment(
        @Body params: CreateCommentParams,
    ): Deferred<Response<CommentDto>>

    @POST("api/rpc/delete_post")
    @Headers("Prefer: params=single-object")
    fun deletePost(
        @Body deletePostOrCommentBody: DeletePostOrCommentBody,
    ): Deferred<Response<RequestResponseStatus>>

    @POST("api/rpc/update_post")
    @Headers("Prefer: params=single-object")
    fun updatePost(
        @Body params: UpdatePostDto,
    ): Deferred<Response<UpdatePostResponse>>

    /**
     * As with createComment, the stored post returns as a single PostDto.
     */
    @POST("api/rpc/create_post")
    @Headers("Prefer: params=single-object", "Accept: application/vnd.pgrst.object+json")
    fun createPost(
        @Body params: CreatePostParams,
    ): Deferred<Response<PostDto>>

    /**
     * Uses the same DeletePostOrCommentBody as deletePost; only the function name decides which
     * kind of item is removed.
     */
    @POST("api/rpc/delete_comment")
    @Headers("Prefer: params=single-object")
    fun deleteComment(
        @Body deletePostOrCommentBody: DeletePostOrCommentBody,
    ): Deferred<Response<RequestResponseStatus>>

    /**
     * return=representation makes PostgREST send back the deleted rows, hence the list result. A
     * null id leaves the DELETE without a filter.
     */
    @DELETE("api/manage_user_activities")
    @Headers("Prefer: return=representation")
    fun deleteUserActivities(
        @Query("id") id: String?,
    ): Deferred<Response<List<ManageMyActivitiesResponse>>>

    /**
     * Same shape as deleteUserActivities: the list holds the deleted rows, and a non-null id must
     * carry its operator.
     */
    @DELETE("api/manage_notifications")
    @Headers("Prefer: return=representation")
    fun deleteNotifications(
        @Query("id") id: String?,
    ): Deferred<Response<List<ManageNotificationResponse>>>

    /**
     * PATCH with no filter. return=representation plus the object Accept returns the changed row
     * as one object, and the call gets an error status if that is not exactly one row.
     */
    @PATCH("api/person_profiles")
    @Headers("Prefer: return=representation", "Accept: application/vnd.pgrst.object+json")
    fun updatePersonProfile(
        @Body profileData: Profile,
    ): Deferred<Response<Any>>

    /**
     * Mirrors updatePersonProfile for the company profile view, with the same single-row
     * condition.
     */
    @PATCH("api/company_profiles")
    @Headers("Prefer: return=representation", "Accept: application/vnd.pgrst.object+json")
    fun updateCompanyProfile(
        @Body profileData: Profile,
    ): Deferred<Response<Any>>

    /**
     * Retrofit ignores the order of annotations. Like the profile PATCHes, this sends no filter.
     */
    @Headers("Prefer: return=representation", "Accept: application/vnd.pgrst.object+json")
    @PATCH("api/wall_status")
    fun updateWallStatus(
        @Body wallStatus: WallStatus,
    ): Deferred<Response<Any>>

    /**
     * Both parameters have defaults. Called with neither, it PATCHes without a filter using a
     * default ManageNotification body, and the list holds the changed rows.
     */
    @PATCH("api/manage_notifications")
    @Headers("Prefer: return=representation")
    fun manageNotificationsAsync(
        @Query("id") id: String? = null,
        @Body profileData: ManageNotification = ManageNotification(),
    ): Deferred<Response<List<ManageNotificationResponse>>>

    /**
     * Same pattern as manageNotificationsAsync, using a default ManageMyActivities body.
     */
    @PATCH("api/manage_user_activities")
    @Headers("Prefer: return=representation")
    fun manageMyActivitiesAsync(
        @Query("id") id: String? = null,
        @Body activities: ManageMyActivities = ManageMyActivities(),
    ): Deferred<Response<List<ManageMyActivitiesResponse>>>

    /**
     * The body defaults to NewContact(). userId is sent as the raw user_id filter, so it needs its
     * operator prefix, as with deleteContact.
     */
    @PATCH("api/matched_contacts")
    @Headers("Prefer: return=representation")
    fun setContactAsNotNewAsync(
        @Body newContact: NewContact = NewContact(),
        @Query("user_id") userId: String,
    ): Deferred<Response<Any>>

    /**
     * Removes the caller's contact row of that user; the filter carries its operator ("eq.<id>").
     */
    @DELETE("api/matched_contacts")
    fun deleteContact(
        @Query("user_id") filter: String,
    ): Deferred<Response<Any>>

    /**
     * Only prepares the upload; no image bytes travel in this call. fileName is URL-encoded into
     * the path segment.
     */
    @POST("srv/upload/prepare/{file_name}")
    @Headers("Accept: application/vnd.pgrst.object+json")
    fun getUploadImageUrlAsync(
        @Path("file_name") fileName: String = "profileImage.jpg",
        @Body uploadImageBody: UploadImageBody = UploadImageBody(),
    ): Deferred<Response<UploadImageResponse>>

    /**
     * Same as getUploadImageUrlAsync but under the chat path. The body has no default, so callers
     * always pass an UploadMessageImageBody.
     */
    @POST("srv/chat_upload/prepare/{file_name}")
    @Headers("Accept: application/vnd.pgrst.object+json")
    fun getUploadMessageImageUrlAsync(
        @Path("file_name") fileName: String = "profileImage.jpg",
        @Body uploadImageBody: UploadMessageImageBody,
    ): Deferred<Response<UploadImageResponse>>

    /**
     * imageId is the raw id filter and needs its operator prefix.
     */
    @DELETE("api/images")
    fun deleteImage(
        @Query("id") imageId: String,
    ): Deferred<Response<Any>>

    /**
     * The function's result set comes back as a plain list. No Range header is sent.
     */
    @POST("api/rpc/timeline")
    @Headers("Prefer: params=single-object")
    fun getTimeline(
        @Body params: TimelinePostParameters,
    ): Deferred<Response<List<PostDto>>>

    /**
     * With a Void result, Retrofit leaves the body null, so success is known only from the status
     * code.
     */
    @POST("api/user_words")
    fun addUserWord(
        @Body addWordBody: AddWordBody,
    ): Deferred<Response<Void>>

    /**
     * Retrofit turns PageRange into header text, by default through its toString. That text must
     * be PostgREST's inclusive "start-end" form, e.g. "0-49" for fifty rows.
     */
    @GET("api/user_words")
    fun getUserWords(
        @Header("Range") range: PageRange,
    ): Deferred<Response<List<UserWord>>>

    @POST("api/user_phrase_counters")
    fun updatePhraseCounter(
        @Body updatePhraseCounterBody: UpdatePhraseCounterBody,
    ): Deferred<Response<Void>>

    /**
     * Paged through the Range header like getUserWords.
     */
    @GET("api/user_phrase_counters")
    fun getUserPhraseCounters(
        @Header("Range") range: PageRange,
    ): Deferred<Response<List<UserItemCounter>>>

    @POST("api/user_word_counters")
    fun updateWordCounter(
        @Body updateWordCounterBody: UpdateWordCounterBody,
    ): Deferred<Response<Void>>

    /**
     * Paged through the Range header like getUserWords.
     */
    @GET("api/user_word_counters")
    fun getUserWordCounters(
        @Header("Range") range: PageRange,
    ): Deferred<Response<List<UserItemCounter>>>

    /**
     * The toggling happens inside the server function. The object Accept returns one
     * ObservationResponse.
     */
    @POST("api/rpc/toggle_user_observe")
    @Headers("Prefer: params=single-object", "Accept: application/vnd.pgrst.object+json")
    fun toggleUserObserve(
        @Body userId: UserId,
    ): Deferred<Response<ObservationResponse>>

    /**
     * Calls the same function as toggleLikeItem. The two differ only in body type (UserId versus
     * ToggleLikeItemId) and in how the reply is parsed.
     */
    @POST("api/rpc/toggle_like")
    @Headers("Prefer: params=single-object", "Accept: application/vnd.pgrst.object+json")
    fun toggleLike(
        @Body userId: UserId,
    ): Deferred<Response<Any>>

    /**
     * The single returned value is parsed as an Int.
     */
    @POST("api/rpc/toggle_like")
    @Headers("Prefer: params=single-object", "Accept: application/vnd.pgrst.object+json")
    fun toggleLikeItem(
        @Body postId: ToggleLikeItemId,
    ): Deferred<Response<Int>>

    /**
     * Sorted by user_name ascending through the fixed query. kind is a raw filter, so it needs its
     * operator prefix.
     */
    @GET("api/observeds?order=user_name.asc")
    @Headers("Prefer: params=single-object")
    fun getObservedUsers(
        @Query("kind") kind: String,
    ): Deferred<Response<List<ObservationOrLike>>>

    /**
     * PostgREST applies the order query to the rows the function returns, so likers come back
     * sorted by user_name.
     */
    @POST("api/rpc/profile_likers?order=user_name.asc")
    @Headers("Prefer: params=single-object")
    fun getProfileLikers(
        @Body kind: ProfileLikersKind,
    ): Deferred<Response<List<ObservationOrLike>>>

    @POST("api/rpc/revoke_friendship")
    @Headers("Prefer: params=single-object")
    fun revokeFriendship(
        @Body userId: UserId,
    ): Deferred<Response<RequestResponseStatus>>

    @POST("api/rpc/accept_invitation")
    @Headers("Prefer: params=single-object")
    fun acceptInvitation(
        @Body acceptInvitation: AcceptInvitation,
    ): Deferred<Response<AcceptInvitationResponse>>

    @POST("api/rpc/user_profile")
    @Headers("Prefer: params=single-object")
    fun getUserProfile(
        @Body userProfile: UserProfile,
    ): Deferred<Response<UserProfileDao>>

    /**
     * The object Accept expects exactly one row, which is parsed as ContactsDto.
     */
    @GET("api/contacts")
    @Headers("Prefer: params=single-object", "Accept: application/vnd.pgrst.object+json")
    fun getContacts(): Deferred<Response<ContactsDto>>

    @POST("api/rpc/user_search")
    @Headers("Prefer: params=single-object")
    fun searchUsers(
        @Body query: SearchTwoBody,
    ): Deferred<Response<List<SearchUserResponseItem>>>

    @POST("api/rpc/update_user_geolocation")
    @Headers("Prefer: params=single-object")
    fun updateUserGeolocation(
        @Body location: UpdateUserGeolocationBody,
    ): Deferred<Response<UpdateUserGeolocationResponse>>

    @POST("api/rpc/update_notification_token")
    @Headers("Prefer: params=single-object")
    fun updateNotificationToken(
        @Body notificationToken: UpdateNotificationToken,
    ): Deferred<Response<RequestResponseStatus>>

    @POST("api/rpc/invite_user")
    @Headers("Prefer: params=single-object")
    fun inviteUser(
        @Body inviteUser: InviteUser,
    ): Deferred<Response<InviteToken>>

    @GET("api/abuse_categories")
    fun getAbuseCategories(): Deferred<Response<List<AbuseCategoryDto>>>

    @POST("api/rpc/create_abuse_report")
    @Headers("Prefer: params=single-object", "Accept: application/vnd.pgrst.object+json")
    fun createAbuseReport(
        @Body params: ReportAbuseParams,
    ): Deferred<Response<SuccessDto>>

    /**
     * A server route whose result has the same ContactsDto shape as getContacts.
     */
    @POST("srv/sync_contacts")
    @Headers("Prefer: params=single-object", "Accept: application/vnd.pgrst.object+json")
    fun syncContacts(
        @Body params: ContactsSync,
    ): Deferred<Response<ContactsDto>>

    /**
     * status=eq.friend is fixed in the path and combined with user_id, which must carry its
     * operator. Rows are parsed loosely as Any.
     */
    @GET("api/app_contacts?status=eq.friend")
    fun getFriendContacts(
        @Query("user_id") userId: String,
    ): Deferred<Response<List<Any>>>

    @POST("srv/subscriptions")
    fun verifyPremiumPurchase(
        @Body verifyBuyPremiumBody: VerifyBuyPremiumBody,
    ): Deferred<Response<VerifyBuyPremiumResponse>>

    @POST("srv/toggle_user_block")
    @Headers("Prefer: params=single-object", "Accept: application/vnd.pgrst.object+json")
    fun toggleUserBlock(
        @Body userId: UserId,
    ): Deferred<Response<BlockResponse>>

    @POST("srv/conversations/prepare")
    fun prepareConversation(
        @Body body: PrepareConversationBody,
    ): Deferred<Response<ConversationApi>>

    @GET("srv/conversations")
    fun getConversations(
        @Query("persistence") conversationType: String,
    ): Deferred<Response<ConversationsListResponse>>

    /**
     * Same route as getConversations, with an added key query parameter.
     */
    @GET("srv/conversations")
    fun getConversationsByKey(
        @Query("persistence") conversationType: String,
        @Query("key") key: String,
    ): Deferred<Response<ConversationsListResponse>>

    /**
     * conversationId is URL-encoded into the path segment of this PUT.
     */
    @PUT("srv/conversations/{conversationId}/remove")
    fun archiveConversation(
        @Path("conversationId") conversationId: String,
    ): Deferred<Response<ArchiveConversationResponse>>

    /**
     * All four counter-connection updates POST to the same table. Only the body type differs, so
     * the serialised fields decide which row is written.
     */
    @POST("api/user_word_phrase_counters")
    fun updateWordToPhraseCounter(
        @Body updateConnectedBody: UpdateWordToPhraseCounter,
    ): Deferred<Response<Void>>

    @POST("api/user_word_phrase_counters")
    fun updateWordToWordCounter(
        @Body updateConnectedBody: UpdateWordToWordCounter,
    ): Deferred<Response<Void>>

    @POST("api/user_word_phrase_counters")
    fun updatePhraseToWordCounter(
        @Body updateConnectedBody: UpdatePhraseToWordCounter,
    ): Deferred<Response<Void>>

    @POST("api/user_word_phrase_counters")
    fun updatePhraseToPhraseCounter(
        @Body updateConnectedBody: UpdatePhraseToPhraseCounter,
    ): Deferred<Response<Void>>

    /**
     * Paged through the Range header; the rows are read as UserItemConnection.
     */
    @GET("api/user_word_phrase_counters")
    fun getUserWordPhraseCounters(
        @Header("Range") range: PageRange,
    ): Deferred<Response<List<UserItemConnection>>>
}
