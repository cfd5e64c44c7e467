/*
 * Defines the filter choices for the activity list, each pairing an optional activity type with
 * the string resource shown as its label.
 */
package com.rennevex.parrotone.ui.profile.myActivities

import androidx.annotation.StringRes
import com.rennevex.parrotone.items.MyActivitiesListItem
import com.hachi.parrotone.R

/**
 * Sealed, so the filters are exactly these five subclasses; each defaults its type to null, and
 * they differ only in their label.
 */
sealed class FilterOption(val type: MyActivitiesListItem.ActivityType?, @StringRes val labelRes: Int) {

    class PostsFilter(type: MyActivitiesListItem.ActivityType? = null) : FilterOption(type, R.string.my_activities_filter_posts)
    class LikesFilter(type: MyActivitiesListItem.ActivityType? = null) : FilterOption(type, R.string.my_activities_filter_likes)
    class InvitesFilter(type: MyActivitiesListItem.ActivityType? = null) : FilterOption(type, R.string.my_activities_filter_invites)
    class ObservationsFilter(type: MyActivitiesListItem.ActivityType? = null) : FilterOption(type, R.string.my_activities_filter_observations)
    class ReviewsFilter(type: MyActivitiesListItem.ActivityType? = null) : FilterOption(type, R.string.my_activities_filter_reviews)
}
