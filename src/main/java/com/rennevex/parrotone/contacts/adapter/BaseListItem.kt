/*
 * Adds a mutable selection flag that FlaggedListAdapter toggles.
 */
package com.rennevex.parrotone.contacts.adapter

abstract class BaseListItem : ListItem {

    var isSelected = false

}
