/*
 * One profile result with view type 1; age and location may be null.
 */
package com.rennevex.parrotone.search.results

data class SearchProfileItem(
  override val id: String,
  val avatarUrl: String,
  val username: String,
  val age: Int?,
  val location: String?,
  val isActive: Boolean
) : SearchItem(1)
