/*
 * Adapter for the user's activity list, which starts empty. Every row uses the same layout and a
 * ChatItemViewHolder, and the listener receives both user taps and activity taps.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R

class MyActivitiesAdapter(
  private val listener: MyActivitiesListener
) : ItemAdapter<MyActivitiesListItem, ChatItemViewHolder>(emptyList()) {
  override fun getLayoutRes(viewType: Int) = R.layout.my_activities_list_view
  override fun createViewHolder(view: View, viewType: Int) = ChatItemViewHolder(view, listener)

  interface MyActivitiesListener {
    fun onUserClick(userId: String, view: View)
    fun onActivityClick(item: MyActivitiesListItem)
  }
}
