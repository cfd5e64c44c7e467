/*
 * Header row whose title is a string resource id and whose message is plain text.
 */
package com.rennevex.parrotone.search.results

data class SearchHeaderItem(
  override val id: Int,
  val headerTitle: Int,
  val headerMessage: String = ""
) : SearchItem(0)
