package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem

/**
 * Abstract rather than sealed, so the Java section item in this package can extend it too.
 */
abstract class AbstractListItem : ListItem
