/*
 * Represents one entry in the user's activity feed, built from a MyActivityDto with any missing
 * fields replaced by defaults. ActivityType pairs each key string with a title resource. The
 * secondary constructor maps the given type to the FilterOption group it belongs to, so filtering
 * can work on groups rather than on single types.
 */
package com.rennevex.parrotone.items

import androidx.annotation.StringRes
import com.rennevex.parrotone.contacts.adapter.ListItem
import com.rennevex.parrotone.models.dto.MyActivityDto
import com.rennevex.parrotone.ui.profile.myActivities.FilterOption
import com.rennevex.parrotone.util.ago
import com.hachi.parrotone.R

data class MyActivitiesListItem(
  val id: String,
  val userId: String,
  val postId: Long,
  val nickname: String,
  val avatar: String,
  val date: String,
  val type: FilterOption,
  val isRead: Boolean
) : ListItem {
  override fun getIdentifier(): Any = id

  /**
   * titleRes is the string resource shown for the activity kind that key names.
   */
  enum class ActivityType(val key: String, @StringRes val titleRes: Int) {
    InvitationSent("friendship_invitation_sent", R.string.my_activities_invite_sent),
    InvitationAccept("friendship_invitation_accepted", R.string.my_activities_invite_accept),
    ProfileObservationCreate("profile_observation_created", R.string.my_activities_observation_create),
    ProfileObservationRemove("profile_observation_removed", R.string.my_activities_observation_remove),
    ProfileVisit("profile_visited", R.string.my_activities_profile_visit),
    PostLikeCreate("post_like_created", R.string.my_activities_post_like_create),
    PostLikeRemove("post_like_removed", R.string.my_activities_post_like_remove),
    PostCommentCreate("post_comment_created", R.string.my_activities_post_comment_create),
    PostCreate("post_created", R.string.my_activities_post_create)
  }

  /**
   * Null strings become empty, a missing comment post gives postId -1, and a missing createdAt
   * gives an empty date. Otherwise, date is the relative time measured against currentTimeSeconds.
   * isRead is true only when unread is exactly false, so a null or true unread both give false.
   */
  constructor(
    myActivityDto: MyActivityDto,
    currentTimeSeconds: Long,
    activityType: ActivityType
  ) : this(
    myActivityDto.id.orEmpty(), myActivityDto.targetUserId.orEmpty(),
    myActivityDto.myActivityCommentPost?.postId?.toLong() ?: -1L, myActivityDto.userName.orEmpty(),
    myActivityDto.userAvatar?.original.orEmpty(),
    myActivityDto.createdAt?.ago(currentTimeSeconds) ?: "",
    when (activityType) {
      // The nine types fold into five filters while keeping the exact type inside each one; for
      // example, PostLikeRemove becomes LikesFilter(PostLikeRemove).
      ActivityType.InvitationSent, ActivityType.InvitationAccept -> FilterOption.InvitesFilter(activityType)
      ActivityType.ProfileObservationCreate, ActivityType.ProfileObservationRemove ->
        FilterOption.ObservationsFilter(activityType)
      ActivityType.ProfileVisit -> FilterOption.ReviewsFilter(activityType)
      ActivityType.PostLikeCreate, ActivityType.PostLikeRemove -> FilterOption.LikesFilter(activityType)
      ActivityType.PostCommentCreate, ActivityType.PostCreate -> FilterOption.PostsFilter(activityType)
    },
    myActivityDto.unread?.equals(false) ?: false
  )
}
