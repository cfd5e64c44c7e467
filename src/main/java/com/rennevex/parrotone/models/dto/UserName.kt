/*
 * Models a shown user name: a nullable title, or a deleted-account string resource.
 */
package com.rennevex.parrotone.models.dto

import com.hachi.parrotone.R

sealed class UserName {
  class ExistingUserName(val title: String?) : UserName()
  class DeletedUserName(val titleRes: Int = R.string.account_deleted) : UserName()
}
