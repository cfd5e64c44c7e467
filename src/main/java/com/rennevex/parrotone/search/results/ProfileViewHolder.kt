/*
 * Binds one profile search result into its row: the avatar, the active badge, an age suffix, the
 * username and the location. Clicks on the row pass the profile id to the adapter's listener. The
 * username's maximum width depends on the measured widths of the footer and age views, so it is
 * set before the first draw and again after the age view's next layout.
 */
package com.rennevex.parrotone.search.results

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.loadImageWithPlaceHolder

class ProfileViewHolder(view: View, private val listener: SearchAdapter.Listener) : SearchViewHolder(view) {

  /**
   * Set on each bind and read by the click handler, so a click reports the most recently bound
   * profile.
   */
  private lateinit var item: SearchProfileItem

  init {
    itemView.setOnClickListener { listener.onProfileClick(item.id) }
    OneShotPreDrawListener.add(itemView) {
      itemView.findViewById<TextView>(ViewIds.user_age_tv).let(::applyUsernameMaxWidth)
    }
  }

  private fun applyUsernameMaxWidth(age: View) {
    // the username may take the footer width minus the age width and half of it again
    val username = itemView.findViewById<TextView>(ViewIds.username_tv)
    val totalWidth = itemView.findViewById<ConstraintLayout>(ViewIds.footer_group).width
    // For a 300px footer and a 40px age view the limit is 300 - (40 + 20) = 240px.
    username.maxWidth = totalWidth - (age.width + age.width / 2)
  }

  override fun bind(item: SearchItem) {
    if (item !is SearchProfileItem) return
    this.item = item
    itemView.findViewById<ImageView>(ViewIds.profile_image).apply {
      loadImageWithPlaceHolder(item.avatarUrl)
    }
    itemView.findViewById<ImageView>(ViewIds.profile_status_img).apply {
      visibility = if (item.isActive) View.VISIBLE else View.GONE
    }
    itemView.findViewById<TextView>(ViewIds.user_age_tv).apply {
      // A null age leaves the field empty, and 27 becomes ", 27".
      val ages = item.age?.let { ", %s".format(it) } ?: ""
      this.text = ages
      addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          v: View,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int
        ) {
          // The listener removes itself first so that it runs once per bind and repeated binds
          // don't stack callbacks.
          v.removeOnLayoutChangeListener(this)
          this@ProfileViewHolder.applyUsernameMaxWidth(v)
        }
      })
    }
    itemView.findViewById<TextView>(ViewIds.username_tv).apply {
      this.text = item.username
    }
    itemView.findViewById<TextView>(ViewIds.location_tv).apply {
      this.text = item.location
    }
  }
}
