package com.rennevex.parrotone.comment.list

import com.rennevex.parrotone.contacts.adapter.ListItem

/**************************** ITEMS ****************************/

abstract class BaseListItem(override val viewType: Int) : ListItem
